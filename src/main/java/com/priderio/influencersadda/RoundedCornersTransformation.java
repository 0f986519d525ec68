/*
 * Picasso transformation that redraws a loaded bitmap as a rounded rectangle on a new ARGB_8888
 * bitmap of the same size, then recycles the source. The rectangle is inset by margin on every
 * side and has corner radius radius. key() includes both values, so Picasso caches each radius and
 * margin pair separately.
 */
package com.priderio.influencersadda;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class RoundedCornersTransformation implements Transformation {

    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // With margin 4 on a 100x80 image, the drawn rectangle spans 4..96 by 4..76 and the pixels
        // outside it stay transparent. The shader is not scaled, so the image keeps its position
        // and is only cut at the edges.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Picasso expects a transformation that returns a different bitmap to recycle its input.
        if (source != bitmap) {
            source.recycle();
        }
        return bitmap;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
