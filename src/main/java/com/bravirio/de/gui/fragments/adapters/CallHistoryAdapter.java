/*
 * Feeds an ExpandableListView with call and SMS history read from ContactCache, grouped under day
 * header rows. reloadItems rebuilds three things: the flat items list, the parallel sectionIndex
 * and the sections labels. The group and SectionIndexer methods then read those by position.
 * Headers and entries are drawn with separate layouts, and every group reports one child row of
 * call buttons. selectionMode switches entry rows from avatar and row clicks to checkboxes, and
 * setAllSelected and getSelectedIds work on the same selected flags. reloadItems must run before
 * the list shows data, since the constructor leaves items empty and sections null.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.chat.inject.AppHelpers.Helpers;

import com.bravirio.de.R;
import com.bravirio.de.cache.ContactCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.fragments.CallListFragment;
import com.bravirio.de.model.ContactItem;
import com.bravirio.de.model.Currency2;
import com.bravirio.de.model.Phone;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.widgets.CircleBitmapDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.LinkedHashMap;

public class CallHistoryAdapter extends BaseExpandableListAdapter implements SectionIndexer {

	/**
	 * Tint colours shared by every instance, filled by the first constructor call with two shades:
	 * index 0 tints SMS icons and index 1 tints call icons.
	 */
	private static ArrayList<Integer> colors;
	private static final String TAG = CallHistoryAdapter.class.getSimpleName();

	static {
		colors = new ArrayList<Integer>();
	}

	/**
	 * Row kinds for group views. getGroupType returns the ordinal, so the list reuses header views
	 * only for headers and entry views only for entries.
	 */
	public enum GroupType {
        GROUP,
        GROUP_SECTION
    }
	
	private final BaseActivity activity;
	final ExpandableListView listView;
	final CallListFragment fragment;
	/**
	 * Day header items and history entries in display order; a group position is an index into
	 * this list.
	 */
	ArrayList<ContactItem> items;
	private final NumberFormat numberFormat;
	private Currency2 currency;
	/**
	 * When true, entry rows show a checkbox bound to each item's selected flag in place of the
	 * avatar.
	 */
	public boolean selectionMode = false;
	public int selectedCount = 0;
	/**
	 * Number of non-header entries added by the last reloadItems; setAllSelected compares
	 * selectedCount against it.
	 */
	private int totalCount = 0;
	private LayoutInflater inflater;
	/**
	 * One section number per element of items, header and entry alike, so its size always matches
	 * items after reloadItems.
	 */
	private final ArrayList<Integer> sectionIndex;
	/**
	 * Day-month labels, one per header in header order; null until reloadItems runs.
	 */
	private String[] sections;
	private final View.OnClickListener clickListener;
	private final DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private Typeface typeface;

	public CallHistoryAdapter(BaseActivity activity, CallListFragment fragment,
			View.OnClickListener clickListener, ExpandableListView listView) {

		this.activity = activity;
        this.clickListener = clickListener;
        this.listView = listView;
        this.fragment = fragment;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<ContactItem>();
		this.numberFormat = CurrencyUtil.currencyFormatFor(activity.getApplicationContext());
		// A failed currency lookup leaves currency null, and reloadItems then prints amounts with
		// no currency name.
		try {
			this.currency = CurrencyUtil.findCurrency(AppPreferences.getCurrency());
		} catch (Exception e) {
			e.printStackTrace();
			this.currency = null;
		}
		this.sectionIndex = new ArrayList<Integer>();
		// Light font applied to each entry row's subtitle line.
		this.typeface = Typeface.createFromAsset(activity.getAssets(), "Roboto_Light.ttf");

        // Avatar options: circular display, memory cache only, no disk cache, and RGB_565 bitmaps,
        // which take two bytes per pixel and carry no alpha.
        DisplayImageOptions.Builder databaseBuilder = new DisplayImageOptions.Builder();
        databaseBuilder.displayer(new CircleBitmapDisplayer());
        databaseBuilder.showImageOnLoading(0);
        databaseBuilder.cacheInMemory(true);
        databaseBuilder.cacheOnDisk(false);
		databaseBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        databaseBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        this.displayOptions = databaseBuilder.build();

		// The shared list is filled only while empty, so later adapters reuse the same two shades.
		if (colors.size() == 0) {
			colors.add(ColorPalettes.getShade(ColorPalettes.ColorName.BROWN, 200));
			colors.add(ColorPalettes.getShade(ColorPalettes.ColorName.BLUE, 200));
		}
	}

	/**
	 * A group's single child stands for the group's own entry, so the group item is returned
	 * whatever childPosition is, and null past the end.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.items.size() > groupPosition ? this.items.get(groupPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	/**
	 * Builds the action row under an expanded entry. A Phone built from the entry is set as the
	 * tag on both buttons, which share clickListener, so that listener tells them apart by the
	 * clicked view.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ContactItem item = getGroup(groupPosition);
        final ContactItem nextItem = getItemAfter(groupPosition);
        ChildHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_row_dialer, null);
            holder = new ChildHolder(convertView);
            // The holder is stored under a fixed tag key and read back from the same key when the
            // view is reused.
            convertView.setTag(2131755836, holder);
        } else {
            holder = (ChildHolder)convertView.getTag(2131755836);
        }

        if (item != null && holder != null && Helpers.isNotBlank(item.code)) {

            // The separator is hidden when the next group is a day header, where the current day
            // ends.
            if (nextItem != null && nextItem.isSection())
                holder.separator.setVisibility(View.INVISIBLE);
            else
                holder.separator.setVisibility(View.VISIBLE);
            final Phone phone = new Phone();
			// normalizedNumber prefers subtitle when it is non-blank, while number always keeps
			// the raw code.
			if (Helpers.isNotBlank(item.subtitle))
				phone.normalizedNumber = item.subtitle;
			else
            	phone.normalizedNumber = item.code;
            phone.number = item.code;
            phone.formattedNumber = PhoneNumberUtils2.formatHomeNumber(item.code);

            // Validity is checked on the code with every character except digits and '+' removed,
            // e.g. "+1 (555) 01" becomes "+155501"; an invalid number leaves the secondary button
            // disabled.
            if (!PhoneNumberUtils2.isValidNumberForHome(item.code.replaceAll("[^0-9+]", ""))) {
                    holder.secondaryButton.setEnabled(false);
            } else {
                holder.secondaryButton.setEnabled(true);
                holder.secondaryButton.setTag(phone);
                holder.secondaryButton.setOnClickListener(clickListener);
            }

			holder.primaryButton.setTag(phone);
            holder.primaryButton.setOnClickListener(clickListener);

			// State list animators and elevation exist only from API 21, hence the version check.
			if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
				holder.primaryButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(this.activity.getApplicationContext(),
                            R.anim.raise));
				holder.primaryButton.setElevation(3.0f);
				holder.secondaryButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(this.activity.getApplicationContext(),
						R.anim.raise));
				holder.secondaryButton.setElevation(3.0f);
			}
            // The entry's day title goes under a second tag key, as getGroupView does for group
            // rows.
            convertView.setTag(2131755835, item.detail);
        }
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public int getGroupCount() {
		return this.items.size();
	}

	@Override
	public int getGroupType(int groupPosition) {
		// A null group (a position past the end) counts as a plain entry.
		ContactItem item = getGroup(groupPosition);
        if (item != null && item.isSection()) return GroupType.GROUP_SECTION.ordinal();
		else return GroupType.GROUP.ordinal(); 
	}

	@Override
	public int getGroupTypeCount() {
		return GroupType.values().length;
	}

	/**
	 * Chooses the layout from the group's type: header items get the section layout with only a
	 * label, and entries get the call log row. The type is computed as in getGroupType, so a
	 * reused convertView already has the matching layout and holder.
	 */
	@Override
	public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupType[] gtypes = GroupType.values();
		
		ContactItem item = getGroup(groupPosition);
		int gtype = (item != null && item.isSection()) ? GroupType.GROUP_SECTION.ordinal() : GroupType.GROUP.ordinal();
        final GroupType gt = gtypes[gtype];
        final ContactItem it = getGroup(groupPosition);

        final ContactItem next = getItemAfter(groupPosition);

        ItemHolder holder = null;
        GroupHolder groupHolder = null;

        if (convertView == null) {

            switch (gt) {
                case GROUP:
                    convertView = this.inflater.inflate(R.layout.list_row_call_log, null);
                    holder = new ItemHolder(convertView);
                    convertView.setTag(2131755836, holder);
                    break;

                case GROUP_SECTION:
                    convertView = this.inflater.inflate(R.layout.list_row_dialer_section, null);
                    groupHolder = new GroupHolder(convertView);
                    convertView.setTag(2131755836, groupHolder);
                    break;
            }
		} else {
            switch (gt) {
                case GROUP:
                    holder = (ItemHolder)convertView.getTag(2131755836);
                    break;

                case GROUP_SECTION:
                    groupHolder = (GroupHolder)convertView.getTag(2131755836);
                    break;
            }
        }
        if (it != null) {

            // Entry rows are filled only when code is non-blank and weight passes
            // Helpers.isValidFloat. holder is null for headers, so headers reach the label branch
            // below.
            if (holder != null && Helpers.isNotBlank(it.code) && Helpers.isValidFloat(it.weight)) {
                // True when the next group is a header, meaning this entry is the last one of its
                // day.
                boolean isLastChild = (next != null && next.isSection());
                // rowView is the separator view: it shows only while the group is collapsed and is
                // not the last of its day.
                if (!this.listView.isGroupExpanded(groupPosition) && !isLastChild)
                    holder.rowView.setVisibility(View.VISIBLE);
                else
                    holder.rowView.setVisibility(View.INVISIBLE);

				if (Helpers.isNotBlank(it.subtitle))
					holder.title.setText(it.subtitle);
				else
                	holder.title.setText(it.code);

				// Description "sms" in any case shows the SMS icon tinted with colors[0]; anything
				// else shows the call icon tinted with colors[1]. Each branch hides the other icon
				// because row views are reused.
				if (Helpers.isNotBlank(it.description) && it.description.equalsIgnoreCase("sms")) {
					holder.smsIcon.getBackground().setColorFilter(colors.get(0), PorterDuff.Mode.SRC_IN);
					holder.smsIcon.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
					holder.smsIcon.setVisibility(View.VISIBLE);
					holder.callIcon.setVisibility(View.GONE);
				} else {
					holder.callIcon.getBackground().setColorFilter(colors.get(1), PorterDuff.Mode.SRC_IN);
					holder.callIcon.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
					holder.callIcon.setVisibility(View.VISIBLE);
					holder.smsIcon.setVisibility(View.GONE);
				}
				if (gt == GroupType.GROUP) {
					if (!this.selectionMode) {
						holder.checkBox.setChecked(false);
						holder.checkBox.setVisibility(View.GONE);
						String tn = "r_" + it.text;
						String drawableUri = new StringBuilder("drawable://")
								.append(this.activity.getResources().getIdentifier(tn.toLowerCase(Locale.ROOT),
										"drawable", this.activity.getPackageName()))
								.toString();
						View rowView;
						rowView = holder.rowView;
						// The ImageLoader singleton is fetched on first use and then kept.
						if (this.imageLoader == null)
							this.imageLoader = ImageLoader.getInstance();
						// A failed display call is printed and the row is still returned.
						try {
							this.imageLoader.displayImage(drawableUri, holder.avatar,
									this.displayOptions, new ImageLoadListener(this, holder));
						} catch (Exception e) {
							e.printStackTrace();
						}
						convertView.setOnClickListener(new GroupToggleListener(this, groupPosition, rowView));
					} else {
						// Selection mode hides the avatar and shows the checkbox with the item's
						// stored selected state. Both the row and the checkbox get listeners that
						// carry the position and the holder.
						holder.avatar.setVisibility(View.INVISIBLE);
						holder.checkBox.setVisibility(View.VISIBLE);
						holder.checkBox.setChecked(it.selected);
						convertView.setOnClickListener(new CheckToggleListener(this, groupPosition, holder));
						holder.checkBox.setOnClickListener(new CheckChangeListener(this, groupPosition, holder));
					}
				}
				// extra holds the time and amount text built by reloadItems.
				holder.subtitle.setText(it.extra);
                holder.subtitle.setTypeface(this.typeface);
            }
            else if (groupHolder != null && Helpers.isNotBlank(it.detail)) {
                groupHolder.label.setText(it.detail);
            }
            // Both row kinds carry their day title under the second tag key.
            convertView.setTag(2131755835, it.detail);
        }
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from getGroupId: entry sequence numbers, and negative values for headers.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Returns the first item position holding that section number, found by indexOf. E.g. with
	 * [0,0,0,1,1], section 1 gives 3, the second header. Returns 0 when section is not below
	 * sectionIndex's size, and -1 when no item has that number.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (this.sectionIndex.size() > section)
			return this.sectionIndex.indexOf(section);
		else return 0;
	}

	/**
	 * Reads the section number stored for the position; e.g. position 4 in [0,0,0,1,1] gives 1.
	 * Positions past the end give 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (this.sectionIndex.size() > position)
			return this.sectionIndex.get(position);
		else return 0;
	}

	@Override
	public Object[] getSections() {
		// Labels from the last reloadItems, or null before the first call.
		return this.sections;
	}

	/**
	 * Item of the next group, or null at the last position; callers use it to find where a day
	 * ends.
	 */
	public ContactItem getItemAfter(int groupPosition) {
        if (this.items.size() > groupPosition+1) return this.items.get(groupPosition+1);
        else return null;
    }

	/**
	 * Rebuilds items from the contact cache in its iteration order. A header item is inserted
	 * whenever the day title changes. sectionIndex gets one entry per added item. Example: records
	 * on days A, A, B give items [hA, a1, a2, hB, b1] and sectionIndex [0, 0, 0, 1, 1].
	 */
	public void reloadItems()
	{
		// Rows follow the cache map's iteration order, since the loop does no sorting.
		LinkedHashMap<Long, ContactItem> contacts = ContactCache.getInstance().getContacts();
		this.totalCount = 0;
		ArrayList<String> sections = new ArrayList<String>();
		this.items.clear();
		this.sectionIndex.clear();

		String currentYear = BravirioUtils.currentYear();
		long sTime, now = System.currentTimeMillis();
		// 24*60*60*1000 fits in an int (86,400,000). Multiplying by 90L makes the product a long,
		// 7,776,000,000 ms, which an int could not hold.
		sTime = now - (24 * 60 * 60 * 1000 * 90L);      // 90 days ago
        int sectionCount=0;
		String previousTitle = null;

		for (Long key : contacts.keySet()) {
			ContactItem item = contacts.get(key);
			if (item == null)
				continue;
			// formatDateIfAfter receives the item's title and the cutoff. A "stop" result ends the
			// whole loop, so no later entries in the cache's order are added.
			String date = BravirioUtils.formatDateIfAfter(item.title, sTime);
			if (Helpers.equalsNullSafe(date, "stop"))
				break;
			String dayTitle, sect;
			// If the last four characters match currentYear by Helpers.equalsNullSafe, the last five characters
			// (separator and year) are dropped; otherwise the full date is kept.
			if (Helpers.isNotBlank(date) && date.length() > 5 &&
					Helpers.equalsNullSafe(currentYear, date.substring(date.length()-4)))
				dayTitle = date.substring(0, date.length()-5);
			else
				dayTitle = date;
			// sect is the day-month label kept for the fast-scroll sections; dayTitle is the
			// header text.
			sect = BravirioUtils.toDayMonth(item.title);
			// A new header starts whenever dayTitle differs from the previous one, compared
			// null-safely.
			if (!Helpers.equalsNullSafe(dayTitle, previousTitle)) {
				ContactItem nitem = new ContactItem();
				nitem.detail = dayTitle;
				this.items.add(nitem);
				sections.add(sect);
				previousTitle = dayTitle;
				// Each header takes the next section number.
				this.sectionIndex.add(sectionCount++);
			}
			String amount;
			// The formatted amount keeps only digits, ':', '.', ',' and '-', and any ':' then
			// becomes '.', which strips currency symbols and spaces. With no format, weight is
			// printed with three decimals, e.g. 0.25 gives "0.250" in a locale whose decimal mark
			// is '.'.
			if (numberFormat != null)
				amount = numberFormat.format(item.weight).replaceAll("[^0-9:.,-]", "").replace(":", ".");
			else
				amount = String.format("%.3f", item.weight);
            String amStr;
			
			// The currency name goes before the amount when symbolPosition is LEFT and after it
			// otherwise, e.g. "EUR 0.250" or "0.250 EUR".
			if (this.currency == null)
				amStr = amount;
			else if (this.currency.symbolPosition == Currency2.SymbolPosition.LEFT)
				amStr = new StringBuilder().append(this.currency.name).append(" ").append(amount).toString();
			else
				amStr = amount + " " + this.currency.name;

			// SMS entries show the time and amount; other entries also show sortOrder divided by
			// 60 as minutes, with the amount in brackets.
			if (Helpers.isNotBlank(item.description) && item.description.equalsIgnoreCase("sms"))
				item.extra = BravirioUtils.toTimeOfDay(item.title) + "   " + amStr;
			else
				item.extra = BravirioUtils.toTimeOfDay(item.title) + "   " + item.sortOrder / 60 + " Min (" + amStr + ")";
			// Each entry also carries its header's day title in detail, which both views store as
			// a tag.
			item.detail = dayTitle;
			this.totalCount++;
			this.items.add(item);
			
			// Each entry takes the section number of the latest header.
			this.sectionIndex.add(sectionCount - 1);
		}
		// One label per header, so the array length equals the number of distinct section numbers.
		this.sections = new String[sections.size()];
		sections.toArray(this.sections);
	}

	@Override
	public ContactItem getGroup(int groupPosition) {
        if (this.items.size() > groupPosition) return this.items.get(groupPosition);
        return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		ContactItem item = getGroup(groupPosition);
		// Entries use their sequence number. Headers and out-of-range positions use the bit
		// complement of the position, which is negative for any position of 0 or more, e.g. 3
		// gives -4.
		return (item != null && !item.isSection()) ? item.sequence : ~groupPosition;
	}

	public void setAllSelected(boolean selected) {
		
		// Acts as a toggle: asking to select all when every entry is already selected clears them
		// instead. E.g. totalCount 5 and selectedCount 5 give value false and selectedCount 0.
		boolean value = selected && this.selectedCount != this.totalCount;
		this.selectedCount = 0;
		for ( ContactItem item : items ) {
			// Headers are skipped: their flag is left alone and they are not counted.
			if (item != null && !item.isSection()) {
				item.selected = value;
				if (value) this.selectedCount++;
			}
		}
		// The fragment refreshes its count before the list redraws the checkboxes.
		this.fragment.updateSelectionCount();
		notifyDataSetChanged();
	}

    @SuppressWarnings("UnusedDeclaration")
    public ArrayList<Long> getSelectedIds() {
        ArrayList<Long> list = new ArrayList<Long>();
        if (items.size() > 0) {
            for (ContactItem item: items) {
                if (item.selected && !item.isSection())
                    list.add(item.sequence);
            }
        }
        return list;
    }

	public class GroupHolder {
		TextView label;
        public GroupHolder(View v) {
            this.label = (TextView) v.findViewById(R.id.label);
        }
    }

    /**
     * Holder for the child action row; both buttons are tinted white once, when the holder is
     * created.
     */
    public class ChildHolder {
        ImageButton primaryButton, secondaryButton;
        View separator;

        public ChildHolder(View v) {
            this.primaryButton = (ImageButton) v.findViewById(R.id.left);
            this.primaryButton.setColorFilter(Color.WHITE);
            this.secondaryButton = (ImageButton) v.findViewById(R.id.center);
            this.secondaryButton.setColorFilter(Color.WHITE);

            this.separator = v.findViewById(R.id.separator);
        }
    }

	/**
	 * Views of one entry row; rowView is bound to the separator id.
	 */
	public class ItemHolder {
		TextView title, subtitle;
		ImageView callIcon, smsIcon;
		ImageView avatar;
		CheckBox checkBox;
        View rowView;

		public ItemHolder(View v) {
			this.title = (TextView) v.findViewById(R.id.title);
			this.subtitle = (TextView) v.findViewById(R.id.subtitle);
			this.callIcon = (ImageView) v.findViewById(R.id.first);
			this.smsIcon = (ImageView) v.findViewById(R.id.second);
			this.avatar = (ImageView) v.findViewById(R.id.flag);
			this.checkBox = (CheckBox) v.findViewById(R.id.check);
			this.rowView = v.findViewById(R.id.separator);
			// The touch listener moves the ripple hotspot, which needs API 21.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				v.setOnTouchListener(new RippleTouchListener2(this, CallHistoryAdapter.this, v));
			}
		}
	}
}
