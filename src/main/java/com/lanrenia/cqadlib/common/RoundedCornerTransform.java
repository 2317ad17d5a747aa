/*
 * Glide bitmap transformation that center-crops an image to the requested size and then draws it
 * with rounded corners. The radius is fixed in pixels when the object is built, from a value in
 * dp. The output bitmap comes from Glide's pool when one of the right size is available.
 */
package com.lanrenia.cqadlib.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {

    /**
     * Each instance draws with the radius it was constructed with.
     */
    private float cornerRadius = 0f;

    public RoundedCornerTransform(Context context, int dp) {
        super();
        // Uses the system display density, so 8 dp at density 3.0 gives a 24 px radius.
        float density = Resources.getSystem().getDisplayMetrics().density;
        cornerRadius = dp * density;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader paints the source pixels at their own coordinates; because the
        // rectangle matches the bitmap, only the corners are cut away.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corner radius applies to the final output size, not to the
        // source image.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, cropped);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        //no op
    }
}
