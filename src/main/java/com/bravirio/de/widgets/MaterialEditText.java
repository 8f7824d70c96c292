package com.bravirio.de.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirio.de.R;
import com.bravirio.de.utils.AppUtils;
import app.chat.inject.AppHelpers.Helpers;

/**
 * This Layout indicates the following:
 * A helper text
 * A Editable field with the material design aesthetic.
 */
public class MaterialEditText extends LinearLayout {
	private static final String TAG = MaterialEditText.class.getSimpleName();

	private final int primaryColor, errorColor, activeColor;

	private ColorStateDrawable primaryBackground;
	private ColorStateDrawable errorBackground;

	private EditText editText;
	private TextView helperView;
	private String helperText = null;


	private int paddingLeft, paddingRight, paddingBottom, paddingTop;

	private boolean highlighted = false;

	/**
	 * Construct a MaterialEditText from a Context without any attributes.
	 */
	public MaterialEditText(Context context) {
		this(context, null, 0);
	}

	/**
	 * Construct a MaterialEditText from a Context and an AttributeSet.
	 */
	public MaterialEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialEditText(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not passed on to the superclass. It is only used to resolve the styled
		// attributes below.
		super(context, attrs);

		setOrientation(VERTICAL);
		setBackgroundColor(Color.TRANSPARENT);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialEditText, defStyle, 0);
		primaryColor = a.getColor(R.styleable.MaterialEditText_primaryColor, context.getResources().getColor(R.color.holo_orange_dark));
		errorColor = a.getColor(R.styleable.MaterialEditText_errorColor, context.getResources().getColor(R.color.holo_red_dark));
		activeColor = a.getColor(R.styleable.MaterialEditText_activeColor, context.getResources().getColor(R.color.holo_purple));
		paddingRight = a.getDimensionPixelSize(R.styleable.MaterialEditText_paddingRight, 0);
		paddingLeft = a.getDimensionPixelSize(R.styleable.MaterialEditText_paddingLeft, 0);
		paddingTop = a.getDimensionPixelSize(R.styleable.MaterialEditText_paddingTop, 0);
		// Bottom padding defaults to 3dp scaled when not set. The other sides default to 0.
		paddingBottom = a.getDimensionPixelSize(R.styleable.MaterialEditText_paddingBottom, (int)Helpers.dpToPxScaled(3.0F, context));
		boolean filledTheme = a.getBoolean(R.styleable.MaterialEditText_filledTheme, false);
		a.recycle();


