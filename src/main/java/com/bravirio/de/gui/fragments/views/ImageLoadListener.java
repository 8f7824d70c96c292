/*
 * Image-loader listener for a contact row that puts a generated avatar, in shade 200 of the orange
 * palette, into the holder's photo view when a load fails or is cancelled; start and completion
 * are ignored.
 */
package com.bravirio.de.gui.fragments.views;

import android.graphics.Bitmap;
import android.view.View;

import com.bravirio.de.utils.AvatarRenderer;
import com.bravirio.de.utils.ColorPalettes;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final ContactItemHolder holder;

	ImageLoadListener(ContactItemHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onLoadingFailed(String contactId, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		try {
			// The size comes from the view the loader reports, but the bitmap goes to
			// holder.photoView; any error is printed and the previous image stays.
			Bitmap placeholder = AvatarRenderer.createImageAvatar(this.holder.context, view.getWidth(), view.getHeight(), 
							ColorPalettes.getShade(ColorPalettes.ColorName.ORANGE, 200), this.holder.avatarSize);
			this.holder.photoView.setImageBitmap(placeholder);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {}


	@Override
	public void onLoadingCancelled(String contactId, View view) {
		try {
			Bitmap placeholder = AvatarRenderer.createImageAvatar(this.holder.context, view.getWidth(), view.getHeight(), 
							ColorPalettes.getShade(ColorPalettes.ColorName.ORANGE, 200), this.holder.avatarSize);
			this.holder.photoView.setImageBitmap(placeholder);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {}

}
