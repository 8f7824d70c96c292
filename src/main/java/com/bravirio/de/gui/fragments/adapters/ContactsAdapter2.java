/*
 * Feeds a ListView of contacts with optional letter sections and a fast-scroll index. setContacts
 * runs sortContacts, which writes each contact's display name into notes and sorts. For more than
 * six contacts it then inserts a header Contact before each new initial and records a section
 * number per row and the letters as labels. getView inflates a header or contact row by view type.
 * For contact rows it shows the photo or a drawn placeholder avatar and a country flag, and routes
 * clicks to the caller's listener. Neither setContacts overload notifies the list; removeEntry
 * does.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.chat.inject.AppHelpers;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.cache.CountryCodes;
import com.bravirio.de.model.Contact;
import com.bravirio.de.utils.AvatarRenderer;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.utils.ListScrollListener;
import com.bravirio.de.widgets.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ContactsAdapter2 extends BaseAdapter implements SectionIndexer{

	private static final String TAG = ContactsAdapter2.class.getName();

	Activity activity; // Parent Activity
	private final ArrayList<Contact> contacts;
	/**
	 * Static, so it is shared by all instances; the first constructor fills it and
	 * getPlaceholderColor reads it.
	 */
	static ArrayList<Integer> placeholderColors = new ArrayList<Integer>();

	private final LayoutInflater inflater;
	private final ArrayList<Integer> sectionIndexes;
	private final SharedPreferences preferences;
	private final Comparator<Contact> sortComparator = new NameComparator(this);

	private enum ContactViewType {
		SECTION,USER
	}
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	/**
	 * Read once in the constructor from the DIALOG_SORT_SELECT preference, where true gives last
	 * name first; later preference changes do not reach this instance.
	 */
	private Contact.NameOrder nameOrder;

	private String[] sectionLabels;
	private final DisplayImageOptions imageOptions;
	private final String countryCode;
	int selectedPosition;

	private final ListScrollListener sectionController;
	final int paddingPx;
	private final int thumbnailSize;
	final ListView listView;
	final AdapterView.OnItemClickListener itemClickListener;
	private boolean sectioned;

	/**
	 * Throws NullPointerException for a null activity; the other arguments are stored unchecked
	 * and used later by setContacts and click forwarding.
	 */
	public ContactsAdapter2(Activity activity, AdapterView.OnItemClickListener itemClickListener,
			ListView listView,ListScrollListener sectionController) {
		if (activity == null)
			throw new NullPointerException("Cannot create AContacts with an Activity that is NULL!");
		this.activity = activity;
		this.itemClickListener = itemClickListener;
		this.listView = listView;
		this.sectionController = sectionController;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Create consistent placeholder colors ONCE
		if (placeholderColors.size() == 0) {
			for (int i = 0; i < 1; i++) {
				placeholderColors.add(ColorPalettes.getRandomShade(200));
			}
		}
		contacts = new ArrayList<>();
		sectionIndexes = new ArrayList<>();
		preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		nameOrder = preferences.getBoolean("DIALOG_SORT_SELECT", false) ? Contact.NameOrder.LASTNAME_FIRSTNAME
				: Contact.NameOrder.FIRSTNAME_LASTNAME;

		// Photos and flags share these options: drawn as circles, stretched to the view, cached on
		// disk but not in memory, and decoded as RGB_565 at two bytes per pixel.
		DisplayImageOptions.Builder builder  = new  DisplayImageOptions.Builder();
		builder.displayer(new CircleBitmapDisplayer());
		builder.showImageOnLoading(0);
		builder.cacheOnDisk(true);
		builder.cacheInMemory(false);
		builder. imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		imageOptions = builder.build();

		countryCode = AppPreferences.getCountry3LetterCode();

		// Inner padding of the placeholder avatar: 16 dp converted to pixels.
		paddingPx = (int) AppHelpers.Helpers.dpToPxScaled(32 / 2, activity.getApplicationContext());
		thumbnailSize =  (int) activity.getResources().getDimension(R.dimen.list_item_height);

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Contact getItem(final int position) {
		return contacts.size() > position ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getItemViewType(final int position) {
		final Contact con = getItem(position);
		// Rows whose sortKey is -1 are section headers; a null item counts as a contact row.
		return (con != null && con.sortKey == -1) ? ContactViewType.SECTION.ordinal()
				: ContactViewType.USER.ordinal();
	}

	public int getPlaceholderColor(final int position) {
		// Position modulo the list size picks the colour, so with the single shade the constructor
		// adds, every row gets the same colour.
		return placeholderColors.get(position % placeholderColors.size());
	}

	@Override
	public int getPositionForSection(final int section) {
		return sectionIndexes.size() > section ? sectionIndexes.indexOf(section) : 0;
	}

	@Override
	public int getSectionForPosition(final int position) {
		return sectionIndexes.size() > position ? sectionIndexes.get(position) : 0;
	}

	@Override
	public Object[] getSections() {
		return sectionLabels;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		final Contact item = getItem(position);
		boolean isGroup = false;
		ContactHolder holder = null;
		SectionHolder sectionHolder = null;
		// If a header follows this row, the row ends its group, so its divider is hidden further
		// down.
		final Contact nextItem = (contacts.size() > position + 1) ? contacts.get(position + 1) : null;
		if (nextItem != null && nextItem.sortKey == -1) {
			isGroup = true;
		}
		// A new view gets its holder under tag_ignore. A recycled view's holder is recovered from
		// that tag by type, and ListView reuses views per view type, so headers and contacts are
		// not mixed.
		if (view == null) {
			// is no reusable view --> create a new one!
			switch (ContactViewType.values()[getItemViewType(position)]) {
			case SECTION:
				view = inflater.inflate(R.layout.layout_list_contact_section, null);
				sectionHolder = new SectionHolder(view);
				view.setTag(R.id.tag_ignore, sectionHolder);
				break;
			case USER:
				view = inflater.inflate(R.layout.layout_list_contact_item2, parent, false);
				holder = new ContactHolder(view);
				view.setTag(R.id.tag_ignore, holder);
				break;
			}

		} // if view == null
		else {
			if ((view.getTag(R.id.tag_ignore) instanceof ContactsAdapter2.SectionHolder))
				sectionHolder = (ContactsAdapter2.SectionHolder) view.getTag(R.id.tag_ignore);
			else if ((view.getTag(R.id.tag_ignore) instanceof ContactsAdapter2.ContactHolder))
				holder = (ContactsAdapter2.ContactHolder) view.getTag(R.id.tag_ignore);
		}

		if (item != null) {
			if (holder != null) {
				// set ID to display
				if (AppHelpers.Helpers.isNotBlank(item.notes)) {
					holder.nameView.setText(item.notes);
				} else {
					holder.nameView.setText("");
				}
				String phoneString = null;
				// A non-negative sortKey is used as the system contact id to build the photo URI;
				// id 42 gives the contacts content URI followed by /42/photo.
				if (item.sortKey >= 0) {
					// contact photo
					final Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, item.sortKey);
					if (uri != null && AppHelpers.Helpers.isNotBlank(uri.toString())) {
						final Uri photoUri = Uri.withAppendedPath(uri,
								ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
						if (photoUri != null) {
							phoneString = photoUri.toString();
						}
					}
				}
				if (imageLoader == null)
					imageLoader = ImageLoader.getInstance();

				// Without a photo URI the row gets a drawn placeholder avatar, thumbnailSize
				// square; a failure is only logged and the row keeps its previous image.
				if (AppHelpers.Helpers.isBlank(phoneString)) {
					// no value --> use placeholder
					try {
                        holder.photoView.setImageBitmap(AvatarRenderer.createImageAvatar(
                                activity.getBaseContext(), thumbnailSize, thumbnailSize,
                                getPlaceholderColor(position), paddingPx));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else
				// check if we found an image source in the last step!
				{
					try {
						imageLoader.displayImage(phoneString, holder.photoView, imageOptions,
								new ThumbnailLoadingListener(this, holder, position));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				String resourceUri = item.getFirstPhoneCountryCode();
				if (resourceUri != null && !resourceUri.equalsIgnoreCase("r_" + countryCode)) {
					loadFlagImage("drawable://" + activity.getResources().getIdentifier(resourceUri.toLowerCase(Locale.ROOT), "drawable", activity.getPackageName()), holder);
				} else {
					// derive the flag from the region of the first phone number
					try {
						// Otherwise the name is r_ plus the ISO3 code of the first phone number's
						// region, parsed with the user's country as the default region. Example:
						// own country DEU and a number starting +33 give region FR, ISO3 FRA and
						// name r_fra. A failed parse leaves the region empty. A missing first
						// phone throws and is caught, so resourceUri keeps the value read above.
						final StringBuilder builder = new StringBuilder().append("r_");
						final String number = item.phones.get(0).number;
						String region = "";
						final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
						try {
							final Phonenumber.PhoneNumber parsed = phoneUtil.parse(number, CountryCodes.getInstance().toIso2(countryCode));
							region = new Locale("", phoneUtil.getRegionCodeForNumber(parsed)).getISO3Country();
						} catch (Exception e) {
							e.printStackTrace();
						}
						resourceUri = builder.append(region).toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The flag is hidden when no name exists or the name is the user's own
					// country.
					if (resourceUri != null && !resourceUri.equalsIgnoreCase("r_" + countryCode)) {
						loadFlagImage("drawable://" + activity.getResources().getIdentifier(resourceUri.toLowerCase(Locale.ROOT), "drawable", activity.getPackageName()), holder);
					} else {
						holder.flagView.setVisibility(View.INVISIBLE);
					}
				}
				if (isGroup) {
					holder.divider.setVisibility(View.INVISIBLE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			} else if (sectionHolder != null) {
				sectionHolder.label.setText(item.accountId);
			}
			// Stores accountId on the view under tag_visible; for sectioned contact rows it is
			// their initial.
			view.setTag(R.id.tag_visible, item.accountId);
		}

		// Header rows get a null listener, which clears any listener left on a recycled view; each
		// contact row gets a fresh listener bound to its current position.
		view.setOnClickListener(isEnabled(position) ? new ItemClickListener(position) : null);
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return ContactViewType.values().length;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEnabled(final int position) {
		return getItemViewType(position) == ContactViewType.USER.ordinal();
	}

	/**
	 * Removes the row only when its email, or its source when email is null, equals the given host
	 * string, and only then notifies the list.
	 */
	public void removeEntry(final int position) {
		final Contact con = contacts.get(position);
		final String source = con.email != null ? con.email : con.source;
		if (source.equals("www.phone-provider.example")) {
			contacts.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * List Holder class (host for ID display)
	 */
	class ContactHolder {
		TextView nameView;
		ImageView flagView;
		ImageView photoView;
		View divider;

		/**
		 * Looks up the row's views once per inflated view; on Lollipop and later a touch listener
		 * moves the ripple hotspot to the touch point.
		 */
		public ContactHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.contactName);
			flagView = (ImageView) view.findViewById(R.id.contactFlagImage);
			photoView = (ImageView) view.findViewById(R.id.contactPhotoImage);
			divider = view.findViewById(R.id.line);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				view.setOnTouchListener(new RippleTouchListener3(this, ContactsAdapter2.this, view));
			}
		}

	}

	/**
	 * List Holder class (host for ID display)
	 */
	public class SectionHolder {
		TextView label;

		public SectionHolder(View view) {
			label = (TextView) view.findViewById(R.id.sectionToken);

		}

	}

	/**
	 * Like the single-list overload, but first appends myContacts to items in place, so the
	 * caller's items list grows. A null items list becomes a new list, and an empty result still
	 * runs through, turning the indicator off.
	 */
	public void setContacts(final ArrayList<Contact>  items, final ArrayList<Contact> myContacts) {
		sectionIndexes.clear();
		contacts.clear();
		sectionLabels = null;
		String lastElement = null;
		ArrayList<Contact> inData = items;
		if (inData == null)
			inData = new ArrayList<>();
		if (AppHelpers.Helpers.isNonEmptyList(myContacts)) {
			inData.addAll(myContacts);
		}
		final ArrayList<Contact> displayData = (ArrayList<Contact>) sortContacts(nameOrder, inData);
		// Sections appear only for seven or more contacts; with six the list stays flat and
		// sectionLabels stays null.
		sectioned = displayData.size()> 6;
		sectionController.setIndicatorVisible(sectioned);
		final ArrayList<String> result = new ArrayList<>();
		int localCount = 0;
		// Each contact with non-blank notes is filed under the upper-cased first character. A new
		// character adds a header row and opens a section; each contact then records the current
		// section number and gets the character in accountId. Example: Al, Amy, Bo give rows [A,
		// Al, Amy, B, Bo], indexes [0,0,0,1,1] and labels [A, B].
		for (Contact displayItem : displayData) {
			if (sectioned && displayItem != null && AppHelpers.Helpers.isNotBlank(displayItem.notes)) {
				final String token = displayItem.notes.substring(0, 1).toUpperCase();
				// Characters are compared ignoring case and surrounding spaces, so only a change
				// between neighbours in sorted order opens a section.
				if (!AppHelpers.Helpers.equalsIgnoreCaseTrimmed(token, lastElement)
						&&  (sectioned)) {
					result.add(token);
					sectionIndexes.add(localCount);
					localCount++;
					contacts.add(new Contact(token));
					lastElement = token;
				}
				sectionIndexes.add(localCount - 1);
				displayItem.accountId = token;
				contacts.add(displayItem);
			} else {
				// Null contacts, contacts with blank notes and all contacts in a flat list are
				// added with no header and no sectionIndexes entry.
				contacts.add(displayItem);
			}
		}
		if (sectioned) {
			sectionLabels = new String[result.size()];
			result.toArray(sectionLabels);
		}
	}

	/**
	 * Clears all state, then returns early on a null or empty list, leaving the adapter empty and
	 * the section indicator unchanged.
	 */
	public void setContacts(final ArrayList<Contact> items) {
		sectionIndexes.clear();
		contacts.clear();
		sectionLabels = null;
		String lastElement = null;
		if (AppHelpers.Helpers.isEmptyList(items)) {
			return;
		}
		final ArrayList<Contact> displayData = (ArrayList<Contact>) sortContacts(nameOrder, items);
		sectioned = displayData.size()> 6;
		sectionController.setIndicatorVisible(sectioned);
		final ArrayList<String> result = new ArrayList<>();
		int localCount = 0;
		for (Contact displayItem : displayData) {
			if (sectioned && displayItem != null && AppHelpers.Helpers.isNotBlank(displayItem.notes)) {
				final String token = displayItem.notes.substring(0, 1).toUpperCase();
				if (!AppHelpers.Helpers.equalsIgnoreCaseTrimmed(token, lastElement)  && (sectioned)) {
					result.add(token);
					sectionIndexes.add(localCount);
					localCount++;
					contacts.add(new Contact(token));
					lastElement = token;
				}
				sectionIndexes.add(localCount - 1);
				displayItem.accountId = token;
				contacts.add(displayItem);
			} else {
				contacts.add(displayItem);
			}
		}
		if (sectioned) {
			sectionLabels = new String[result.size()];
			result.toArray(sectionLabels);
		}
	}

	/**
	 * Sets notes on each non-null contact to its displayName. When both firstName and company are
	 * present, notes becomes the two joined by a space in the chosen order instead. The given list
	 * is then sorted in place and returned. Example: firstName Ann and company Lee give Ann Lee,
	 * or Lee Ann for last name first.
	 */
	private final ArrayList<Contact> sortContacts(final Contact.NameOrder order,
			final ArrayList<Contact> contacts) {
		// Null input or a null order yields a new empty list, which setContacts then shows as an
		// empty adapter.
		if (contacts == null || order == null) {
			return new ArrayList<Contact>();
		}
		// sort by given name order criteria
		for (final Contact contact : contacts) {
			if (contact != null) {
				String name = contact.displayName;
				if (AppHelpers.Helpers.isNotBlank(contact.firstName)
						&& AppHelpers.Helpers.isNotBlank(contact.company)) {
					switch (order) {
					case FIRSTNAME_LASTNAME:
						name = contact.firstName + " " + contact.company;
						break;
					case LASTNAME_FIRSTNAME:
						name = contact.company + " " + contact.firstName;
						break;
					}
				}
				contact.notes = name;
			}
		}
		// order by name
		Collections.sort(contacts, sortComparator);
		return contacts;
	}

	/**
	 * Image loader listener
	 */
	private class FlagLoadingListener extends SimpleImageLoadingListener {
		ContactHolder holder;

		public FlagLoadingListener(ContactHolder holder) {
			this.holder = holder;

		}

		@Override
		public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
			if (imageUri != null) {
				try {
					((ImageView) view).setImageBitmap(loadedImage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Makes the flag visible before loading, undoing an INVISIBLE left by an earlier binding of a
	 * recycled row, then loads the image with the shared options.
	 */
	private void loadFlagImage(final String name, final ContactHolder holder) {
		if (imageLoader == null)
			imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		holder.flagView.setVisibility(View.VISIBLE);
		try {
			imageLoader.displayImage(name, holder.flagView, imageOptions,
					new FlagLoadingListener(holder));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the selectedPosition
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	private class ItemClickListener implements View.OnClickListener {

		final int position;

		public ItemClickListener(final int position) {
			this.position = position;
		}

		@Override
		public void onClick(final View view) {
			// Passes the position as both position and id, matching getItemId.
			itemClickListener.onItemClick(listView, view, position, position);
		}

	}

}
