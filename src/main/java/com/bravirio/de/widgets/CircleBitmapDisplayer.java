/*
 * Universal Image Loader displayer that draws the loaded bitmap into a new bitmap the size of the
 * target ImageView, masks it to a circle and may ring it with a border. Each display call
 * recomputes the centre and radius fields from the view's current size and copies them to locals
 * for drawing, so the view needs a measured width and height before an image is displayed.
 */
package com.bravirio.de.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays a bitmap cropped to a circle, with an optional border.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

    private static final String TAG = CircleBitmapDisplayer.class.getSimpleName();

    private float radius;
    private float centerX;
    private float centerY;
    /**
     * Border stroke width in pixels; at 0 the border pass is skipped and the image fills the full
     * radius.
     */
    private float borderWidth = 0;
    private int borderColor = Color.BLACK;
    private boolean autoRadius = false;
    private boolean autoCenter = true;

    /**
     * カンストラクター
     */
    public CircleBitmapDisplayer() {
        this.autoRadius = true;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadLoadedFrom) {

        // Only ImageViewAware instances are accepted. Anything else throws.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        ImageViewAware img = (ImageViewAware) imageAware;
        // The view size decides the output size and geometry; a 200x100 view gives a centre of
        // (100, 50).
        int imgWidth = img.getWidth();
        int imgHeight = img.getHeight();
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        if (this.autoCenter) {
            this.centerX = imgWidth / 2F;
            this.centerY = imgHeight / 2F;
        }

        if (this.autoRadius) {
            if (this.autoCenter) {
                // Half the shorter side, so the circle fits inside the view: 200x100 gives a
                // radius of 50.
                this.radius = (imgWidth < imgHeight ? imgWidth : imgHeight) / 2F;
            } else {
                float leftRightRadius = (this.centerX < imgWidth - this.centerX) ? this.centerX : imgWidth - this.centerX;
                float topBottomRadius = (this.centerY < imgHeight - this.centerY) ? this.centerX : imgHeight - this.centerY;
                this.radius = Math.min(leftRightRadius, topBottomRadius);
            }
        }

        // Centered square crop of the source bitmap
        int x, y, w, h;
        // Take a centred square from the source: a 300x500 bitmap gives x=0, y=100, w=h=300,
        // trimming 100 pixels at the top and at the bottom.
        if (bmpWidth < bmpHeight) {
            y = (bmpHeight - bmpWidth) / 2;
            x = 0;
            w = h = bmpWidth;
        } else {
            x = (bmpWidth - bmpHeight) / 2;
            y = 0;
            w = h = bmpHeight;
        }

        Rect src;
        RectF dest;
        src = new Rect(x, y, x + w, y + h);
        // The square crop is stretched over the whole view rectangle, so a non-square view
        // distorts the image before it is masked.
        dest = new RectF(0, 0, imgWidth, imgHeight);

        float _centerX = this.centerX;
        float _centerY = this.centerY;
        float _radius = this.radius;
        float _borderWidth = this.borderWidth;
        int _borderColor = this.borderColor;
        // ARGB_4444 keeps an alpha channel, which lets the area outside the circle stay
        // transparent.
        Bitmap bmp = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_4444);

        // The mask is shrunk by the border width so the image ends where the border ring starts.
        float borderRadius = _radius - _borderWidth;
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The opaque circle must be drawn first: with SRC_IN the bitmap is kept only where this
        // circle already has pixels, which is what clips the image.
        canvas.drawCircle(_centerX, _centerY, borderRadius, paint);
        {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dest, paint);
        }

        if (0 < _borderWidth) {
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(_borderColor);
            paint.setStrokeWidth(_borderWidth);
            // A stroke is centred on its path, so drawing at radius minus half the width keeps the
            // ring inside the outer radius: radius 50 and width 4 draw at 48, covering 46 to 50.
            canvas.drawCircle(_centerX, _centerY, _radius - (_borderWidth / 2), paint);
        }

        img.setImageBitmap(bmp);
    }
}
