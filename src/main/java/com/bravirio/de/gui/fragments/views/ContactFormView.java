/*
 * Binds a contact form layout: it looks up the name fields, a toggle image, a sliding panel and
 * the phone and address type spinners, then attaches the text watchers, click and focus listeners
 * and two adapters. ComposedTextWatcher and TrailingTextWatcher rebuild mainField from the first
 * and last name fields. Spinner picks are kept in phoneType and addressType. Focusing a spinner
 * hides the soft keyboard and opens its list. toggleExtraFields shows or hides the first and last
 * name fields while ShowPanelTimer or HidePanelTimer slides the panel; these timers share the
 * animating flag with this class.
 */
package com.bravirio.de.gui.fragments.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.widgets.MaterialEditText;

import java.util.ArrayList;

public class ContactFormView implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

  /**
   * Each constant pairs a numeric code with a label string resource. The codes do not follow
   * declaration order (Home is 1, Mobile 2, Main 12), so use getCode rather than ordinal() to get
   * a constant's code.
   */
  public enum PhoneType {
    Mobile(2, R.string.text_mobile), Work(3, R.string.text_work), Home(1, R.string.text_home), Main(
        12, R.string.text_main), Work_Fax(4, R.string.text_work_fax), Home_Fax(5, R.string.text_home_fax), Pager(
        6, R.string.text_pager), Other(7, R.string.text_other);

    private int code;
    private int labelResId;

    private PhoneType(int code, int labelResId) {
      this.code = code;
      this.labelResId = labelResId;
    }

    public int getCode() {
      return code;
    }

    public int getLabelResId() {
      return labelResId;
    }

  }

  /**
   * Like PhoneType, each constant carries a numeric code and a label resource; read the code with
   * getCode.
   */
  public enum AddressType {
    Home(1, R.string.text_home), Work(2, R.string.text_work), Other(3, R.string.text_other);

    private int code;
    private int labelResId;

    private AddressType(int code, int labelResId) {
      this.code = code;
      this.labelResId = labelResId;
    }

    public int getCode() {
      return code;
    }

    public int getLabelResId() {
      return labelResId;
    }

  }

  /**
   * Backs the address spinner with a fixed list of three types. Positions in this list are what
   * onItemSelected maps back through getTypeAt, so reordering the adds changes which type each
   * position stands for.
   */
  private class AddressTypeAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * Keeps the label view of an inflated drop-down row, so a recycled row skips findViewById.
     */
    class AddressDropDownHolder {
      public TextView label;

      public AddressDropDownHolder(View v) {
        label = (TextView) v.findViewById(R.id.label);
        TextView tv = (TextView) v.findViewById(R.id.value);
      }
    }

    class AddressItemHolder {
      public TextView label;

      public AddressItemHolder(View v) {
        label = (TextView) v.findViewById(R.id.selected_text);
      }
    }

    private final ArrayList<AddressType> types = new ArrayList<ContactFormView.AddressType>();
    private Context context;

    public AddressTypeAdapter(Context context) {
      this.context = context;
      types.add(AddressType.Home);
      types.add(AddressType.Work);
      types.add(AddressType.Other);
    }

    @Override
    public int getCount() {
      return types.size();
    }

    /**
     * Inflates phone_type_dropdown on first use and keeps the holder in the view's tag. A recycled
     * convertView must carry an AddressDropDownHolder tag, because the cast below depends on it.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      AddressDropDownHolder holder = null;
      AddressType type = types.get(position);
      if (convertView == null) {
        convertView = View.inflate(context, R.layout.phone_type_dropdown, null);

        holder = new AddressDropDownHolder(convertView);
      }
      else {
        holder = (AddressDropDownHolder) convertView.getTag();
      }
      if (type != null) {
        holder.label.setText(type.getLabelResId());
      }
      convertView.setTag(holder);
      return convertView;
    }

    public AddressType getTypeAt(int position) {
      return types.get(position);
    }

    /**
     * The closed spinner view uses edittext_spinner_item with its own holder type. The label falls
     * back to Home when the list entry is null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      AddressItemHolder holder = null;
      AddressType type = types.get(position);
      if (convertView == null) {
        convertView = View.inflate(context, R.layout.edittext_spinner_item, null);

        holder = new AddressItemHolder(convertView);

      }
      else {
        holder = (AddressItemHolder) convertView.getTag();
      }
      if (type != null) {
        holder.label.setText(type.getLabelResId());
      }
      else {
        holder.label.setText(R.string.text_home);
      }
      convertView.setTag(holder);
      return convertView;
    }

    @Override
    public Object getItem(int position) {
      return types.get(position);
    }

    /**
     * The id is simply the position, which matches hasStableIds returning false.
     */
    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    /**
     * Returns false whatever getCount says; the constructor always fills three entries.
     */
    @Override
    public boolean isEmpty() {
      return false;
    }

    @Override
    public boolean isEnabled(int position) {
      return true;
    }

  }

  /**
   * Same view-holder pattern as AddressTypeAdapter, over eight phone types. Mobile sits at
   * position 0, which matches the default value of phoneType.
   */
  private class PhoneTypeAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * Keeps the label view of a drop-down row so recycled rows reuse it.
     */
    class PhoneDropDownHolder {
      public TextView label;

      public PhoneDropDownHolder(View v) {
        label = (TextView) v.findViewById(R.id.label);
        TextView tv = (TextView) v.findViewById(R.id.value);
      }
    }

    class PhoneItemHolder {
      public TextView label;

      public PhoneItemHolder(View v) {
        label = (TextView) v.findViewById(R.id.selected_text);
      }
    }

    private final ArrayList<PhoneType> types = new ArrayList<ContactFormView.PhoneType>();
    private Context context;

    public PhoneTypeAdapter(Context context) {
      this.context = context;
      types.add(PhoneType.Mobile);
      types.add(PhoneType.Work);
      types.add(PhoneType.Home);
      types.add(PhoneType.Main);
      types.add(PhoneType.Work_Fax);
      types.add(PhoneType.Home_Fax);
      types.add(PhoneType.Pager);
      types.add(PhoneType.Other);
    }

    @Override
    public int getCount() {
      return types.size();
    }

    /**
     * A recycled convertView must hold the PhoneDropDownHolder set in its tag here, or the cast
     * fails.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      PhoneDropDownHolder holder = null;
      PhoneType type = types.get(position);
      if (convertView == null) {
        convertView = View.inflate(context, R.layout.phone_type_dropdown, null);

        holder = new PhoneDropDownHolder(convertView);
      }
      else {
        holder = (PhoneDropDownHolder) convertView.getTag();
      }
      if (type != null) {
        holder.label.setText(type.getLabelResId());
      }
      convertView.setTag(holder);
      return convertView;
    }

    public PhoneType getTypeAt(int position) {
      return types.get(position);
    }

    /**
     * The label falls back to Mobile when the entry is null, the same value as the field default.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      PhoneItemHolder holder = null;
      PhoneType type = types.get(position);
      if (convertView == null) {
        convertView = View.inflate(context, R.layout.edittext_spinner_item, null);

        holder = new PhoneItemHolder(convertView);

      }
      else {
        holder = (PhoneItemHolder) convertView.getTag();
      }
      if (type != null) {
        holder.label.setText(type.getLabelResId());
      }
      else {
        holder.label.setText(R.string.text_mobile);
      }
      convertView.setTag(holder);
      return convertView;
    }

    @Override
    public Object getItem(int position) {
      return types.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public boolean isEmpty() {
      return false;
    }

    @Override
    public boolean isEnabled(int position) {
      return true;
    }

  }

  public AddressTypeAdapter addressTypeAdapter;

  /**
   * Package-private so the name watchers can read the focused view. onFocusChange casts it to
   * BaseActivity, so it must be one.
   */
  Activity activity;

  /**
   * Starts as Home and is replaced by onItemSelected when the address spinner reports a pick.
   */
  public AddressType addressType = AddressType.Home;

  public MaterialEditText extraField;
  public MaterialEditText firstField;
  public MaterialEditText mainField;
  public MaterialEditText otherField;

  public PhoneTypeAdapter phoneTypeAdapter;

  /**
   * Starts as Mobile and is updated from the phone spinner through onItemSelected.
   */
  public PhoneType phoneType = PhoneType.Mobile;
  public RelativeLayout panel;
  public MaterialEditText secondField;
  private View.OnClickListener clickListener;
  public ImageView toggleImage;
  public View root;
  /**
   * Slide distance in pixels, from 80 dp. It is the panel's hidden offset and, doubled, the
   * animation length in milliseconds.
   */
  public int slideDistance = 0;
  /**
   * Set by toggleExtraFields and cleared in each timer's onFinish. While it is true, further
   * toggles are ignored, so two timers never move the panel at once.
   */
  boolean animating = false;
  public Spinner addressTypeSpinner;
  public Spinner phoneTypeSpinner;

  /**
   * root must contain every id looked up below, or the casts and later calls fail. The activity
   * must be a BaseActivity.
   */
  public ContactFormView(View root, View.OnClickListener clickListener, Activity activity2) {
    this.activity = activity2;
    this.root = root;
    this.clickListener = clickListener;

    mainField = (MaterialEditText) root.findViewById(R.id.field_main_name);
    firstField = (MaterialEditText) root.findViewById(R.id.field_first_name);
    secondField = (MaterialEditText) root.findViewById(R.id.field_last_name);
    extraField = (MaterialEditText) root.findViewById(R.id.field_extra);
    otherField = (MaterialEditText) root.findViewById(R.id.field_account);
    toggleImage = (ImageView) root.findViewById(R.id.toggle_extra);
    phoneTypeSpinner = (Spinner) root.findViewById(R.id.phone_type_spinner);
    addressTypeSpinner = (Spinner) root.findViewById(R.id.address_type_spinner);
    panel = (RelativeLayout) root.findViewById(R.id.panel);

    // slideDistance has to be set before the panel's starting translation, which depends on it.
    slideDistance = (int) Helpers.dpToPx(80.0f, this.activity
        .getApplicationContext());
    // The panel starts hidden, shifted up by the slide distance
    com.nineoldandroids.view.ViewHelper.setTranslationY(panel, -slideDistance);

    BravirioUtils.setClickListeners(clickListener, toggleImage);

    // The first and last name watchers act only when their own field has focus, so text that code
    // writes into mainField does not trigger them.
    mainField.addTextWatcher(new NameSplitWatcher(this));
    firstField.addTextWatcher(new ComposedTextWatcher(this));
    secondField.addTextWatcher(new TrailingTextWatcher(this));
    phoneTypeSpinner.setOnFocusChangeListener(this);
    addressTypeSpinner.setOnFocusChangeListener(this);

    // Both adapters inflate their rows with the application context.
    phoneTypeAdapter = new PhoneTypeAdapter(this.activity.getApplicationContext());
    addressTypeAdapter = new AddressTypeAdapter(this.activity.getApplicationContext());

    phoneTypeSpinner.setAdapter(phoneTypeAdapter);
    phoneTypeSpinner.setOnItemSelectedListener(this);
    // Focusable in touch mode means a tap gives the spinner focus, and that focus change is what
    // onFocusChange reacts to.
    phoneTypeSpinner.setFocusable(true);
    phoneTypeSpinner.setFocusableInTouchMode(true);
    phoneTypeSpinner.setOnFocusChangeListener(this);

    addressTypeSpinner.setAdapter(addressTypeAdapter);
    addressTypeSpinner.setOnItemSelectedListener(this);
    addressTypeSpinner.setFocusable(true);
    addressTypeSpinner.setFocusableInTouchMode(true);
    addressTypeSpinner.setOnFocusChangeListener(this);
  }

  /**
   * Handles gaining focus only. For either spinner it hides the keyboard of the focused view, then
   * opens the list with performClick, so one tap both closes the keyboard and shows the choices.
   * Both steps are skipped while BaseActivity.isPaused() is true.
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus == false) return;
    switch (v.getId()) {
      case R.id.phone_type_spinner:
        if (activity != null) {
          if (!((BaseActivity) activity).isPaused() && activity.getCurrentFocus() != null) {
            BravirioUtils.hideSoftKeyboard(activity.getApplicationContext(), activity
                .getCurrentFocus());
          }
          if (!((BaseActivity) activity).isPaused()) {
            phoneTypeSpinner.performClick();
          }
        }
        break;
      case R.id.address_type_spinner:
        if (activity != null) {
          if (!((BaseActivity) activity).isPaused() && activity.getCurrentFocus() != null) {
            BravirioUtils.hideSoftKeyboard(activity.getApplicationContext(), activity
                .getCurrentFocus());
          }
          if (!((BaseActivity) activity).isPaused()) {
            addressTypeSpinner.performClick();
          }
        }
        break;
      default:
        break;
    }

  }

  /**
   * Both spinners share this listener, so the parent's id decides which field to update. The
   * position is turned back into a type through that spinner's adapter.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    switch (parent.getId()) {
      case R.id.address_type_spinner:
        this.addressType = addressTypeAdapter.getTypeAt(position);
        break;
      case R.id.phone_type_spinner:
        this.phoneType = phoneTypeAdapter.getTypeAt(position);
        break;
      default:
        break;

    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  /**
   * firstField's visibility is the state. To show, the fields become visible first and the panel
   * then slides down. To hide, the fields stay visible until HidePanelTimer.onFinish. Example:
   * with slideDistance 160, the timer runs for 320 ms with a 1 ms tick.
   */
  public void toggleExtraFields() {
    if (animating) return;

    animating = true;
    if (firstField.getVisibility() == View.INVISIBLE) {
      firstField.setVisibility(View.VISIBLE);
      secondField.setVisibility(View.VISIBLE);

      // The length is twice slideDistance because the timers divide millisUntilFinished by 2, so
      // the translation covers exactly slideDistance pixels.
      new ShowPanelTimer(this, slideDistance * 2, 1).start();

    }
    else {
      new HidePanelTimer(this, slideDistance * 2, 1, slideDistance).start();
    }

  }
}
