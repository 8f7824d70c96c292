/*
 * Draws two lines of string resource text in a font loaded from the app's assets, tilted by 10
 * degrees, with an arrow bitmap below them, and reports a height sized for that drawing. Every
 * constructor loads the typeface and then calls initPaint, which prepares the paint, the two
 * lines, the text bounds of the first line and the arrow bitmap. onMeasure and onDraw both use
 * textBounds.bottom as the vertical unit for placing everything.
 */
package com.bravirio.de.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.bravirio.de.R;

public class CustomTextView extends TextView {
    private static final String TAG = CustomTextView.class.getName();

    private Bitmap arrowBitmap;
    private Paint paint;
    private Rect textBounds;
    private String line1;
    private String line2;
    final Typeface typeface;
    final Context context;

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Handlee_Regular.ttf");
        this.setTypeface(typeface);
        this.context = context;

        // Runs last because it reads the context and typeface fields assigned just above.
        initPaint();
    }

    public CustomTextView(Context context) {
        super(context);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Handlee_Regular.ttf");
        this.setTypeface(typeface);
        this.context = context;

        initPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Handlee_Regular.ttf");
        this.setTypeface(typeface);
        this.context = context;

        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int likelyHeight = 0;
    	try {
            if(null != textBounds && null != arrowBitmap) {
        	    int width = MeasureSpec.getSize(widthMeasureSpec);
        	    // 0.1736482 = sin(10 degrees), the extra height of the rotated text
        	    likelyHeight = (int) (0.1736482 * textBounds.right + (textBounds.bottom * 7) + arrowBitmap.getHeight());
                setMeasuredDimension(width, likelyHeight);
                return;
            }
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Reached when either value is missing or the custom measuring threw, leaving standard
        // TextView measuring in charge.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // 30 dp is converted to pixels so the text keeps its physical size across screen
        // densities.
        paint.setTextSize(dpToPx(30));
        
        
        textBounds = new Rect();
        line1 = context.getResources().getString(R.string.registration_for_free1);
        line2 = context.getResources().getString(R.string.registration_for_free2);
        // Bounds are taken from the first line only and are relative to a baseline at zero.
        paint.getTextBounds(line1, 0, line1.length(), textBounds);
        // The bottom is raised to at least 20 px because it serves as the layout unit; a tiny
        // value would squeeze the lines and the arrow together.
        if (textBounds.bottom < 20) {
            textBounds.bottom = 20;
        }

        arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.intro4_arrow);
    }

    private float dpToPx(int dp) {
        // Example: 30 dp on a display with density 2.0 gives 60 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(null != this.arrowBitmap && null != textBounds && null != line1 && null != line2) {
            // The arrow is drawn before the rotation, so it stays upright at x = centerX and y =
            // 11 units down.
            canvas.drawBitmap(this.arrowBitmap, textBounds.centerX(), textBounds.bottom * 11, null);
            // The rotation pivots at the bounds' top left corner and is not undone, so everything
            // drawn afterwards on this canvas, including super.onDraw, is tilted.
            canvas.rotate(10, textBounds.left, textBounds.top);
            
            // Baselines sit 3 and 7 units down, which with a bottom of 20 is 60 and 140 px; the
            // second line is indented 20 dp further than the first.
            canvas.drawText(line1, textBounds.left + dpToPx(30), textBounds.bottom * 3, paint);
            canvas.drawText(line2, textBounds.left + dpToPx(50), textBounds.bottom * 7, paint);
        }

        super.onDraw(canvas);
    }

}
