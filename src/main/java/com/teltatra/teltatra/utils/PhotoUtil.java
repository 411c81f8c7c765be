/*
 * Starts the gallery picker or the camera for a result. Context must be an Activity, because it is
 * cast to one. The camera path creates a timestamped JPEG file under SDPATH/photoCache and stores
 * its Uri in the static photoUri, where the result handler can find the picture. Each call
 * overwrites photoUri, so only the latest capture target is kept.
 */
package com.teltatra.teltatra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 从相册选图(请求码11)或拍照(请求码12)，结果回到Activity的onActivityResult
 */
public class PhotoUtil {

    /**
     * 拍照保存的位置
     */
    public static Uri photoUri;

    /**
     * 从本地相册中获取
     */
    public static void startLocal(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, 11);
    }

    /**
     * 拍照，照片写入photoUri
     */
    public static void startPhoto3(Context context) {
        File dir = new File(ConstantUtil.SDPATH + "photoCache");
        // Creates SDPATH and photoCache as needed. An existing directory is left as it is.
        dir.mkdirs();
        // The current time in milliseconds is the file name, so successive photos get distinct
        // files.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(context, "com.teltatra.teltatra.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Before N, a plain file Uri can be handed to the camera directly.
            photoUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        ((Activity) context).startActivityForResult(intent, 12);
    }
}
