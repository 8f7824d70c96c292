/*
 * Backs a ListView of contact rows grouped under date headers, and lets the list jump between
 * those headers as a SectionIndexer. setGroupedItems flattens a map of groups into one row list,
 * adding a header row wherever the formatted date changes, and records for every row the index of
 * its header. getView then binds header rows and contact rows through view holders kept in each
 * row's tags. A contact row shows the address-book name and photo when its subtitle matches a
 * known number; otherwise it shows the row title and a generated avatar whose colour comes from a
 * static palette shared with ThumbnailLoadListener. Clicks go through PositionClickListener to the
 * listener given to the constructor.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.chat.inject.AppHelpers;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bravirio.de.R;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.ListItem;
import com.bravirio.de.widgets.CircleBitmapDisplayer;
import com.bravirio.de.utils.AvatarRenderer;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.utils.BravirioUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Package-visible because ThumbnailLoadListener reads it to get a context for fallback
     * avatars.
     */
    final Activity activity;
    private final ArrayList<ListItem> items;
    /**
     * One entry per row of items, in the same order: header rows hold their own section number,
     * and contact rows hold the number of the header above them.
     */
    private final ArrayList<Integer> sectionPositions;
    private final LayoutInflater inflater;
    /**
     * Read by PositionClickListener, together with listView, to report row clicks.
     */
    final AdapterView.OnItemClickListener itemClickListener;
    final ListView listView;
    /**
     * Scroller labels, one per header, built as day-month strings by setGroupedItems; null until
     * that method first runs with a non-null map.
     */
    private String[] sections;
    /**
     * Start of today, taken at construction; rows newer than this get the recent header and a time
     * stamp.
     */
    private final long recentThreshold;
    /**
     * Despite the name, holds startOfYearMillis; rows after it but not after recentThreshold get a
     * day-month header.
     */
    private final long weekThreshold;
    /**
     * 16dp in pixels, passed as the inner padding of generated avatars here and in
     * ThumbnailLoadListener.
     */
    final int iconPadding;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private final int thumbnailSize;
    private Typeface typeface;
    /**
     * Static palette shared by all instances and ThumbnailLoadListener, so a row at a given
     * position gets the same colour from getView, getPlaceholderColor and the failure callbacks.
     */
    static ArrayList<Integer> placeholderColors = new ArrayList<Integer>();

    static {
        ContactListAdapter.class.getName();
    }

    public ContactListAdapter(Activity activity, AdapterView.OnItemClickListener itemClickListener, ListView listView) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.listView = listView;
        items = new ArrayList<ListItem>();
        sectionPositions = new ArrayList<Integer>();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Photo options: circular display, memory cache only, no image while loading, and RGB_565
        // bitmaps, which use two bytes per pixel instead of four.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new CircleBitmapDisplayer());
        builder.showImageOnLoading(0);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();
        // The palette is filled only while it is empty, so later adapters reuse the same 20
        // colours.
        if (placeholderColors.size() == 0) {
            for (int i=0; i<20; i++) {
                placeholderColors.add(ColorPalettes.getRandomShade(200));
            }
        }
        Resources resources = activity.getResources();
        thumbnailSize = (int)resources.getDimension(R.dimen.contact_list_thumb_dimensions);
        imageLoader = ImageLoader.getInstance();

        typeface = Typeface.createFromAsset(activity.getAssets(), "Roboto_Light.ttf");
        // Both thresholds are taken once here, so an adapter kept past midnight still compares
        // against the earlier day's start.
        recentThreshold = BravirioUtils.startOfTodayMillis();
        weekThreshold = BravirioUtils.startOfYearMillis();
        iconPadding = (int)AppHelpers.Helpers.dpToPxScaled(16.0f, activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        if (item != null && item.isSection()) {
            return ContactItemViewType.SECTION.ordinal();
        }
        return ContactItemViewType.USER.ordinal();
    }

    /**
     * Stored values are per row: a header gets the count of earlier headers, an item the index of
     * its header. Rows [header, item, item, header, item] give [0, 0, 0, 1, 1].
     */
    @Override
    public int getPositionForSection(int section) {
        // A section number not below the row count gives row 0.
        if (this.sectionPositions.size() > section) {
            // indexOf finds the first row holding this number, which is the header row because
            // setGroupedItems stores each header before its items; with [0, 0, 0, 1, 1], section 1
            // gives row 3.
            return this.sectionPositions.indexOf(section);
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Reads the stored header index for the row, so row 4 of [0, 0, 0, 1, 1] gives section 1;
        // rows past the end give section 0.
        if (this.sectionPositions.size() > position) {
            return this.sectionPositions.get(position);
        }
        return 0;

    }

    @Override
    public Object[] getSections() {
        // Returns the field itself, not a copy; it is null before setGroupedItems has run.
        return this.sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is worked out the same way as in getItemViewType; the case labels 0 and 1 below
        // depend on USER and SECTION keeping that enum order.
        ContactItemViewType[] values = ContactItemViewType.values();
        ListItem listItem = getItem(position);
        int type = ContactItemViewType.USER.ordinal();
        if (listItem != null && listItem.isSection()) {
            type = ContactItemViewType.SECTION.ordinal();
        }
        type = values[type].ordinal();
        ContactHolder contactHolder = null;
        ContactSectionHolder sectionHolder = null;
        listItem = getItem(position);
        ListItem nextListItem = null;
        // The next row is read so that a contact row directly above a header can hide its divider.
        if (this.items != null && this.items.size() > position + 1) {
            nextListItem = this.items.get(position + 1);
        }
        // A new row inflates the layout for its type and keeps its holder in the category_layout
        // tag; ListView hands back recycled views only of the same type, so a reused tag holds the
        // matching holder.
        if (convertView == null) {
            switch (type) {
                case 0: {
                    convertView = inflater.inflate(R.layout.contact_widget_thumb_item, null);
                    contactHolder = new ContactHolder(convertView);
                    convertView.setTag(R.id.category_layout, contactHolder);
                    break;
                }
                case 1: {
                    convertView = inflater.inflate(R.layout.contact_section_item, null);
                    sectionHolder = new ContactSectionHolder(convertView);
                    convertView.setTag(R.id.category_layout, sectionHolder);
                    break;
                }
            }
        } else {
            switch (type) {
                case 0: {
                    contactHolder = (ContactHolder)convertView.getTag(R.id.category_layout);
                    break;
                }
                case 1: {
                    sectionHolder = (ContactSectionHolder)convertView.getTag(R.id.category_layout);
                    break;
                }
            }
        }
        if (listItem != null) {
            if (contactHolder != null) {
                // Hide the divider when the next item is a section
                if (nextListItem != null && nextListItem.isSection()) {
                    contactHolder.divider.setVisibility(View.INVISIBLE);
                } else {
                    contactHolder.divider.setVisibility(View.VISIBLE);
                }
                Contact contact = null;

                // The subtitle is looked up as a phone number in ContactManager; a blank subtitle
                // skips the lookup and goes straight to the fallback name and avatar.
                if (AppHelpers.Helpers.isNotBlank(listItem.subtitle)) {
                    contact = ContactManager.getInstance().findContactByNumber(listItem.subtitle);
                }

                if (contact != null && AppHelpers.Helpers.isNotBlank(contact.displayName)) {
                    contactHolder.name.setText(contact.displayName);

                    // The contact's sortKey is used as the row id in the contacts URI, and
                    // appending photo points at that contact's photo entry.
                    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.sortKey);
                    Uri person = Uri.withAppendedPath(contactUri, "photo");

                    // Trigger loading of new image on view
                    if(imageLoader == null){
                        imageLoader = ImageLoader.getInstance();
                    }

                    // Loading is asynchronous, and ThumbnailLoadListener puts in a generated
                    // avatar if it fails or is cancelled; exceptions raised while starting the
                    // load are only logged.
                    try {
                        imageLoader.displayImage(person.toString(), contactHolder.photo, this.displayOptions, new ThumbnailLoadListener(this, contactHolder, position));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    contactHolder.name.setText(listItem.title);
                    try {
                        // Uses the same colour rule as getPlaceholderColor: position 23 picks
                        // colour 3 of 20.
                        Bitmap fallBack = AvatarRenderer.createImageAvatar(this.activity.getBaseContext(), this.thumbnailSize, this.thumbnailSize, placeholderColors.get(position % placeholderColors.size()), this.iconPadding);
                        contactHolder.photo.setImageBitmap(fallBack);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The text is reset on every bind because the view may be recycled from another
                // row.
                if (AppHelpers.Helpers.isNotBlank(listItem.key)) {
                    contactHolder.detail.setText(listItem.key);
                } else {
                    contactHolder.detail.setText("");
                }

                // setGroupedItems fills extra only for rows after the start of today, so only
                // those rows show a short time from sortOrder; the others collapse the time view.
                if (AppHelpers.Helpers.isNotBlank(listItem.extra)) {
                    contactHolder.time.setText(BravirioUtils.formatTimeShort(listItem.sortOrder));
                    contactHolder.time.setVisibility(View.VISIBLE);
                } else {
                    contactHolder.time.setVisibility(View.GONE);
                }

                // The typeface is loaded once in the constructor and reapplied on every bind.
                contactHolder.time.setTypeface(typeface);
                contactHolder.detail.setTypeface(typeface);

            } else if (sectionHolder != null) {
                // Header rows carry their title in summary, which setGroupedItems sets.
                sectionHolder.title.setText(listItem.summary);
            }
        }

        // Add Click Listener
        convertView.setOnClickListener(new PositionClickListener(this, position));

        // Tag the row with its section title
        convertView.setTag(R.id.category, listItem.summary);

        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        // Two types, matching the two layouts inflated in getView; ListView recycles views only
        // within the same type.
        return ContactItemViewType.values().length;
    }

    @Override
    public ListItem getItem(int position) {
        // Out-of-range positions return null instead of throwing, which getItemViewType and
        // getView rely on.
        if (items == null || items.size() <= position || position < 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id; PositionClickListener passes the same value as the id
        // on click.
        return position;
    }

    /**
     * Public access to the avatar colour for a row; position 45 gives colour 5 of the 20.
     */
    public int getPlaceholderColor(int position) {
        return placeholderColors.get(position % placeholderColors.size());
    }

    /**
     * Replaces all rows with one row per non-empty group, namely that group's last entry, with a
     * header before it whenever its formatted date differs from the previous header's; a null map
     * leaves rows and sections unchanged. Groups are read in map insertion order. Example: last
     * entries from today 09:00, today 08:00 and an earlier day this year give [recent header,
     * item, item, day-month header, item] with sectionPositions [0, 0, 0, 1, 1].
     */
    public void setGroupedItems(LinkedHashMap<String, ArrayList<ListItem>> groupedItems) {
        String lastSection = null;
        int position = 0;

        if (groupedItems != null) {
            items.clear();
            sectionPositions.clear();

            ArrayList<String> sectionLabels = new ArrayList<String>();
            for (String dateKey : groupedItems.keySet()) {
                ArrayList<ListItem> entries = groupedItems.get(dateKey);
                if (AppHelpers.Helpers.isNonEmptyList(entries)) {
                    // Only the last entry of each group is shown, and its sortOrder decides both
                    // the date key and the header title.
                    ListItem listItem = entries.get(entries.size() - 1);

                    // The map key is replaced by the formatted date, so adjacent groups that fall
                    // on the same date share one header.
                    dateKey = BravirioUtils.formatDate(listItem.sortOrder);

                    String daySection = BravirioUtils.formatDayMonthDot(listItem.sortOrder);

                    String sectionHeaderTitle;
                    String optionalSummary = null;

                    // The title depends on age: after today's start it is the recent string, with
                    // a short time in extra; after the year's start it is day-month; otherwise it
                    // is a full date.
                    if (listItem.sortOrder > this.recentThreshold) {
                        optionalSummary = BravirioUtils.formatTimeShort(listItem.sortOrder);
                        sectionHeaderTitle = this.activity.getResources().getString(R.string.recent);
                    } else if (listItem.sortOrder > this.weekThreshold) {
                        sectionHeaderTitle = BravirioUtils.formatDayMonth(listItem.sortOrder);
                    } else {
                        sectionHeaderTitle = BravirioUtils.formatDate(listItem.sortOrder);
                    }

                    // Compared trimmed and case-insensitively, and only against the previous
                    // header, so equal dates in non-adjacent groups get separate headers.
                    if (AppHelpers.Helpers.equalsIgnoreCaseTrimmed(dateKey, lastSection) == false) {
                        lastSection = dateKey;

                        ListItem dateBar = new ListItem();
                        dateBar.summary = sectionHeaderTitle;
                        items.add(dateBar);
                        sectionLabels.add(daySection);
                        // A header stores the current header count, then the counter moves on, so
                        // the items below store position - 1, the index of this header.
                        sectionPositions.add(position);
                        position++;
                    }
                    // Overwrites summary and extra on the caller's ListItem; getView reads extra
                    // to decide whether to show the time, and uses summary as the row tag.
                    listItem.summary = sectionHeaderTitle;
                    listItem.extra = optionalSummary;
                    items.add(listItem);
                    sectionPositions.add(position - 1);
                }
            }
            // Labels are the day-month strings, one per header, in header order.
            this.sections = new String[sectionLabels.size()];
            sectionLabels.toArray(this.sections);
        }
    }

    /**
     * Caches a contact row's child views so getView needs no lookups on recycled rows; also
     * attaches ContactTouchListener to the row.
     */
    public class ContactHolder {
        final TextView name;
        final TextView detail;
        final TextView time;
        final ImageView photo;
        final View divider;

        public ContactHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.contact_widget_item_name);
            this.detail = (TextView) view.findViewById(R.id.contact_widget_item_detail);
            this.time = (TextView) view.findViewById(R.id.contact_widget_item_time);
            this.photo = (ImageView) view.findViewById(R.id.contact_widget_item_icon);
            this.divider = view.findViewById(R.id.widget_item_divider);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.cal_widget_item_layout);
            int sdkVersion = Build.VERSION.SDK_INT;
            view.setOnTouchListener(new ContactTouchListener(this, ContactListAdapter.this));
        }
    }

    public class ContactSectionHolder {
        TextView title;

        public ContactSectionHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.contact_widget_section_title);
        }
    }

    /**
     * The order sets the type numbers used by getItemViewType and by the case labels in getView;
     * reordering would swap the layouts.
     */
    public enum ContactItemViewType {
        USER,
        SECTION;
    }
}
