/*
 * A Glide bitmap transformation that centre-crops the source to a square and draws it as an
 * anti-aliased circle on a transparent background. When possible it uses a bitmap from Glide's
 * pool.
 */
package cn.ralvefen.commonlibrary.utils.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation {

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int srcSize = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The output is a square the size of the smaller requested side. When that value is not
        // positive, the source's shorter side is used, and the image is not scaled.
        int size = Math.min(outWidth, outHeight);
        if (size <= 0) {
            size = srcSize;
        }

        // A pooled bitmap may hold old pixels, so it is cleared to transparent before drawing. A
        // new bitmap is created when the pool has none of this size.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else {
            result.eraseColor(Color.TRANSPARENT);
        }

        // For example, with a 200x100 source and a 50x80 target, srcSize is 100 and size is 50.
        // The scale is 0.5 and the shift is -25 on x and 0 on y, so the central 100x100 square
        // fills the 50x50 output.
        float scale = (float) size / srcSize;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-(toTransform.getWidth() - srcSize) / 2f * scale,
                -(toTransform.getHeight() - srcSize) / 2f * scale);

        // CLAMP only repeats edge pixels outside the bitmap. The circle stays within the scaled
        // square, so those pixels are not drawn.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        return result;
    }

    /**
     * Glide uses this id in its cache key, so all instances share one cached result per source.
     */
    @Override
    public String getId() {
        return getClass().getName();
    }
}
