package com.bravirio.de.gui.fragments.adapters;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.chat.inject.AppHelpers;

import com.bravirio.de.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bravirio.de.model.Phone;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.widgets.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * This Adapter will display all Phone entries from a given list, grouped into alphabetical sections
 * 
 */
public class ContactsAdapter3 extends BaseAdapter implements SectionIndexer {
  /**
   * Shared by every instance and filled once with 20 shades; the size check in the constructor
   * keeps a second adapter from appending another 20.
   */
  static ArrayList<Integer> randomIds = new ArrayList<Integer>();
  static {
    ContactsAdapter3.class.getSimpleName();
  }

  /**
   * EXCEPTION is never produced by the position rules, which is why getViewTypeCount reports one
   * type fewer than this enum has.
   */
  private enum ViewType {
    USER, NUMBER, EXCEPTION
  };

  private final Comparator<Phone> comparator = new NameComparator2(this);
  private final ArrayList<Phone> contacts;
  private final LayoutInflater inflater;
  private ImageLoader imageLoader;
  private final DisplayImageOptions displayOptions;
  Activity activity;
  private final int indentWidth;
  final int paddingPx;

  public ContactsAdapter3(final Activity _activity) {
    // Fails early because the inflater, the dimensions and the application context below all come
    // from this Activity.
    if (_activity == null) throw new NullPointerException("Cannot create AContacts with an Activity that is NULL!");
    this.activity = _activity;
    this.inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Only the first adapter created fills the shared list; later ones reuse it.
    if (randomIds.size() == 0) {
      for (int i = 0; i < 20; i++) {
        randomIds.add(ColorPalettes.getRandomShade(200));
      }
    }
    contacts = new ArrayList<Phone>();
    sectionStarts = new ArrayList<Integer>();
    this.imageLoader = ImageLoader.getInstance();

    final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.displayer(new CircleBitmapDisplayer());
    builder.showImageOnLoading(0);
    builder.cacheInMemory(true);
    builder.cacheOnDisk(false);
    builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
    builder.bitmapConfig(Bitmap.Config.RGB_565);
    this.displayOptions = builder.build();

    final float width = _activity.getResources().getDimension(R.dimen.phone_list_item_order_width);
    final float margin = _activity.getResources().getDimension(R.dimen.phone_list_item_margin_left);
    // The indent is the left margin plus the order column, e.g. a 16px margin and a 40px column
    // give a 56px divider indent.
    indentWidth = (int) (margin + width);
    paddingPx = (int) AppHelpers.Helpers.dpToPxScaled(16, this.activity.getApplicationContext());
  }


  @Override
  public boolean areAllItemsEnabled() {
    return true;
  }

  @Override
  public int getCount() {
    return contacts.size();
  }

  @Override
  public int getItemViewType(int aPosition) {
    final Phone contact = getItem(aPosition);
    final Phone previousContact;
    if (((aPosition - 1) >= 0)) previousContact = contacts.get(aPosition - 1);
    else previousContact = null;
    final int retval;
    if ((previousContact != null) && (previousContact.kind == contact.kind)) {
      retval = ViewType.NUMBER.ordinal();
    } else {
      retval = ViewType.USER.ordinal();
    }
    return retval;
  }

  @Override
  public long getItemId(int aPosition) {
    return aPosition;
  }

  @Override
  public Phone getItem(int aPosition) {
    if (contacts.size() > aPosition) {
      return contacts.get(aPosition);
    } else {
      return null;
    }
  }

  public int getPositionForSection(int aSection) {
    final int retval;
    if (sectionStarts.size() > aSection) {
      retval = sectionStarts.indexOf(aSection);
    } else {
      retval = 0;
    }
    return retval;
  }

  public int getSectionForPosition(int aPosition) {
    // Reads sectionStarts by position and falls back to 0 past its end. Null or blank-number rows
    // add no entry there, so this list can be shorter than contacts.
    final int retval;
    if (sectionStarts.size() > aPosition) {
      retval = sectionStarts.get(aPosition);
    } else {
      retval = 0;
    }
    return retval;
  }

  @Override
  public Object[] getSections() {
    return sections;
  }

