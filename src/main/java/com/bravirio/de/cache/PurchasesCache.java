/*
 * Caches purchased items grouped by country code in a static insertion-ordered map whose order is
 * the display order. setPurchases replaces the whole map, removePurchases drops items from one
 * group and moveToFront moves groups to the front; getPurchases copies one group,
 * getPurchasesByCountry exposes the live map.
 */
package com.bravirio.de.cache;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.model.ListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public final class PurchasesCache {


	private static boolean loaded = false;
	private static LinkedHashMap<String, ArrayList<ListItem>> purchasesByCountry;
	private static PurchasesCache instance = null;
	private static final String pcSampleKey = PurchasesCache.class.getName();

	private PurchasesCache() {
		purchasesByCountry = new LinkedHashMap<String, ArrayList<ListItem>>();
		instance = this;
	}

	public static PurchasesCache getInstance() {
		if (instance == null) {
			return new PurchasesCache();
		} 
		else {
			return instance;
		}
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * Clears the current map, then adopts the caller's map itself, not a copy, when it is non-null
	 * and non-empty; otherwise the cache stays empty.
	 */
	public void setPurchases(LinkedHashMap<String, ArrayList<ListItem>> liByCountry) {
		// validate passed in data and copy to cache variable
		purchasesByCountry.clear();
		boolean success = false;
		try {
			if (liByCountry != null && !liByCountry.isEmpty() && liByCountry.size() > 0) {
				success = true;
			}
		}
		catch (Exception e) {
			//noop
		}
		if (success) {
			purchasesByCountry = liByCountry;
		}
	}

	/**
	 * The group comes from the first item's subtitle and items match by sortOrder alone: for group
	 * sortOrders 1, 2, 3, removing 2 refills the list in place with 1 and 3, removing all three
	 * drops the key. A missing or empty group is left alone.
	 */
	public void removePurchases(ArrayList<ListItem> itemsRemoved) {
		// remove the given items from their cached group
		if (!Helpers.isNonEmptyList(itemsRemoved) || !Helpers.isNotBlank(itemsRemoved.get(0).subtitle)) {
			return;
		}

		ArrayList<ListItem> list = purchasesByCountry.get(itemsRemoved.get(0).subtitle);
		ArrayList<ListItem> halt = new ArrayList<ListItem>();
		if (Helpers.isNonEmptyList(list)) {
			for (ListItem item : list) {
				boolean found = false;
				for (ListItem removal : itemsRemoved) {
					if (removal.sortOrder == item.sortOrder) {
						found = true;
					}
				}
				if (!found) {
					halt.add(item);
				}
			}
			if (Helpers.isNonEmptyList(halt)) {

				// clean from cache and insert remaining
				purchasesByCountry.get(itemsRemoved.get(0).subtitle).clear();
				purchasesByCountry.get(itemsRemoved.get(0).subtitle).addAll(halt);
			} 
			else {
				// remove whole group!
				purchasesByCountry.remove(itemsRemoved.get(0).subtitle);
			}
		}
	}

	public LinkedHashMap<String, ArrayList<ListItem>> getPurchasesByCountry() {
		return purchasesByCountry;
	}

	/**
	 * Unknown codes give a new empty list; a known code gives a copy callers may change without
	 * touching the cache.
	 */
	public ArrayList<ListItem> getPurchases(String country3letters) {
		// get copy of cached list
		if (purchasesByCountry.containsKey(country3letters)) {
			ArrayList<ListItem> liers = new ArrayList<ListItem>();
			liers.addAll(purchasesByCountry.get(country3letters));
			return liers;
		}
		else {
			return new ArrayList<ListItem>();
		}
	}

	/**
	 * Items are sorted by ascending sortOrder, and each level 2 item, or level 1 item whose group
	 * exists, is appended to its group, which is then put first; later items win, so groups A, B,
	 * C with items from C then A end as A, C, B. Returns whether anything moved.
	 */
	public boolean moveToFront(ArrayList<ListItem> items) {

		if (items.size() > 1) {
			// sort by sortOrder
			Collections.sort(items, new PackageIdComparator(this));
		}

		boolean edited = false;

		for (ListItem removal : items) {
			if (removal.level == 2 || (removal.level == 1 && purchasesByCountry.containsKey(removal.subtitle))) {

				// remove item or whole country from current order
				ArrayList<ListItem> list = null;
				if (purchasesByCountry.containsKey(removal.subtitle)) {
					list = purchasesByCountry.get(removal.subtitle);
				}
				else {
					list = new ArrayList<ListItem>();
				}

				// add to end of list
				list.add(removal);

				// remove
				purchasesByCountry.remove(removal.subtitle);

				// insert at top of list
				LinkedHashMap<String, ArrayList<ListItem>> shift = (LinkedHashMap<String, ArrayList<ListItem>>)purchasesByCountry.clone();
				purchasesByCountry.clear();
				purchasesByCountry.put(removal.subtitle,  list);
				purchasesByCountry.putAll(shift);

				edited = true;
			}
		}

		return edited;
	}
}
