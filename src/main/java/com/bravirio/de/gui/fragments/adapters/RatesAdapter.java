/*
 * Shows call rates per country, grouped under first-letter headers, and serves as a SectionIndexer
 * for fast scrolling. loadRates must run before any rows appear. It queries RatesCache for a
 * search term, adds a header row whenever the initial letter changes, records each row's header
 * index, and turns the cheapest price of countries with payment packages into deal text. getView
 * binds header and rate rows through holders kept in the row tag, and loads a flag drawable by
 * country code. Prices are formatted in the currency read from preferences at construction.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.chat.inject.AppHelpers;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bravirio.de.R;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.cache.RatesCache;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.json.entities.PaymentPackagesEntry;
import com.bravirio.de.json.entities.RatesEntry;
import com.bravirio.de.utils.ListScrollListener;
import com.bravirio.de.widgets.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.LinkedHashMap;

public class RatesAdapter extends BaseAdapter implements SectionIndexer {
	private Activity activity;
	private final LayoutInflater inflater;
	/**
	 * Same scheme as in ContactListAdapter: one entry per row, with headers holding their own
	 * section number and rate rows the number of the header above them.
	 */
	private final ArrayList<Integer> sectionPositions;
	private String[] sectionLabels;
	private final ArrayList<RatesEntry> rates;
	/**
	 * Currency code from the CURRENCY preference; while it is blank, getView leaves rows unbound.
	 */
	private final String currency;
	/**
	 * Used only by loadRates, to show the scroll indicator.
	 */
	private final ListScrollListener settings;
	private ImageLoader imageLoader;
	private final DisplayImageOptions displayOptions;

	static {
		RatesAdapter.class.getName();
	}

	/**
	 * Here SECTION is 0 and USER is 1, the reverse of ContactListAdapter; getView switches on enum
	 * values, not raw numbers.
	 */
	private enum RateItemViewType {
		SECTION, USER
	}

	public RatesAdapter(Activity activity, ListView listView, ListScrollListener listener) {
		// Rejects a null activity first, because the inflater, preferences and resources below all
		// come from it.
		if (activity == null) {
			throw new NullPointerException("Cannot create AContacts with an Activity that is NULL!");
		}
		this.activity = activity;
		this.settings = listener;

		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rates = new ArrayList<RatesEntry>();
        sectionPositions = new ArrayList<Integer>();

		PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new CircleBitmapDisplayer());
        builder.showImageOnLoading(0);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = builder.build();
		this.currency = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("CURRENCY", "");
	}

	/**
	 * Clears all rows first, so each call rebuilds the list for its search term. Example: Austria,
	 * Belgium and Brazil give rows [A, Austria, B, Belgium, Brazil] and sectionPositions [0, 0, 1,
	 * 1, 1].
	 */
	public void loadRates(String searchCountry) {
		this.sectionPositions.clear();
		this.rates.clear();
        String lastIndex = null;
		this.sectionLabels = null;
        int recordPosition = 0;

		ArrayList<RatesEntry> fromDb = RatesCache.getInstance().searchRates(searchCountry);
		LinkedHashMap<String, ArrayList<PaymentPackagesEntry>> packages = PaymentCache.getInstance().getPackagesByCountry();
		settings.setIndicatorVisible(true);

		ArrayList<String> sections = new ArrayList<String>();

		// Rows keep the order returned by searchRates, so a letter that comes back after another
		// letter gets a second header.
		for (RatesEntry countryRate : fromDb) {
			if (countryRate != null) {
				// Indicate sections
				String sectionIndex = countryRate.countryName.substring(0, 1).toUpperCase();
				if (AppHelpers.Helpers.equalsIgnoreCaseTrimmed(sectionIndex, lastIndex) == false) {
					lastIndex = sectionIndex;

					sections.add(lastIndex);
					sectionPositions.add(recordPosition);
					recordPosition++;
					this.rates.add(new RatesEntry().getSection(lastIndex));
				}
				// Each rate row stores the index of the latest header.
				sectionPositions.add(recordPosition - 1);
				countryRate.sectionText = sectionIndex;

				// If there is a deal price. Add it to the object
				if (packages.containsKey(countryRate.getCca3())) {
					ArrayList<PaymentPackagesEntry> countryPacks = packages.get(countryRate.getCca3());
					// Starts from the lower of the landline and mobile rates, both scaled by 100:
					// landline 0.12 and mobile 0.20 give 12 and 20, so 12.
					float cheapestPrice = countryRate.getLandline() * 100.0f;
					if (cheapestPrice > countryRate.getMobile() * 100.0f) {
						cheapestPrice = countryRate.getMobile() * 100.0f;
					}

					// Loop through all packages
					for (PaymentPackagesEntry pack : countryPacks) {
						// Each package's price divided by its allowance seconds, times 6000, is
						// compared on that same scale and kept if lower.
						float priceMin = 6000.0f * (pack.getPrice() / pack.getAllowanceSeconds());
						if (cheapestPrice > priceMin) {
							cheapestPrice = priceMin;
						}
					}

					String dealFormat = activity.getResources().getString(R.string.deal_price);
					activity.getApplicationContext();
					// The lowest value is formatted as a minor-unit amount in the stored currency
					// and placed into the deal_price string.
					countryRate.isDealPrice = String.format(dealFormat, CurrencyUtil.formatMinorUnit(this.currency, cheapestPrice));
				}
				this.rates.add(countryRate);
			}
		}
		// The labels are the header letters, in header order.
		this.sectionLabels = new String[sections.size()];
		sections.toArray(this.sectionLabels);
	}

	@Override
	public int getCount() {
		return rates.size();
	}

	@Override
	public int getItemViewType(int position) {
		RatesEntry listItem = getItem(position);
		if (listItem.isSection()) {
			return RateItemViewType.SECTION.ordinal();
		}
		return RateItemViewType.USER.ordinal();
	}

	@Override
	public int getPositionForSection(int section) {
		if (this.sectionPositions.size() > section) {
			// indexOf finds the first row storing this number, which is that section's header row,
			// since each header is added before its rates.
			return this.sectionPositions.indexOf(section);
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Rows past the end fall back to section 0.
		if (this.sectionPositions.size() > position) {
			return this.sectionPositions.get(position);
		}
		return 0;

	}

	@Override
	public Object[] getSections() {
		return this.sectionLabels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RateItemViewType[] values = RateItemViewType.values();
		RateHolder rateHolder = null;
		RateSectionHolder sectionHolder = null;
		RatesEntry listItem = getItem(position);
		RatesEntry nextListItem = null;
		// The following row is checked so that a rate row right above a header hides its divider.
		if (this.rates.size() > position + 1) {
			nextListItem = this.rates.get(position + 1);
		}
		boolean nextIsSection = nextListItem != null && nextListItem.isSection();
		if (convertView == null) {
			int index = getItemViewType(position);

			switch (values[index]) {
				case SECTION: {
					convertView = inflater.inflate(R.layout.rate_section_item, null);
					sectionHolder = new RateSectionHolder(convertView);
					convertView.setTag(R.id.category_layout, sectionHolder);
					break;
				}
				case USER: {
					// Inflated against parent without attaching, so the parent's layout params
					// apply to the row.
					convertView = inflater.inflate(R.layout.rates_row_item, parent, false);

					rateHolder = new RateHolder(convertView);
					convertView.setTag(R.id.category_layout, rateHolder);
					break;
				}
			}
		} else {
			// Recycled rows are recognised by the holder type in their tag rather than by
			// position.
			if (convertView.getTag(R.id.category_layout) instanceof RateSectionHolder) {
				sectionHolder = (RateSectionHolder) convertView.getTag(R.id.category_layout);
			} else if (convertView.getTag(R.id.category_layout) instanceof RateHolder) {
				rateHolder = (RateHolder) convertView.getTag(R.id.category_layout);
			}
		}
		// Nothing is bound while no currency is set, because both row kinds format amounts or a
		// symbol from it.
		if (listItem != null && AppHelpers.Helpers.isNotBlank(this.currency)) {
			if (rateHolder != null) {

				if (AppHelpers.Helpers.isNotBlank(listItem.countryName)) {
					rateHolder.countryName.setText(listItem.countryName);
				}
				
				if (AppHelpers.Helpers.isNotBlank(listItem.getCca3())) {
					StringBuilder sb = new StringBuilder();
					sb.append("drawable://");
					sb.append(activity.getResources().getIdentifier(new StringBuilder().append("r_").append(listItem.getCca3().toLowerCase(Locale.ROOT)).toString(), "drawable", this.activity.getPackageName()));
					String imageUrl = sb.toString();
					// Trigger loading of new image on view
					if(imageLoader == null){
						imageLoader = ImageLoader.getInstance();
					}
					try {
						// ThumbnailVisibilityListener makes the flag visible again once it loads
						// and hides it on failure or cancel.
						imageLoader.displayImage(imageUrl, rateHolder.flag, this.displayOptions, new ThumbnailVisibilityListener(this, rateHolder));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					rateHolder.flag.setVisibility(View.INVISIBLE);
				}

				// A deal price replaces both rate columns; otherwise the deal layout is hidden and
				// the landline and mobile rates are shown, each written only when its value is
				// finite.
				if (AppHelpers.Helpers.isNotBlank(listItem.isDealPrice)) {
					rateHolder.dealLayout.setVisibility(View.VISIBLE);
					rateHolder.rateLayout.setVisibility(View.GONE);
					rateHolder.dealPrice.setText(listItem.isDealPrice);
				} else {
					rateHolder.dealLayout.setVisibility(View.GONE);
					rateHolder.rateLayout.setVisibility(View.VISIBLE);
					if (AppHelpers.Helpers.isFiniteFloat(listItem.getLandline())) {
						activity.getApplicationContext();
						rateHolder.landlineRate.setText(CurrencyUtil.formatMinorUnit(this.currency, listItem.getLandline()));
					}
					if (AppHelpers.Helpers.isFiniteFloat(listItem.getMobile())) {
						activity.getApplicationContext();
						rateHolder.mobileRate.setText(CurrencyUtil.formatMinorUnit(this.currency, listItem.getMobile()));
					}
				}
				if (nextIsSection) {
					rateHolder.divider.setVisibility(View.INVISIBLE);
				} else {
					rateHolder.divider.setVisibility(View.VISIBLE);
				}

			} else if (sectionHolder != null) {
				sectionHolder.title.setText(listItem.sectionText);
				// The header subtitle fills currency_info with the currency's symbol and its code.
				sectionHolder.subtitle.setText(String.format(activity.getResources().getString(R.string.currency_info), CurrencyUtil.findCurrency(this.currency).symbol, this.currency));
			}
			convertView.setTag(R.id.category, listItem.sectionText);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return RateItemViewType.values().length;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only rate rows are enabled, so headers ignore taps; areAllItemsEnabled returns false so
		// that ListView asks about each row.
		return getItemViewType(position) == RateItemViewType.USER.ordinal();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are row positions, which change on every loadRates, so they are not stable.
		return false;
	}

	@Override
	public RatesEntry getItem(int position) {
		if (position < 0 || this.rates.size() <= position) {
			return null;
		}
		return rates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a rate row's views and attaches the listener that moves the ripple hotspot of the
	 * row's background.
	 */
	class RateHolder {
		final TextView countryName;
		final LinearLayout dealLayout;
		final ImageView flag;
		final View divider;
		final TextView dealPrice;
		final TextView landlineRate;
		final LinearLayout rateLayout;
		final TextView mobileRate;

		public RateHolder(View view) {
			this.dealLayout = (LinearLayout) view.findViewById(R.id.rate_row_deal_layout);
			this.rateLayout = (LinearLayout) view.findViewById(R.id.rate_row_rate_layout);
			this.countryName = (TextView) view.findViewById(R.id.rate_row_country);
			this.flag = (ImageView) view.findViewById(R.id.rate_row_flag);
			this.landlineRate = (TextView) view.findViewById(R.id.landline_rate);
			this.mobileRate = (TextView) view.findViewById(R.id.mobile_rate);
			this.dealPrice = (TextView) view.findViewById(R.id.deal_price);
			this.divider = view.findViewById(R.id.rate_row_divider);
			int sdkVersion = Build.VERSION.SDK_INT;
			// Workaround for Touch Ripple
			view.setOnTouchListener(new RippleTouchV21Listener(this, RatesAdapter.this, view));

		}
	}

	public class RateSectionHolder {
		TextView title;
		TextView subtitle;

		public RateSectionHolder(View view) {
			// Header views reuse the contact section ids for the title and subtitle.
			this.title = (TextView) view.findViewById(R.id.contact_widget_section_title);
			this.subtitle = (TextView) view.findViewById(R.id.contact_widget_section_subtitle);
		}
	}

}
