// Stand-in for the cc.ibooker zmalllib library (not served by any registry): starts the camera or the gallery for a picture.
package cc.ibooker.zmalllib.zdialog;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 相册选取以请求码11返回（data.getData()为图片Uri）；拍照以请求码12返回，照片写入photoUri。
 * 缺少权限时依次申请：拍照222，读SD卡223，写SD卡224，授权后调用方再次发起拍照。
 */
public class ChoosePictrueUtil {
    /**
     * 最近一次拍照的照片保存位置
     */
    public static Uri photoUri;

    static void startLocal(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 11);
    }

    static void startPhoto(Activity activity) {
        if (!requestIfDenied(activity, Manifest.permission.CAMERA, 222)) {
            return;
        }
        // Android 10起写入媒体库不再需要存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!requestIfDenied(activity, Manifest.permission.READ_EXTERNAL_STORAGE, 223)
                    || !requestIfDenied(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 224)) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 12);
    }

    // 已有权限返回true；否则申请权限并返回false
    private static boolean requestIfDenied(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
