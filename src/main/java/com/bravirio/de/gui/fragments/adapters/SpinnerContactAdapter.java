/*
 * Adapts a list of countries for a spinner. The closed spinner shows a country's native name, or
 * the international label when that is blank. The drop-down shows the native name above the dial
 * code. Both views reuse recycled rows through a holder kept in the view's tag. Item ids are
 * positions.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.model.Country;

import java.util.ArrayList;

public class SpinnerContactAdapter extends BaseAdapter implements SpinnerAdapter {

	/**
	 * Filled once by copying the caller's elements, so later changes to the caller's list are not
	 * seen.
	 */
	private final ArrayList<Country> items = new ArrayList<Country>();
	private Context context;


	public SpinnerContactAdapter(Context context, ArrayList<Country> items) {
		this.context = context;

		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}


	class DropDownViewHolder {
		public TextView titleView, subtitleView;

		public DropDownViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.text1);
			subtitleView = (TextView) view.findViewById(R.id.text2);
		}
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		Country item = getItem(position);

		DropDownViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.contact_picker_dropdown_item, null);
			holder = new DropDownViewHolder(convertView);
		} else {
			// A recycled view carries the holder that the setTag call below stored on it.
			holder = (DropDownViewHolder) convertView.getTag();
		}

		// A null item leaves the recycled view's previous text in place.
		if (item != null) {
			if (Helpers.isNotBlank(item.nativeName)) {
				holder.titleView.setText(item.nativeName);
			} else {
				holder.titleView.setText("");
			}
			if (Helpers.isNotBlank(item.dialCode)) {
				// A dial code of 49 is shown as "+49".
				holder.subtitleView.setText(new StringBuilder("+")
						.append(item.dialCode).toString());
			} else {
				holder.subtitleView.setText("");
			}
		}

		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, which agrees with hasStableIds returning false.
		return position;
	}

	class SpinnerViewHolder {
		public TextView avatarView;

		public SpinnerViewHolder(View view) {
			avatarView = (TextView) view
					.findViewById(R.id.spinner_contact_avatar);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Country item = getItem(position);

		SpinnerViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.contact_picker_spinner_item, null);
			holder = new SpinnerViewHolder(convertView);
		} else {
			holder = (SpinnerViewHolder) convertView.getTag();
		}

		if (item != null) {
			if (Helpers.isNotBlank(item.nativeName)) {
				holder.avatarView.setText(item.nativeName);
			}
			else
			{
				// A blank native name falls back to the international label.
				holder.avatarView.setText(context.getString(R.string.international));
			}
		}

		convertView.setTag(holder);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * Throws IndexOutOfBoundsException for positions outside the list.
	 */
	@Override public Country getItem(int position) {
		return items.get(position);
	}

	@Override
	public boolean isEnabled(int i) {
		return true;
	}
}
