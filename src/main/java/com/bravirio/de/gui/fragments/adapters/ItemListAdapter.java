/*
 * Country adapter that answers getCount and getItem from its own list, which starts empty; the
 * countries given to the constructor go only to the superclass.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.content.Context;

import app.chat.inject.AppHelpers;

import com.bravirio.de.model.Country;

import java.util.ArrayList;

public class ItemListAdapter extends SpinnerContactAdapter {

    private ArrayList<Country> items2 = new ArrayList<Country>();

    public ItemListAdapter(Context context, ArrayList<Country> countries) {
        super(context, countries);
    }

    public void setItems(ArrayList<Country> items) {
        // Null or empty lists are ignored and the previous list is kept; a non-empty list is
        // stored by reference.
        if (AppHelpers.Helpers.isNonEmptyList(items)) {
            this.items2 = items;
        }
    }

    @Override
    public int getCount() {
        return items2.size();
    }

    @Override
    public Country getItem(int position) {
        if (position >= items2.size() || position < 0) {
            return null;
        }
        return items2.get(position);
    }
}
