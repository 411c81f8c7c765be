// Stand-in for the cc.ibooker zmalllib library (not served by any registry): decode an image file and shrink a bitmap.
package cc.ibooker.zmalllib.zbitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapFun {

    public enum BitmapFunConfig {
        RGB_565(Bitmap.Config.RGB_565);

        private final Bitmap.Config config;

        BitmapFunConfig(Bitmap.Config config) {
            this.config = config;
        }
    }

    public enum BitmapFunCompressFormat {
        JPEG(Bitmap.CompressFormat.JPEG);

        private final Bitmap.CompressFormat format;

        BitmapFunCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }
    }

    /**
     * 按指定像素格式解码图片文件，失败返回null
     */
    public static Bitmap imgPathToBitmap1(String path, BitmapFunConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config.config;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按比例缩小到不超过maxWidth×maxHeight，再按format压缩后以config解码返回
     */
    public static Bitmap compressBitmapByRatio(Bitmap bitmap, int maxWidth, int maxHeight, BitmapFunConfig config,
                                               BitmapFunCompressFormat format) {
        float ratio = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(format.format, 100, out);
        byte[] bytes = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config.config;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
