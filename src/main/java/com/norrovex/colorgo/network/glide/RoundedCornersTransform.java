/*
 * A Glide BitmapTransformation that redraws the source through a clamped BitmapShader into a
 * same-size pooled ARGB bitmap, clipped to an inset rounded rect. equals, hashCode and
 * updateDiskCacheKey all depend on both radius and margin. Glide therefore caches every radius and
 * margin pair as a separate result.
 */
package com.norrovex.colorgo.network.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the corners of a bitmap: the image is drawn inside a rect inset by margin on each side,
 * with corners of the given radius (both in pixels); the rest stays transparent.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.norrovex.colorgo.network.glide.RoundedCornersTransform";
    /**
     * CHARSET is inherited from Glide's Key interface. These bytes head the disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;
    private final int margin;

    public RoundedCornersTransform(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size; outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // ARGB_8888 with alpha set, so the margin and corner areas can stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with no matrix maps source pixels one to one from the origin. With margin 10,
        // output pixel (10,10) shows source pixel (10,10), so the edges are cropped away, not
        // scaled in.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        // Example: a 200x100 source with margin 10 and radius 16 draws the rect from (10,10) to
        // (190,90) with 16 px corners.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Detaches the canvas from result before result is returned.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return radius == other.radius && margin == other.margin;
    }

    @Override
    public int hashCode() {
        // Equal transforms get equal hashes. For example, radius 8 and margin 2 give ID.hashCode()
        // + 8020. Different pairs can share a hash, and equals tells them apart.
        return ID.hashCode() + radius * 1000 + margin * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Two big-endian ints in 8 bytes. For radius 8 and margin 2 this appends 00 00 00 08 00 00
        // 00 02 after ID_BYTES.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(margin).array());
    }
}
