/*
 * Holds references to the views of a contact list item and uses them to show a contact photo and
 * to apply one of two themes. The constructor looks up each subview once, attaches one shared
 * click listener to the row and panel layouts, and builds the image options used for photo loads.
 * loadContactPhoto turns the contact into a contacts-provider photo URI and passes it to the
 * Universal Image Loader. When there is no contact or no usable URI, it draws a generated avatar
 * instead. applyTheme reads the custom-theme preference, then shows, hides and tints views found
 * under the root view.
 */
package com.bravirio.de.gui.fragments.views;

import android.animation.AnimatorInflater;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.model.Contact;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.AvatarRenderer;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.widgets.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.chat.inject.AppHelpers.Helpers;

/**
 * The Class ContactItemHolder caches references to the subviews of a contact item.
 */
public class ContactItemHolder
{
    static
    {
        ContactItemHolder.class.getSimpleName();
    }

    public TextView nameView;
    public TextView detailView;
    public TextView statusText;
    /**
     * Built once in the constructor and reused by every photo load from this holder.
     */
    private final DisplayImageOptions imageOptions;
    public final View rootView;
    public final Context context;
    public ImageView photoView;
    public ImageView iconView;
    public ImageView avatarBadge;
    public ImageView arrowImage;
    /**
     * Pixel size derived from 16dp; it is passed to the avatar renderer as its last argument.
     */
    final int avatarSize;
    public RelativeLayout firstRow;
    public RelativeLayout secondRow;
    public RelativeLayout thirdRow;
    public RelativeLayout checkableLayout;
    public RelativeLayout actionLayout;
    public RelativeLayout animatedPanel;
    public RelativeLayout hiddenPanel;
    public RelativeLayout bottomRow;
    private RelativeLayout sortChipLayout;
    private LinearLayout actionBar;
    private RelativeLayout newsfeedRow;

    private RelativeLayout inputLayout;
    private RelativeLayout secondInputLayout;

    /**
     * Instantiates a new contact item holder.
     *
     * @param rootView the root view
     * @param context  the context
     */
    public ContactItemHolder(View rootView, Context context, View.OnClickListener listener)
    {
        this.rootView = rootView;
        this.context = context;
        // Contact Image
        photoView = (ImageView) rootView.findViewById(R.id.photoImage);
        iconView = (ImageView) rootView.findViewById(R.id.iconView);
        nameView = (TextView) rootView.findViewById(R.id.nameText);
        detailView = (TextView) rootView.findViewById(R.id.detailText);
        firstRow = (RelativeLayout) rootView.findViewById(R.id.first);
        secondRow = (RelativeLayout) rootView.findViewById(R.id.second);
        thirdRow = (RelativeLayout) rootView.findViewById(R.id.third);
        arrowImage = (ImageView) rootView.findViewById(R.id.arrowImage);
        animatedPanel = (RelativeLayout) rootView.findViewById(R.id.animatedPanel);
        hiddenPanel = (RelativeLayout) rootView.findViewById(R.id.hiddenPanel);
        actionLayout = (RelativeLayout) rootView.findViewById(R.id.actionlayout);
        checkableLayout = (RelativeLayout) rootView.findViewById(R.id.checkablelayout);
        rootView.findViewById(R.id.panel);
        bottomRow = (RelativeLayout) rootView.findViewById(2131231649);
        rootView.findViewById(R.id.arrowImage2);
        sortChipLayout = (RelativeLayout) rootView.findViewById(R.id.filter_chip_sort);
        actionBar = (LinearLayout) rootView.findViewById(R.id.filter_action_bar);
        newsfeedRow = (RelativeLayout) rootView.findViewById(R.id.rlAppNewsfeed);
        inputLayout = (RelativeLayout) rootView.findViewById(R.id.addInputRow);
        secondInputLayout = (RelativeLayout) rootView.findViewById(R.id.addInputRow2);
        avatarBadge = (ImageView) rootView.findViewById(R.id.avatarbadge);
        statusText = (TextView) rootView.findViewById(R.id.statusText);

        // One listener instance serves all of these layouts. Each click reaches it with the
        // clicked view, which is how the sources can be told apart.
        BravirioUtils.setClickListeners(listener, firstRow, bottomRow, secondRow, thirdRow, animatedPanel, hiddenPanel, actionLayout, checkableLayout, sortChipLayout, actionBar,
                newsfeedRow, inputLayout, secondInputLayout);

        // Photos are drawn round, kept in the memory cache but not on disk, and decoded as
        // RGB_565, which uses two bytes per pixel instead of four.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new CircleBitmapDisplayer());
        // A resource id of 0 means no placeholder image is shown while the photo loads.
        builder.showImageOnLoading(0);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        // set contact photo right size
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptions = builder.build();
        // The cast to int drops any fractional pixel from the converted size.
        avatarSize = (int) Helpers.dpToPx(16.0F, context);
    }

