/*
 * Picasso transformation that redraws the source with all four corners rounded, using a radius
 * given in dp, onto a new bitmap of the same size.
 */
package com.teltatra.teltatra.picasso_imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso圆角
 */
public class RoundTransform implements Transformation {

    private final float radius;

    /**
     * @param radiusDp 圆角半径，单位dp
     */
    public RoundTransform(Context context, int radiusDp) {
        // Converts dp to pixels once: 8 dp at density 2.0 gives a radius of 16.0 px.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso requires the source to be recycled when the transformation returns a new bitmap.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The radius is part of the cache key, so transforms with different radii are cached
        // separately, e.g. a 16 px radius gives round16.0.
        return "round" + radius;
    }
}
