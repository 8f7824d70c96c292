/*
 * Image button whose background is a state list holding two copies of one round drawable. One copy
 * is tinted with the button color for the normal state, the other with a darker shade for the
 * pressed state. Each constructor and each color change rebuilds the whole background, so it
 * always matches the current color.
 */
package com.bravirio.de.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.bravirio.de.R;
import com.bravirio.de.utils.AppUtils;

/**
 * A round button whose background is tinted with a color and darkened while pressed.
 */
public class RoundButton extends ImageButton {
    private final Context context;
    /**
     * Default tint in ARGB form, used by the constructors until setButtonColor replaces it.
     */
    private int buttonColor = 0xffffb400;

    public RoundButton(Context context) {
        super(context);
        this.context = context;
        refreshBackground();
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        refreshBackground();
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        refreshBackground();
    }

    private void refreshBackground() {
        float[] hsv = new float[3];
        Color.colorToHSV(buttonColor, hsv);
        // The pressed shade keeps hue and saturation and scales brightness to 80 percent, so a
        // value of 1.0 becomes 0.8.
        hsv[2] *= 0.80f;
        int pressedColor = Color.HSVToColor(hsv);

        StateListDrawable shape = new StateListDrawable();

        Drawable on = context.getResources().getDrawable(R.drawable.round_off);
        // SRC_ATOP tints only the drawable's own non-transparent pixels, so its round shape is
        // kept.
        on.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);

        Drawable off = context.getResources().getDrawable(R.drawable.round_off);
        off.setColorFilter(buttonColor, PorterDuff.Mode.SRC_ATOP);

        // Order matters: a state list uses the first entry that matches, and the empty set matches
        // every state, so the pressed entry must be added first.
        shape.addState(new int[]{android.R.attr.state_pressed}, on);
        shape.addState(new int[]{}, off);

        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            setBackground(shape);
        } else {
            setBackgroundDrawable(shape);
        }
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        refreshBackground();
    }
}
