/*
 * Purchase screen for one country. onCreate reads the country code from the fragment arguments and
 * converts it to a region code. It then takes the matching rates entry, the first cached payment
 * product and the country's packages, and finishes the activity when one is missing. onCreateView
 * fills the flag, country name, default price lines and up to two package cards chosen by display
 * positions 1 and 2. A tap opens a web view with the matching credit URL and auth parameters; when
 * it returns, onActivityResult reloads account data and payment options. The fragment stays on the
 * EventBus from onCreate to onDestroy, so a GetPaymentProductsEvent can hide a card.
 */
package com.bravirio.de.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.gui.fragments.activities.WebViewAccountLocked;
import com.bravirio.de.gui.fragments.activities.WebViewActivity;
import com.bravirio.de.json.entities.PaymentPackagesEntry;
import com.bravirio.de.json.entities.PaymentProductEntry;
import com.bravirio.de.json.entities.RatesEntry;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.Screen;
import com.bravirio.de.a.endpoints.ApiEndpoints;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.api.request.PaymentOptionsRequest;
import com.bravirio.de.cache.CountryCodes;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.cache.RatesCache;
import com.bravirio.de.events.GetPaymentProductsEvent;
import com.bravirio.de.task.GetAccountDataTask;
import com.bravirio.de.task.PaymentOptionsTask;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PurchaseDialogFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "com.bravirio.de.gui.fragments.H";

	private Context context;
	private Activity activity;
	/**
	 * countryCode is upper-cased in onCreate. regionCode is the upper-cased toIso2 result, or "AN"
	 * for ANT, and it names the flag drawable.
	 */
	private String countryCode, regionCode;
	private RatesEntry rates;
	private PaymentProductEntry product;
	/**
	 * This country's packages from PaymentCache. Both onCreateView and onClick pick the cards from
	 * it by display position.
	 */
	private ArrayList<PaymentPackagesEntry> packages;
	private LinearLayout singlePackageLayout, secondPackageLayout;

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is the Screen ordinal passed to startActivityForResult in onClick. Only a
		// PURCHASE_WEBVIEW return triggers the reloads, whatever the result code.
		final Screen s = Screen.fromIndex(requestCode);
		final FinishReason r = FinishReason.fromOrdinal(resultCode);
		String requestLog = "RequestCode: " + s;
		String resultLog = "ActivityResult: " + r;
		switch (s) {
		// After the purchase web view returns, account data and payment options are requested
		// again on the thread pool executor, each task built on the application context.
		case PURCHASE_WEBVIEW:
			(new GetAccountDataTask(null, new GetAccountDataBuilder(context),
					context, false, false, false)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			(new PaymentOptionsTask(null, new PaymentOptionsRequest(context),
					context)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.f_purchase_select, container, false);
		// The title is formatted with the upper-cased country code, so onCreate must have set
		// countryCode before the view is built.
		UiUtils.setupToolbarText(activity, String.format(context.getResources().getString(R.string.PURCHASE_TITLE), countryCode), rootView, null);

		// The drawable name is "s_" plus the lower-cased region; for example, region DE looks up
		// s_de. Any exception here, such as one from a null regionCode, only makes the flag
		// invisible.
		try {
			ImageView flag = (ImageView) rootView.findViewById(R.id.PurchaseDialogCountryFlag);
			Bitmap f = BitmapFactory.decodeResource(getResources(),
					activity.getResources().getIdentifier("s_"+ regionCode.toLowerCase(Locale.ROOT),
							"drawable", activity.getPackageName()));
			flag.setImageBitmap(Helpers.toCircleBitmap(f));
		} catch (Exception e) {
			// If even hiding the flag fails, all remaining setup is skipped and the bare root view
			// is returned.
			try {
				rootView.findViewById(R.id.PurchaseDialogCountryFlag).setVisibility(View.INVISIBLE);
			} catch (Exception ex) {
				ex.printStackTrace();
				return rootView;
			}
		}
		try {
			String countryName = null;
			// ANT skips the CountryCodes name lookup and shows the ANTILLES string instead. The
			// comparison ignores case, so the upper-cased code still matches.
			if (!"ant".equalsIgnoreCase(countryCode)) {
				countryName = CountryCodes.getInstance().getCountryName(countryCode);
				((TextView) rootView.findViewById(R.id.PurchaseDialogCountryName)).setText(countryName);
			} else {
				((TextView) rootView.findViewById(R.id.PurchaseDialogCountryName)).setText(R.string.ANTILLES);
			}

			// If several packages share a display position, the last one in the list wins.
			// Positions other than 1 and 2 are ignored.
			PaymentPackagesEntry package1 = null, package2 = null;
			for (PaymentPackagesEntry pack : packages) {
				if (pack.getDisplayPosition() == 1) {
					package1 = pack;
				} else if (pack.getDisplayPosition() == 2) {
					package2 = pack;
				}
			}

			singlePackageLayout = (LinearLayout) rootView
					.findViewById(R.id.PurchaseSingleLayout);
			secondPackageLayout = (LinearLayout) rootView
					.findViewById(R.id.PurchaseSecondLayout);

			// Rates are multiplied by 100 and shown with one decimal in the default locale; for
			// example, a landline rate of 0.019 becomes 1.9.
			String cost_landline = String.format("%.1f", rates.getLandline()*100);
			// The starting-price label divides the product price by the cheaper of the landline
			// and mobile rates and truncates to int; for example, price 10 at rates 0.02 and 0.05
			// gives 500. The available-numbers text shows the sorted rates count minus one.
			String cost_mobile = String.format("%.1f", rates.getMobile()*100);

			((TextView) rootView.findViewById(R.id.PurchaseDefaultNumberAvailableInfo)).setText(String.format(
					context.getResources().getString(
							R.string.PURCHASE_DEFAULT_AVAILABLE_NUMBERS_INFO),
							countryCode, RatesCache
									.getInstance().getSortedRates().size() - 1));

			// Show starting price
			((TextView) rootView.findViewById(R.id.PurchaseDefaultPriceTv))
					.setText(CurrencyUtil.formatCurrencyWithSymbol(product.getPrice(), product.getCurrency()));
			((TextView) rootView.findViewById(R.id.PurchaseDefaultPriceInfoLabel)).setText(String
					.format(context.getResources().getString(
							R.string.PURCHASE_DEFAULT_PRICE_INFO_LABEL), ((int)(product.getPrice() / 
									(rates.getLandline() < rates.getMobile() ? 
											rates.getLandline() : rates.getMobile())))));
			((TextView) rootView.findViewById(R.id.PurchaseDefaultPriceInfoTv))
					.setText(String
							.format(context
									.getResources()
									.getString(
											R.string.PURCHASE_DEFAULT_PRICE_INFO_LOCAL),
											cost_landline));
			((TextView) rootView.findViewById(R.id.PurchaseDefaultPriceInfoTv2))
					.setText(String
							.format(context
									.getResources()
									.getString(
											R.string.PURCHASE_DEFAULT_PRICE_INFO_MOBILE),
											cost_mobile));

			// All three purchase choices share this fragment as their click listener, and onClick
			// tells them apart by view id.
			rootView.findViewById(R.id.PurchaseDefaultSelectButton)
					.setOnClickListener(this);

			// Setup the provided data packages
			if (package1 != null) {
				// price per second * 6000 => price per 100 minutes
				String cost_package1 = String.format("%.1f", package1.getPrice() / package1.getAllowanceSeconds()*6000);
				// Package 1
				((TextView) rootView.findViewById(R.id.PurchaseSinglePrice))
						.setText(CurrencyUtil.formatCurrencyWithSymbol(package1.getPrice(), package1.getCurrency()));
				((TextView) rootView.findViewById(R.id.PurchaseSingleCountry))
						.setText(countryCode);
				((TextView) rootView.findViewById(R.id.PurchaseSinglePackageTraffic))
						.setText(String.format(
								context.getResources().getString(R.string.PurchasePackageMinutes),
										(int)(package1.getAllowanceSeconds() / 60)));
				// The per-100-minute cost is shown in both the local and the mobile line; for
				// example, price 5 for 3000 seconds gives 5 / 3000 * 6000 = 10.0. The period label
				// is plural when the length is above 1, and any type other than "days"
				// (case-insensitive) reads as weeks.
				String period = "";
				if (package1.getPeriodLength() > 1) {
					if ("days".equalsIgnoreCase(package1.getPeriodType())) {
						period = context.getResources().getString(
								R.string.PurchasePackageDays);
					} else {
						period = context.getResources().getString(
								R.string.PurchasePackageWeeks);
					}
				} else {
					if ("days".equalsIgnoreCase(package1.getPeriodType())) {
						period = context.getResources().getString(
								R.string.PurchasePackageDay);
					} else {
						period = context.getResources().getString(
								R.string.PurchasePackageWeek);
					}
				}
				((TextView) rootView.findViewById(R.id.PurchaseSinglePackageDuration))
						.setText(String.format(
								context.getResources().getString(R.string.PurchasePackageDuration),
										package1.getPeriodLength(), period));
				((TextView) rootView.findViewById(R.id.PurchaseSinglePriceTv))
						.setText(String.format(
								context.getResources().getString(R.string.PURCHASE_DEFAULT_PRICE_INFO_LOCAL),
										cost_package1));
				((TextView) rootView.findViewById(R.id.PurchaseSinglePriceTv2))
						.setText(String.format(
								context.getResources().getString(R.string.PURCHASE_DEFAULT_PRICE_INFO_MOBILE),
										cost_package1));
				// Only a filled card gets the click listener. Without a position-1 package, the
				// card is removed with GONE.
				singlePackageLayout.setOnClickListener(this);
			} else {
				singlePackageLayout.setVisibility(View.GONE);
			}
			// Same filling and period logic as package 1, applied to the position-2 card.
			if (package2 != null) {
				// price per second * 6000 => price per 100 minutes
				String cost_package2 = String.format("%.1f", package2.getPrice() / package2.getAllowanceSeconds()*6000);
				// Package 2
				((TextView) rootView.findViewById(R.id.PurchaseSecondPrice))
						.setText(CurrencyUtil.formatCurrencyWithSymbol(package2.getPrice(), package2.getCurrency()));
				((TextView) rootView.findViewById(R.id.PurchaseSecondCountry))
						.setText(countryCode);
				((TextView) rootView.findViewById(R.id.PurchaseSecondPackageTraffic))
						.setText(String.format(
								context.getResources().getString(R.string.PurchasePackageMinutes),
										(int)(package2.getAllowanceSeconds() / 60)));
				String period = "";
				if (package2.getPeriodLength() > 1) {
					if ("days".equalsIgnoreCase(package2.getPeriodType())) {
						period = context.getResources().getString(
								R.string.PurchasePackageDays);
					} else {
						period = context.getResources().getString(
								R.string.PurchasePackageWeeks);
					}
				} else {
					if ("days".equalsIgnoreCase(package2.getPeriodType())) {
						period = context.getResources().getString(
									R.string.PurchasePackageDay);
					} else {
						period = context.getResources().getString(
								R.string.PurchasePackageWeek);
					}
				}
				((TextView) rootView.findViewById(R.id.PurchaseSecondPackageDuration))
						.setText(String.format(
								context.getResources().getString(
										R.string.PurchasePackageDuration),
										package2.getPeriodLength(), period));
				((TextView) rootView.findViewById(R.id.PurchaseSecondPriceTv))
						.setText(String.format(
								context.getResources().getString(R.string.PURCHASE_DEFAULT_PRICE_INFO_LOCAL),
										cost_package2));
				((TextView) rootView.findViewById(R.id.PurchaseSecondPriceTv2))
						.setText(String.format(
								context.getResources().getString(R.string.PURCHASE_DEFAULT_PRICE_INFO_MOBILE),
										cost_package2));
				secondPackageLayout.setOnClickListener(this);
			} else {
				secondPackageLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A failure while filling prices or packages, such as a null rates or product, is
			// logged. The view is then returned as filled so far.
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// onCreate runs before onCreateView, so the context, codes and cached data set here are
		// ready when the view is built.
		activity = getActivity();
		context = activity.getApplicationContext();
		// Registered here and unregistered in onDestroy, so events reach the fragment for its
		// whole lifetime, not only while it is visible.
		EventBus.getDefault().register(this);
		try {
			Bundle b = this.getArguments();
			// Missing arguments or a blank country code ask the host activity to finish.
			if (b == null || Helpers.isBlank(b.getString(IntentExtra.PURCHASE_PACKAGES_COUNTRY_CODE.toString()))) {
				activity.finish();
			}
			countryCode = b.getString(IntentExtra.PURCHASE_PACKAGES_COUNTRY_CODE.toString()).toUpperCase();
			if (!"ant".equalsIgnoreCase(countryCode)) {
				regionCode = CountryCodes.getInstance()
						.toIso2(countryCode).toUpperCase();
			} else {
				regionCode = "AN";
			}
			if (Helpers.isBlank(regionCode) || Helpers.isBlank(countryCode)) {
				activity.finish();
			}
	
			// Get necessary information (rates, products, packages)
			List<RatesEntry> r = RatesCache.getInstance().getSortedRates();
			// Rates are matched by a trimmed, case-insensitive comparison of getCca3 with the
			// country code, and the first match is kept.
			for (RatesEntry e : r) {
				if (Helpers.equalsIgnoreCaseTrimmed(e.getCca3(), countryCode)) {
					rates = e;
					break;
				}
			}
	
			// The first cached product is the default offer on this screen. If the list is empty,
			// get(0) throws and the catch finishes the activity.
			product = PaymentCache.getInstance().getProducts().get(0);
			// Packages are looked up by the upper-cased country code.
			packages = PaymentCache.getInstance().getPackagesByCountry()
					.get(countryCode);
			// onCreateView needs all three values, so the activity is asked to finish when any is
			// missing or empty.
			if (Helpers.isEmptyList(packages) || rates == null || product == null) {
				activity.finish();
			}
		} catch (Exception e) {
			activity.finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(GetPaymentProductsEvent event) {
		String statusLog = "GetPaymentProductsEvent: " + event.status;
		if (event.status == GetPaymentProductsEvent.ResultType.OK) {
			ArrayList<PaymentPackagesEntry> packages = PaymentCache
					.getInstance().getPackagesByCountry().get(countryCode);
			if (Helpers.isEmptyList(packages)) {
				activity.finish();
				return;
			}
			// With exactly one package, the card for the other position is hidden. With two or
			// more, visibility is left unchanged and the shown details are not refreshed.
			if (packages.size() == 1 && packages.get(0).getDisplayPosition() == 1) {
				secondPackageLayout.setVisibility(View.GONE);
			}
			if (packages.size() == 1 && packages.get(0).getDisplayPosition() == 2) {
				singlePackageLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Without a network connection, only the settings dialog is shown and no purchase page
		// opens.
		if (!BravirioUtils.isNetworkConnected(context)) {
			final OpenSettingsDialog dialog = new OpenSettingsDialog(activity,
					R.string.NETWORK_ERROR_TITLE, R.string.NETWORK_ERROR_MESSAGE);
			dialog.create();
			dialog.show();
		} else {
			PaymentPackagesEntry package1 = null, package2 = null;
			// Packages are picked by display position exactly as in onCreateView, so a card maps
			// to the package it displays.
			for (PaymentPackagesEntry pack : packages) {
				if (pack.getDisplayPosition() == 1) {
					package1 = pack;
				} else if (pack.getDisplayPosition() == 2) {
					package2 = pack;
				}
			}
			String url = null;

			// The default button uses the plain add-credit URL, and each card uses the product URL
			// for its package id.
			switch (v.getId()) {
			case R.id.PurchaseDefaultSelectButton:
				url = ApiEndpoints.getAddCreditUrl();
				break;
			case R.id.PurchaseSingleLayout:
				// Open WebView with package1 added
				if (package1 != null) {
					url = ApiEndpoints.getAddCreditUrlForProduct(package1.getId());
				}
				break;
			case R.id.PurchaseSecondLayout:
				// Open WebView with package2 added
				if (package2 != null) {
					url = ApiEndpoints.getAddCreditUrlForProduct(package2.getId());
				}
				break;

			default:
				break;
			}

			Intent intent2;
			// Under Main the regular web view opens; any other host opens the account-locked web
			// view.
			if (getActivity() instanceof Main) {
				intent2 = new Intent(context, WebViewActivity.class);
			} else {
				intent2 = new Intent(context, WebViewAccountLocked.class);
			}
			String u = url;
			// A blank URL, left by the default case or a missing package, falls back to the plain
			// add-credit URL.
			if (Helpers.isBlank(url)) {
				u = ApiEndpoints.getAddCreditUrl();
			}
			intent2.putExtra(IntentExtra.WEBVIEW_URL.toString(), u);
			intent2.putExtra(IntentExtra.WEBVIEW_POST.toString(), ApiEndpoints.getAuthParams(context));
			intent2.putExtra(IntentExtra.WEBVIEW_TITLE.toString(), R.string.WEBVIEW_YOURCREDIT);
			String bundle = IntentExtra.WEBVIEW_URL.toString() + " "
					+ IntentExtra.WEBVIEW_POST.toString() + " "
					+ IntentExtra.WEBVIEW_TITLE.toString();
			// The PURCHASE_WEBVIEW ordinal becomes the request code, which onActivityResult maps
			// back to a Screen to start the reloads.
			startActivityForResult(intent2, Screen.PURCHASE_WEBVIEW.ordinal());
		}
	}
}
