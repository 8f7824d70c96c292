package com.bravirio.de.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * This imageview maintains the aspect ratio according to the dimensions of the
 * Bitmap which is set to the ImageView.
 */
public class WidthAspectRatioImageView extends ImageView {

    private Bitmap bitmap;
    private Drawable detachedImage;
    private Drawable detachedBackground;

    /**
     * Public constructor
     *
     * @param context
     *            The context
     */
    public WidthAspectRatioImageView(Context context) {
        super(context);
    }

    /**
     * Public constructor
     *
     * @param context
     *            Activity Context
     * @param attrs
     *            Attribute
     */
    public WidthAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public Constructor
     *
     * @param context
     *            Context
     * @param attrs
     *            attribute
     * @param defStyle
     *            style
     */
    public WidthAspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view reattached without being bound again gets back what the detach cleared; an image
        // set while detached cancels that.
        if (detachedImage != null && getDrawable() == null) {
            setImageDrawable(detachedImage);
        }
        if (detachedBackground != null && getBackground() == null) {
            setBackgroundDrawable(detachedBackground);
        }
        detachedImage = null;
        detachedBackground = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the drawable with null leaves the bitmap field unchanged, so later measures
        // still use the old dimensions.
        Drawable image = getDrawable();
        Drawable background = getBackground();
        setImageDrawable(null);
        setBackgroundDrawable(null);
        detachedImage = image;
        detachedBackground = background;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = 0;
        int pwr;
        int phr;

        try {
            if (bitmap != null) {
                // Takes the spec size whatever the mode is, so an UNSPECIFIED width can give 0.
                parentWidth = MeasureSpec.getSize(widthMeasureSpec);
                pwr = parentWidth;

                // Multiplies before dividing to limit integer truncation. For example, a 200x100
                // bitmap at 600px width gives a height of 300px.
                phr = bitmap.getHeight() * pwr / bitmap.getWidth();

                setMeasuredDimension(pwr, phr);

            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageBitmap(Bitmap newbitmap) {
        bitmap = newbitmap;
        super.setImageBitmap(newbitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        detachedImage = null;

        // Records the bitmap of each drawable set; a drawable that is no bitmap leaves none, so
        // the view measures as a plain ImageView.
        if (drawable != null) {
            bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resid) {
        // Decodes the resource a second time only to learn its size. A null result leads to
        // default measuring.
        bitmap = BitmapFactory.decodeResource(this.getResources(), resid);
        super.setImageResource(resid);
    }
}