  @Override
  public View getView(int aPosition, View convertView, ViewGroup parent) {
    View view = convertView;
    final Phone contact = getItem(aPosition);
    final Phone nextContact;
    if (contacts.size() > (aPosition + 1)) nextContact = contacts.get(aPosition + 1);
    else nextContact = null;
    final Phone currentContact = getItem(aPosition);


    final Phone previousContact;
    if (((aPosition - 1) >= 0)) previousContact = contacts.get(aPosition - 1);
    else previousContact = null;
    final int intType;
    // Must match getItemViewType exactly. ListView hands back a recycled view of the reported
    // type, and a mismatch would cast its tag to the wrong holder.
    if ((previousContact != null) && (previousContact.kind == currentContact.kind)) {
      intType = ViewType.NUMBER.ordinal();
    } else {
      intType = ViewType.USER.ordinal();
    }

    final ViewType[] viewTypeValues = ViewType.values();
    final ViewType type;
    if ((intType < 0) || (intType >= viewTypeValues.length)) {
      type = ViewType.EXCEPTION;
    } else {
      type = viewTypeValues[intType];
    }

    UserHolder userHolder = null;
    NumberHolder numberHolder = null;
    if (view == null) {
      switch (type.ordinal()) {
        case 0: {
          view = inflater.inflate(R.layout.phone_list_item, null);
          userHolder = new UserHolder(view);
          view.setTag(userHolder);
          break;
        }
        case 1: {
          view = inflater.inflate(R.layout.number_list_item, null);
          numberHolder = new NumberHolder(view);
          view.setTag(numberHolder);
          break;
        }
      }
    } else {
      switch (type.ordinal()) {
        case 0:
          userHolder = (UserHolder) view.getTag();
          break;
        case 1:
          numberHolder = (NumberHolder) view.getTag();
          break;
      }
    }

    if (contact != null) {
      if (userHolder != null) {
        if (AppHelpers.Helpers.isNotBlank(contact.normalizedNumber)) {
          userHolder.nameView.setText(contact.normalizedNumber);
        } else {
          userHolder.nameView.setText("");
        }
        if (AppHelpers.Helpers.isNotBlank(contact.number)) {
          userHolder.numberView.setText(contact.number);
        } else {
          userHolder.numberView.setText("");
        }

        final String photoUrl;
        // The photo path is the contacts photo directory of the contact whose id is contact.kind.
        final Uri uri = ContactsContract.Contacts.CONTENT_URI;
        final Uri contactUri = ContentUris.withAppendedId(uri, contact.kind);
        if ((contactUri != null) && (AppHelpers.Helpers.isNotBlank(contactUri.toString()))) {
          final Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
          if (photoUri != null) {
            photoUrl = photoUri.toString();
          } else {
            photoUrl = null;
          }
        } else {
          photoUrl = null;
        }

        final DisplayImageOptions options = displayOptions;
        final String phoneNumberResource = contact.normalizedNumber;
        if (imageLoader == null) imageLoader = ImageLoader.getInstance();
        // Exceptions thrown here are printed and swallowed so the row is still returned.
        try {
          imageLoader.displayImage(photoUrl, userHolder.photoView, options, new ContactImageListener(this, aPosition, phoneNumberResource, 0));
        } catch (Exception exc) {
          exc.printStackTrace();
        }

        placeDivider(userHolder.dividerView, (nextContact != null) && (nextContact.kind == contact.kind));
      } else if (numberHolder != null) {
        numberHolder.numberView.setText(AppHelpers.Helpers.isNotBlank(contact.number) ? contact.number : "");
        placeDivider(numberHolder.dividerView, (nextContact != null) && (nextContact.kind == contact.kind));
      }

    }

    return view;
  }

  @Override
  public int getViewTypeCount() {
    // Reports 2, covering the USER and NUMBER ordinals 0 and 1 that getView can return.
    return ViewType.values().length - 1;
  }

  /**
   * The divider spans the full width when there is no next row or it starts a new kind, and is
   * indented when the next row continues the same kind.
   */
  private void placeDivider(View dividerView, boolean nextContinuesKind) {
    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dividerView.getLayoutParams();
    layoutParams.setMargins(nextContinuesKind ? this.indentWidth : 0, 0, 0, 0);
    dividerView.setLayoutParams(layoutParams);
  }

  @Override
  public boolean hasStableIds() {
    // Ids are positions, which updateContacts reorders, so they are not stable.
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return true;
  }

  public void updateContacts(ArrayList<Phone> _contacts) {
    // Clearing comes first, so null or empty input leaves an empty adapter with sections set to
    // null.
    this.sectionStarts.clear();
    this.contacts.clear();
    sections = null;
    if (AppHelpers.Helpers.isEmptyList(_contacts)) return;
    // Sorts the caller's list in place.
    Collections.sort(_contacts, comparator);
    final ArrayList<String> sectionsList = new ArrayList<String>();

    int lastPosition = -1;
    String lastLetter = null;
    // Example: "anna", "alex", "ben" give sections [A, B] and sectionStarts [0, 0, 1]. A new
    // letter bumps lastPosition, and every row then adds lastPosition. No
    // change notification is sent from here.
    for (final Phone contact : _contacts) {
      if ((contact != null) && (AppHelpers.Helpers.isNotBlank(contact.normalizedNumber))) {
        final String currentLetter = contact.normalizedNumber.substring(0, 1).toUpperCase();

        if (!AppHelpers.Helpers.equalsIgnoreCaseTrimmed(currentLetter, lastLetter)) {
          sectionsList.add(currentLetter);
          lastPosition++;
          lastLetter = currentLetter;
        }
        sectionStarts.add(lastPosition);
      }
      contacts.add(contact);
    }
    sections = new String[sectionsList.size()];
    sectionsList.toArray(sections);
  }

  private final ArrayList<Integer> sectionStarts;
  private String[] sections;

  /**
   * POJO container for each view in the list
   * 
   */
  class NumberHolder {
    View dividerView;
    TextView numberView;

    /**
     * Public Constructor
     */
    public NumberHolder(View _v) {
      this.numberView = (TextView) _v.findViewById(R.id.PHONE_customText);
      this.dividerView = _v.findViewById(R.id.PHONE_dividerView);

      // Ripple touch handling is only attached on API 11 and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        _v.setOnTouchListener(new RippleTouchListener(this, ContactsAdapter3.this, _v));
      }

    }

  }

  /**
   * POJO container for each view in the list
   * 
   */
  class UserHolder {
    View dividerView;
    TextView nameView;
    TextView numberView;
    ImageView photoView;

    /**
     * Public Constructor
     */
    public UserHolder(View _v) {
      this.nameView = (TextView) _v.findViewById(R.id.PHONE_customText_1);
      this.numberView = (TextView) _v.findViewById(R.id.PHONE_customText);
      this.photoView = (ImageView) _v.findViewById(R.id.PHONE_customImageView);
      this.dividerView = _v.findViewById(R.id.PHONE_dividerView);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        _v.setOnTouchListener(new SecondRippleTouchListener(this, ContactsAdapter3.this, _v));
      }

    }

  }
}
