/*
 * Returns the Picasso singleton bound to the application context, so every image load in the app
 * shares one memory cache and one loader.
 */
package com.teltatra.teltatra.picasso_imgloader;

import com.squareup.picasso.Picasso;
import com.teltatra.teltatra.app.MyApplication;

/**
 * 全局共用的Picasso：PicassoUtil.getPicasso().load(url).into(imageView)
 */
public class PicassoUtil {

    public static Picasso getPicasso() {
        return Picasso.with(MyApplication.getInstance());
    }
}