    /**
     * Load contact photo.
     *
     * @param contact the contact
     */
    public void loadContactPhoto(Contact contact)
    {
        // A null contact skips the lookup entirely and goes to the placeholder avatar in the outer
        // else branch.
        if (contact != null)
        {
            ImageLoader imageLoader = ImageLoader.getInstance();

            String url = null;

            // Appends the contact's value as the final path segment of the contacts content URI.
            Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.lastModified);
            if (person != null && Helpers.isNotBlank(person.toString()) )
            {
                // Appending the photo directory yields the photo sub-URI of that contact entry.
                Uri uri = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                if (uri != null)
                    url = uri.toString();
            }

            // url stays null if either earlier check fails, which sends control to the generated
            // avatar.
            if(Helpers.isNotBlank(url))
            {
                try
                {
                    // A new ImageLoadListener is created per call and given this holder, so it can
                    // reach the holder's views.
                    imageLoader.displayImage(url, photoView, imageOptions, new ImageLoadListener(this));
                }
                catch (Exception e)
                {
                    // Errors are printed and not rethrown, so the caller carries on with the next
                    // item.
                    e.printStackTrace();
                }
            }
            else
            {
                try
                {
                    // Fallback avatar with equal width and height taken from the same dimension
                    // resource, in the 200 shade of orange.
                    photoView.setImageBitmap(AvatarRenderer.createImageAvatar(context, (int) context.getResources().getDimension(
                            R.dimen.list_item_selection_color_height), (int) context.getResources().getDimension(R.dimen.list_item_selection_color_height),
                            (ColorPalettes.getShade(ColorPalettes.ColorName.ORANGE, 200)), avatarSize));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            try
            {
                // Same placeholder as the blank-URL branch, used when no contact is given.
                photoView.setImageBitmap(AvatarRenderer.createImageAvatar(context, (int) context.getResources().getDimension(
                        R.dimen.list_item_selection_color_height), (int) context.getResources().getDimension(R.dimen.list_item_selection_color_height),
                        (ColorPalettes.getShade(ColorPalettes.ColorName.ORANGE, 200)), avatarSize));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Applies the custom or default treatment according to the preference, then tints the icons
     * that both themes share.
     */
    public void applyTheme()
    {
        // Custom theme: the search and filter top bars are hidden and the filter action bar is
        // shown in their place.
        if(AppPreferences.isCustomTheme())
        {
            rootView.findViewById(R.id.searchbar_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.filter_topbar_container).setVisibility(View.GONE);
            // State-list animators and setElevation exist only from API 21, so older devices show
            // the action bar without elevation.
            if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
            {
                actionBar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context,
                        R.animator.m_3_tabbar_elevate_animation));
                // The integer resource is used directly as the elevation value in pixels.
                actionBar.setElevation(context.getResources().getInteger(R.integer.elevation));
            }
            actionBar.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.create_bottom_menu_phone_imageview).getBackground().setColorFilter(
                    context.getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_IN);
            rootView.findViewById(R.id.new_message).getBackground().setColorFilter(
                    context.getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_IN);
            ((TextView) rootView.findViewById(R.id.bottom_menu_title1)).setTextColor(context.getResources().getColor(2131034236));
            ((TextView) rootView.findViewById(R.id.bottom_menu_title)).setTextColor(context.getResources().getColor(2131034236));
        }
        else
        {
            // Default theme reverses the bar visibility and tints the two bottom-menu backgrounds
            // deep purple, with white titles.
            rootView.findViewById(R.id.searchbar_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.filter_topbar_container).setVisibility(View.VISIBLE);
            // Looked up by id here instead of through the actionBar field; both use the same id.
            rootView.findViewById(R.id.filter_action_bar).setVisibility(View.GONE);

            rootView.findViewById(R.id.create_bottom_menu_phone_imageview).getBackground().setColorFilter(
                    ColorPalettes.getShade(ColorPalettes.ColorName.DEEP_PURPLE, 200), PorterDuff.Mode.SRC_IN);
            rootView.findViewById(R.id.new_message).getBackground().setColorFilter(
                    ColorPalettes.getShade(ColorPalettes.ColorName.DEEP_PURPLE, 200), PorterDuff.Mode.SRC_IN);
            ((TextView) rootView.findViewById(R.id.bottom_menu_title1)).setTextColor(context.getResources().getColor(R.color.white));
            ((TextView) rootView.findViewById(R.id.bottom_menu_title)).setTextColor(context.getResources().getColor(R.color.white));
        }
        // These tints run for both themes. SRC_IN keeps each background's shape and replaces its
        // colour.
        rootView.findViewById(R.id.saved_messages_icon).getBackground().setColorFilter(
                ColorPalettes.getShade(ColorPalettes.ColorName.DEEP_PURPLE, 200), PorterDuff.Mode.SRC_IN);
        rootView.findViewById(R.id.archived_chats_icon).getBackground().setColorFilter(
                ColorPalettes.getShade(ColorPalettes.ColorName.INDIGO, 200), PorterDuff.Mode.SRC_IN);
        rootView.findViewById(R.id.add_user_icon).getBackground().setColorFilter(
                ColorPalettes.getShade(ColorPalettes.ColorName.INDIGO, 200), PorterDuff.Mode.SRC_IN);
        rootView.findViewById(R.id.avatarbadge).getBackground().setColorFilter(
                ColorPalettes.getShade(ColorPalettes.ColorName.INDIGO, 200), PorterDuff.Mode.SRC_IN);
        rootView.findViewById(R.id.create_secret_iconbg).getBackground().setColorFilter(
                ColorPalettes.getShade(ColorPalettes.ColorName.INDIGO, 200), PorterDuff.Mode.SRC_IN);
        rootView.findViewById(R.id.new_group).getBackground().setColorFilter(
                ColorPalettes.getShade(ColorPalettes.ColorName.INDIGO, 200), PorterDuff.Mode.SRC_IN);
        rootView.findViewById(R.id.new_channel).getBackground().setColorFilter(
                -9789217, PorterDuff.Mode.SRC_IN);
        rootView.findViewById(R.id.invite_friend).getBackground().setColorFilter(
                ColorPalettes.getShade(ColorPalettes.ColorName.INDIGO, 200), PorterDuff.Mode.SRC_IN);
        rootView.findViewById(R.id.app_settings_settings).getBackground().setColorFilter(
                ColorPalettes.getShade(ColorPalettes.ColorName.INDIGO, 200), PorterDuff.Mode.SRC_IN);
    }

}
