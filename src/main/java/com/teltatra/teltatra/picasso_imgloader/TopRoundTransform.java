/*
 * Picasso transformation that rounds only the two top corners of the source, using a radius given
 * in dp. It draws a rounded rectangle and then a square-cornered one over its lower part, both
 * with the same image shader.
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
 * Picasso只有上面两个角为圆角
 */
public class TopRoundTransform implements Transformation {

    private final float radius;

    /**
     * @param radiusDp 圆角半径，单位dp
     */
    public TopRoundTransform(Context context, int radiusDp) {
        // Same dp-to-pixel conversion as RoundTransform, e.g. 4 dp at density 3.0 gives 12.0 px.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // 整体画圆角，再用直角矩形盖住下半部分的圆角
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Starting at y = radius leaves the top corners rounded: with a 12 px radius on a 100 px
        // high image this rectangle covers 12 to 100. min keeps the top edge inside the bitmap
        // when the radius is larger than the height.
        canvas.drawRect(new RectF(0, Math.min(radius, height), width, height), paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The prefix differs from RoundTransform's, so the two shapes at the same radius never
        // share a cache entry.
        return "topRound" + radius;
    }
}
