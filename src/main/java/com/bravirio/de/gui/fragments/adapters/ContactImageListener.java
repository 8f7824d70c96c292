/*
 * Handles image-load callbacks for a contact picture in ContactsAdapter3. Start and complete do
 * nothing. On failure or cancellation the ImageView gets a generated initial-badge avatar instead.
 * It is built at the view's current size from the title, both padding values and an entry of
 * ContactsAdapter3.randomIds picked by position. Any exception while building it is printed and
 * the view is left unchanged.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bravirio.de.utils.AvatarRenderer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

 class ContactImageListener implements ImageLoadingListener {
    final ContactsAdapter3 host;
    /**
     * Padding passed per image; the renderer also receives the adapter's own paddingPx.
     */
    final int paddingPx;
    final int position;
    final String title;

    ContactImageListener(ContactsAdapter3 contactsAdapter, int position, String title, int paddingPx) {
        this.host = contactsAdapter;
        this.position = position;
        this.title = title;
        this.paddingPx = paddingPx;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The modulo wraps position into randomIds, so rows reuse entries cyclically: position 7
        // with 3 entries picks index 1. An empty randomIds would throw ArithmeticException, which
        // the catch prints.
        try {
        	((ImageView) view).setImageBitmap(AvatarRenderer.createBadgedInitialAvatar(this.host.activity.getBaseContext(), view.getWidth(), view.getHeight(), (Integer) ContactsAdapter3.randomIds.get(this.position % ContactsAdapter3.randomIds.size()), this.title, this.paddingPx, this.host.paddingPx));          
        } catch (Exception ex) {
        	ex.printStackTrace(); 
        } 
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        try {
        	((ImageView) view).setImageBitmap(AvatarRenderer.createBadgedInitialAvatar(this.host.activity.getBaseContext(), view.getWidth(), view.getHeight(), (Integer) ContactsAdapter3.randomIds.get(this.position % ContactsAdapter3.randomIds.size()), this.title, this.paddingPx, this.host.paddingPx));          
        } catch (Exception ex) {
        	ex.printStackTrace(); 
        }      
    }

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {		
	}

}