		primaryBackground = new ColorStateDrawable();
		Drawable primaryBackgroundDrawableFocus = context.getResources().getDrawable(R.drawable.editext_holo_light_inset);
		Drawable primaryBackgroundDrawableBlur = context.getResources().getDrawable(R.drawable.editext_holo_light_inset_blur);
		// Focus and blur share one tint, so the primary background differs by drawable shape
		// alone.
		primaryBackgroundDrawableFocus.setColorFilter(primaryColor, Mode.SRC_IN);
		primaryBackgroundDrawableBlur.setColorFilter(primaryColor, Mode.SRC_IN);
		// StateListDrawable uses the first state set that matches, so order matters. A leading
		// minus means the state must be absent. The empty set at the end is the fallback.
		primaryBackground.addState(new int[] {  -android.R.attr.state_window_focused, android.R.attr.state_enabled }, primaryBackgroundDrawableBlur);
		primaryBackground.addState(new int[] { -android.R.attr.state_window_focused, -android.R.attr.state_enabled }, primaryBackgroundDrawableBlur);
		primaryBackground.addState(new int[] { android.R.attr.state_pressed }, primaryBackgroundDrawableFocus);
		primaryBackground.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, primaryBackgroundDrawableFocus); // line color
		primaryBackground.addState(new int[] { android.R.attr.state_enabled }, primaryBackgroundDrawableBlur); // line color
		primaryBackground.addState(new int[] { android.R.attr.state_focused }, primaryBackgroundDrawableFocus);
		primaryBackground.addState(new int[] {}, primaryBackgroundDrawableBlur); // line color

		errorBackground = new ColorStateDrawable();
		NinePatchDrawable errorBackgroundDrawableFocus;
		NinePatchDrawable errorBackgroundDrawableBlur;

		// The filled theme uses the dark inset drawable for both focus and blur.
		if (filledTheme) {
			errorBackgroundDrawableFocus = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.editext_holo_dark_inset);
			errorBackgroundDrawableBlur = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.editext_holo_dark_inset);
		} else {
			errorBackgroundDrawableFocus = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.editext_holo_light_inset);
			errorBackgroundDrawableBlur = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.editext_holo_light_inset_blur);
		}

		// These per-drawable tints apply until ColorStateDrawable.onStateChange sets a filter
		// based on helper text and highlight.
		errorBackgroundDrawableFocus.setColorFilter(new PorterDuffColorFilter(errorColor, Mode.SRC_IN));
		errorBackgroundDrawableBlur.setColorFilter(new PorterDuffColorFilter(activeColor, Mode.SRC_IN));

		errorBackground.addState(new int[] { -android.R.attr.state_window_focused, android.R.attr.state_enabled }, errorBackgroundDrawableBlur);
		errorBackground.addState(new int[] { -android.R.attr.state_window_focused, -android.R.attr.state_enabled }, errorBackgroundDrawableBlur);
		errorBackground.addState(new int[] { android.R.attr.state_pressed }, errorBackgroundDrawableFocus);
		errorBackground.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, errorBackgroundDrawableFocus); // line color
		errorBackground.addState(new int[] { android.R.attr.state_enabled }, errorBackgroundDrawableBlur); // line color
		errorBackground.addState(new int[] { android.R.attr.state_focused }, errorBackgroundDrawableFocus); // line color
		errorBackground.addState(new int[] {}, errorBackgroundDrawableBlur); // line color




		// Both child views get the layout's attrs, so XML attributes on this widget reach the
		// EditText and the helper TextView.
		editText = new EditText(context, attrs);
		editText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		helperView = new TextView(context, attrs);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.setMargins(0, (int)Helpers.dpToPxScaled(5.0F, context), 0, 0);
		helperView.setLayoutParams(lParams);
		// Clears any hint the helper view took from the shared attrs.
		helperView.setHint("");
		// getDimension already returns pixels, so the size is given in px to avoid scaling it
		// twice.
		helperView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._x_small));
		helperView.setTextColor(primaryColor);

		helperView.setSingleLine(false);
		// Stays hidden until setHelperText gets non-blank text.
		helperView.setVisibility(GONE);

		addView(editText);
		addView(helperView);

		// Starts with the error background, which matches having no helper text.
		applyBackground(errorBackground);
	}

	/**
	 * Sets Text for the material edit text.
	 * @param text The text to be set.
	 */
	public void setText(String text) {
		editText.setText(text);
	}

	/**
	 * Set the input type for the text
	 * @param inputType Integer
	 */
	public void setInputType(int inputType) {
		editText.setInputType(inputType);
	}

	/**
	 * Gets an Editable of the text
	 * @return Editable text
	 */
	public Editable getText() {
		return editText.getText();
	}

	/**
	 * Sets Selection for the edittext
	 * @param index Position to be selected
	 */
	public void setSelection(int index) {
		editText.setSelection(index);
	}

	/**
	 * Sets the padding for the Edit Text Left side.
	 * @param n Integer padding left
	 */
	public void setPaddingLeft(int n) {
		// Only the left side changes. The stored padding is reapplied whenever the background is
		// swapped.
		this.paddingLeft = n;
		editText.setPadding(paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
	}


	/**
	 * Sets a Text Watcher.
	 * @param tw TextWatcher to be added.
	 */
	public void addTextWatcher(TextWatcher tw) {
		editText.addTextChangedListener(tw);
	}

	/**
	 * Removes an existing TextWatcher.
	 * @param tw TextWatcher to be removed.
	 */
	public void removeTextWatcher(TextWatcher tw) {
		editText.removeTextChangedListener(tw);
	}

	/**
	 * Gets position of the Cursor.
	 * @return cursor position.
	 */
	public int getCursorPosition() {
		return editText.getSelectionStart();
	}


	/**
	 * Sets the helper text.
	 * If the helper text is not blank, it is shown below the EditText and the primary color background is applied.
	 * If the helper text is null or blank, it is hidden and the error/active color background is applied.
	 * @param helperText The text to show below the EditText.
	 */
	public void setHelperText(String helperText) {
		// The field is read by ColorStateDrawable.onStateChange, so it is set before the
		// background is applied.
		this.helperText = helperText;
		if (Helpers.isNotBlank(helperText)) {
			helperView.setVisibility(VISIBLE);
			helperView.setText(helperText);
			applyBackground(primaryBackground);
		} else {
			helperView.setVisibility(GONE);
			helperView.setText("");
			applyBackground(errorBackground);
		}
	}

	/**
	 * Gets the internal Edit Text object.
	 * @return {@link EditText} object.
	 */
	public EditText getEditText() {
		return editText;
	}


	/**
	 * Clears focus from the {@link EditText}.
	 */
	@Override
	public void clearFocus() {
		editText.clearFocus();
	}

	/**
	 * Sets whether the {@link EditText} should be enabled.
	 */
	@Override
	public void setEnabled(boolean val) {
		// Only the inner EditText changes. This layout and the helper view keep their own state.
		editText.setEnabled(val);
	}

	/**
	 * Sets whether the {@link EditText} should be focusable.
	 */
	@Override
	public void setFocusable(boolean val) {
		editText.setFocusable(val);
	}

	/**
	 * Sets whether the {@link EditText} should be focusable in Touch Mode.
	 */
	@Override
	public void setFocusableInTouchMode(boolean val) {
		editText.setFocusableInTouchMode(val);
	}

	/**
	 * Sets an OnFocusChangeListener for the {@link EditText}.
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener val){
		editText.setOnFocusChangeListener(val);
	}

	/**
	 * Sets the visibility of the {@link EditText}, and of the helper text when it is not blank.
	 */
	@Override
	public void setVisibility(int val) {
		super.setVisibility(val);
		editText.setVisibility(val);
		// The helper view follows only when it has text, so a blank helper stays GONE when the
		// widget becomes visible.
		if (Helpers.isNonBlankText(helperView.getText())) {
			helperView.setVisibility(val);
		}
	}

    public void setText(CharSequence string) {
		editText.setText(string);
	}

    public void setHint(int hint_id) {
        editText.setHint(hint_id);
    }


	/**
	 * ColorStateDrawable reads the flag too. A later setHelperText picks the background from the
	 * helper text alone.
	 */
	public void setHighlighted(boolean s) {
        highlighted = s;
        if (s)
            applyBackground(primaryBackground);
        else
            applyBackground(errorBackground);
    }

    /**
     * Applies a ColorStateDrawable as the EditText background and restores its padding.
     */
	private void applyBackground(ColorStateDrawable bg) {
		// setBackground exists from API 16. Older releases need setBackgroundDrawable.
		if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
			editText.setBackground(bg);
		} else {
			editText.setBackgroundDrawable(bg);
		}

		// Setting a background can replace the view's padding with the drawable's own, so the
		// stored padding is restored afterwards.
		editText.setPadding(paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
	}

	/**
	 * A ColorStateDrawable class.
	 * This class is used to differentiate the active, inactive, pressed and highlighted states of the EditText background.
	 */
	public class ColorStateDrawable extends StateListDrawable {
		@Override
		public boolean onStateChange(int[] states) {
			int[] currentState = getState();
			boolean pressed = false;
			boolean enabled = false;
			boolean focused = false;

			for (int state : currentState) {
				if (state == android.R.attr.state_pressed) {
					pressed = true;
				} else if (state == android.R.attr.state_enabled) {
					enabled = true;
				} else if (state == android.R.attr.state_focused) {
					focused = true;
				}
			}

			// Blank helper text and no highlight gives errorColor while pressed or
			// enabled-and-focused, and activeColor otherwise. Any helper text or highlight gives
			// primaryColor.
			if (Helpers.isBlank(helperText) && !highlighted) { //if helper text is blank and the edittext is not highlighted.
				if (pressed || (enabled && focused)) {
					super.setColorFilter(errorColor, Mode.SRC_IN);
				} else {
					super.setColorFilter(activeColor, Mode.SRC_IN);
				}
			} else {
				super.setColorFilter(primaryColor, Mode.SRC_IN);
			}
			// Super picks the child drawable for the new state. The filter set above is applied
			// along with it.
			return super.onStateChange(states);
		}
	}
}
