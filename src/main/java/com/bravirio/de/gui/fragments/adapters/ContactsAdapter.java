/*
 * Shows a searchable contact list in a RecyclerView. Each row has a phone number, a text line, a
 * round photo or coloured placeholder, and an optional country flag. The list starts empty and is
 * replaced whole by search, which asks ContactManager to filter. Binding loads photos and flag
 * drawables through the Universal Image Loader singleton with one shared set of display options.
 * Photo failures go to ContactPhotoLoadListener and flag results to FlagVisibilityListener, both
 * of which act on the bound view holder. Row clicks report the contact and its position to the
 * IndexedCallback.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.listener.IndexedCallback;
import com.bravirio.de.model.Contact;
import com.bravirio.de.utils.AvatarRenderer;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.widgets.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Locale;

public class ContactsAdapter extends RecyclerView.Adapter {

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    Context context;
    /**
     * Twenty random shades chosen once per adapter; rows whose positions are equal modulo 20 share
     * a colour.
     */
    ArrayList<Integer> placeholderColors;
    int avatarRadius;
    private int avatarSize;
    private ArrayList<Contact> contacts;

    private IndexedCallback selectionListener;

    public ContactsAdapter(Context context, ArrayList<Contact> contacts, IndexedCallback selectionListener) {
        this.context = context;
        this.selectionListener = selectionListener;
        // The contacts passed in are only counted, never kept, so no rows appear until search is
        // called.
        this.contacts = new ArrayList<>();
        new StringBuilder("init contacts size ").append(contacts.size()).toString();
        avatarSize = (int) context.getResources().getDimension(R.dimen.unified_avatar_size);
        // Corner radius for placeholders: 16 dp converted to pixels for this device.
        avatarRadius = (int) Helpers.dpToPxScaled(16.0F, context.getApplicationContext());

        placeholderColors = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            placeholderColors.add(ColorPalettes.getRandomShade(200));
        }

        // Applies to both photos and flags: circular display, nothing shown while loading
        // (resource 0), memory cache only, exact stretch to the view, and RGB_565 decoding at two
        // bytes per pixel with no alpha.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new CircleBitmapDisplayer());
        builder.showImageOnLoading(0);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();
    }

    @Override
    public int getItemCount() {

        // contacts is null when filtering yields null, and the list then shows as empty.
        if (contacts != null)
            return contacts.size();
        return 0;

    }

    @Override
    public long getItemId(int position) {
        if (contacts != null) {
            Contact contact = contacts.get(position);
            // Id hashed from the contact's fields
            int result = 31 + (contact.displayName == null ? 0 : contact.displayName.hashCode());
            result = 31 * result + (contact.firstName == null ? 0 : contact.firstName.hashCode());
            result = 31 * result + contact.sortKey;
            result = 31 * result + (contact.company == null ? 0 : contact.company.hashCode());
            // The int hash is widened to long. Contacts equal in display name, first name, sortKey
            // and company get the same id.
            return result;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactHolder = (ContactViewHolder) holder;
        Contact contact = contacts.get(position);

        String localCountryCode = AppPreferences.getCountry3LetterCode();

        // Assumes every contact has at least one phone, since get(0) throws on an empty phones
        // list. Blank values clear the text so a recycled row shows nothing stale.
        if (Helpers.isNotBlank(contact.phones.get(0).number))
            contactHolder.phoneText.setText(contact.phones.get(0).number);
        else
            contactHolder.phoneText.setText("");

        // The second text line is filled from notes; blank notes clear it for the same recycling
        // reason.
        if (Helpers.isNotBlank(contact.notes))
            contactHolder.nameText.setText(contact.notes);
        else
            contactHolder.nameText.setText("");


        final String imageUri;
        int sortKey = contact.sortKey;
        if (sortKey < 0) {
            imageUri = null;
        } else {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, sortKey);
            if (uri == null || !Helpers.isNotBlank(uri.toString())) {
                imageUri = null;
            } else {
                Uri contactUri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                imageUri = contactUri == null ? null : contactUri.toString();
            }
        }
        // The loader singleton is fetched lazily on first bind and reused afterwards.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // With no photo URI, the placeholder is drawn at once at avatarSize, in the same colour
        // getColor returns for this position.
        if (Helpers.isBlank(imageUri)) {
            try {
                contactHolder.avatar.setImageBitmap(
                        AvatarRenderer.createImageAvatar(
                                context,
                                avatarSize,
                                avatarSize,
                                placeholderColors.get(position % placeholderColors.size()),
                                avatarRadius));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Asynchronous load; the listener swaps in a placeholder if loading fails or is
                // cancelled.
                imageLoader.displayImage(
                        imageUri,
                        contactHolder.avatar,
                        displayOptions,
                        new ContactPhotoLoadListener(ContactsAdapter.this, contactHolder, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String country2LetterCode = contact.getFirstPhoneCountryCode();

        // The flag shows only when the first phone's code differs, ignoring case, from "r_" plus
        // the local three-letter code. A null code hides it.
        if (country2LetterCode != null && !country2LetterCode.equalsIgnoreCase("r_" + localCountryCode)) {
            String url =
                    new StringBuilder("drawable://")
                            .append(
                                    context.getResources()
                                            .getIdentifier(country2LetterCode.toLowerCase(Locale.ROOT), "drawable", context.getPackageName()))
                            .toString();
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            try {
                imageLoader.displayImage(
                        url,
                        contactHolder.flag,
                        displayOptions,
                        new FlagVisibilityListener(ContactsAdapter.this, contactHolder));
            } catch (Exception e) {
                e.printStackTrace();

            }

        } else contactHolder.flag.setVisibility(View.INVISIBLE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);

        return new ContactViewHolder(view);
    }

    public void search(String query)
    {
        // A null or empty query leaves an empty list. Otherwise the filter result replaces it, and
        // getItemCount treats a null result as empty.
        contacts = new ArrayList<>();
        if(query != null && !query.isEmpty())
        contacts = ContactManager.getInstance().filterContacts(query, true, false);
        String contactsSize = "";
        if(contacts != null)
            contactsSize = contacts.size() + "";
        // A full refresh is needed because the whole list object was swapped.
        notifyDataSetChanged();

    }

    class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView phoneText, nameText;
        ImageView avatar, flag;

        public ContactViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.contactIcon);
            nameText = (TextView) itemView.findViewById(R.id.name);
            flag = (ImageView) itemView.findViewById(R.id.icFlag);
            phoneText = (TextView) itemView.findViewById(R.id.number);
            phoneText.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row was removed or the data changed before layout caught up,
            // so the click is dropped.
            if (position == RecyclerView.NO_POSITION) return;
            selectionListener.onItemSelected(contacts.get(position), position);

        }
    }

    /**
     * Same modulo choice as binding: position 25 maps to index 5.
     */
    public int getColor(int pos)
    {
        return placeholderColors.get(pos % placeholderColors.size());
    }

}
