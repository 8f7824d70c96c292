/*
 * Backs a country spinner with a private copy of the given countries. The same list feeds both the
 * closed view and the dropdown rows, and each row shows the country's nativeName, or the
 * default_country string when that name is blank. Row views are inflated once and then reused,
 * with a holder kept in the view's tag so findViewById runs only at inflation. The two row layouts
 * use separate holder classes because their text views have different ids.
 */
package com.bravirio.de.gui.country.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.model.Country;

import java.util.ArrayList;

/**
 * The adapter to handle the country selection spinner
 */
public class CountryAdapter extends BaseAdapter implements SpinnerAdapter {


    private final ArrayList<Country> items;
    private Context context;


    public CountryAdapter(Context context, ArrayList<Country> list) {
        // Copying into a new list means later additions or removals in the caller's list do not
        // change what the spinner shows.
        this.items = new ArrayList<>();
        this.context = context;
        items.addAll(list);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {

        Country current = items.get(position);

        DropDownHolder holder;

        // A blank or null entry falls back to default_country.
        if (view == null) {
            view = View.inflate(context, R.layout.item_spinner_dropdown, null);
            holder = new DropDownHolder(view);
        } else {
            // A reused dropdown view carries the DropDownHolder stored by an earlier call, so this
            // cast expects dropdown views to come only from this method.
            holder = (DropDownHolder) view.getTag();
        }

        if (current != null && AppHelpers.Helpers.isNotBlank(current.nativeName))
            holder.label.setText(current.nativeName);
        else
            holder.label.setText(context.getString(R.string.default_country));

        view.setTag(holder);

        return view;
    }

    public Country getCountry(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        Country current = items.get(position);

        ItemHolder holder;

        if (view == null) {

            view = View.inflate(context, R.layout.item_spinner, null);
            holder = new ItemHolder(view);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        // Unlike the dropdown, a null entry here sets no text, so a reused view keeps the label it
        // had before.
        if (current != null) {
            if (AppHelpers.Helpers.isNotBlank(current.nativeName))
                holder.label.setText(current.nativeName);
            else
                holder.label.setText(context.getString(R.string.default_country));
        }

        view.setTag(holder);

        return view;
    }

    @Override
    public Country getItem(int position) {
        // A null entry fails the instanceof test, so this returns null for it, while getCountry
        // returns the element unchecked.
        Object o = items.get(position);
        if (o instanceof Country) {
            Country c = (Country) o;
            return c;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and move when the list changes, which matches hasStableIds
        // returning false.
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

    class DropDownHolder {
        public TextView label;

        public DropDownHolder(View view) {
            label = (TextView) view.findViewById(R.id.spinner_text);
        }
    }

    /**
     * Looks up the closed spinner's text view from item_spinner, whose id differs from the
     * dropdown layout's.
     */
    class ItemHolder {
        public TextView label;

        public ItemHolder(View view) {
            label = (TextView) view.findViewById(R.id.spinnercomponent_text);
        }
    }

}
