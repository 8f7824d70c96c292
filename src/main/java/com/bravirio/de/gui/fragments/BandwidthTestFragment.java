/*
 * Lets the user choose a test file size between 1 and 2048, starts a BandwidthTestTask on the
 * thread pool, and shows the stored download, upload and latency results. RangeInputFilter rejects
 * any edit that would leave a number out of range. onClick parses the field and hands the value,
 * the activity and the handler to the task while a progress dialog is up. TestHandler receives the
 * messages sent to that handler. It dismisses the dialog, then either shows a failure toast or
 * rereads the results from AppPreferences through showMeasurements.
 */
package com.bravirio.de.gui.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.gui.dialogs.ProgressDialog;
import com.bravirio.de.bandwidth.BandwidthTestTask;
import com.bravirio.de.utils.UiUtils;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.utils.DialogHelper;

import java.lang.ref.WeakReference;

public class BandwidthTestFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Accepts an edit only if the text it would leave parses as an int between min and max
	 * inclusive; the bounds may be given in either order.
	 */
	public class RangeInputFilter implements InputFilter {
		private int min;
		private int max;

		public RangeInputFilter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			try {
				// The candidate is the text the edit would leave: the new characters replace the
				// selected range at the cursor. For example, "20" with "5" typed at the end gives
				// 205 and is accepted, while "204" with "9" typed at the end gives 2049 and is rejected.
				String candidate = dest.subSequence(0, dstart).toString()
						+ source.subSequence(start, end).toString()
						+ dest.subSequence(dend, dest.length()).toString();
				// An empty result is let through so the user can delete every digit; onClick then
				// reports the empty field when parsing fails.
				if (candidate.isEmpty())
				{
					return null;
				}
				// Text that is not a plain int, such as "-" or "99999999999", throws here and
				// falls to the catch, which rejects the edit.
				int input = Integer.parseInt(candidate);
				// Returning null keeps the edit exactly as typed.
				if (isInRange(min, max, input))
				{
					return null;
				}
			} catch (NumberFormatException nfe) { }
		    // Returning the empty string drops the new characters, so the field keeps its previous
		    // text. For example, "0" typed into an empty field gives a candidate of 0, which is
		    // below 1, so the field stays empty.
		    return "";
		}

		private boolean isInRange(int a, int b, int c) {
			// Orders the bounds before testing, so isInRange(2048, 1, 5) and isInRange(1, 2048, 5)
			// both return true.
			return b > a ? c >= a && c <= b : c >= b && c <= a;
		}
	}

	/**
	 * Static with a WeakReference, so a running test does not keep the fragment alive; once the
	 * fragment is collected, later messages are dropped.
	 */
	public static class TestHandler extends Handler {

		WeakReference<BandwidthTestFragment> fragmentRef;

		TestHandler(BandwidthTestFragment fragment) {
			fragmentRef = new WeakReference<BandwidthTestFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BandwidthTestFragment fragment = fragmentRef.get();
			// Messages whose what fails isValidInt, or that arrive after the fragment is gone, are
			// ignored before fromIndex is called.
			if (!Helpers.isValidInt(msg.what) || fragment == null)
			{
				return;
			}

			BusEvent event = BusEvent.fromIndex(msg.what);
			DialogHelper.concat("HANDLER MESSAGE RECEIVED: ", event);

			// Every accepted event closes the progress dialog first, whether or not the switch
			// below handles its ordinal.
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			{
				fragment.progressDialog.dismiss();
			}

			// Only ordinals 3 and 2 act; any other event just leaves the dialog closed.
			switch(event.ordinal())
			{
				case 3:
				{
					Toast.makeText(fragment.activity, "Bandwidth Test failed", Toast.LENGTH_LONG).show();
					break;
				}

				case 2:
				{
					// The new values are reread from AppPreferences rather than taken from the
					// message.
					fragment.showMeasurements();
					break;
				}
			}
		}
	}

	private static final String TAG = "g";
	private Activity activity;
	private ProgressDialog progressDialog;
	private Button startButton;
	private EditText fileSizeInput;
	/**
	 * Built with the fragment itself and passed to every BandwidthTestTask started in onClick.
	 */
	BandwidthTestFragment.TestHandler handler = new BandwidthTestFragment.TestHandler(this);
	private TextView downloadText;
	private TextView uploadText;
	private TextView latencyText;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	public void onClick(View v)
	{
		// When handleCloseClick returns true, the click counts as handled and the start button is
		// not checked.
		if (UiUtils.handleCloseClick(activity, v))
		{
			return;
		}

		if (v.getId() == R.id.bandwidthStartButton)
		{
			try
			{
				// parseInt runs before the task is constructed, so an empty or unparsable field
				// throws here, and neither a task nor a progress dialog is created.
				BandwidthTestTask task = new BandwidthTestTask(activity, handler,
						Integer.parseInt(fileSizeInput.getText().toString()));
				Void[] vs = new Void[0];
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vs);
				// The dialog is shown after the task has been started; TestHandler dismisses it
				// when a message arrives.
				progressDialog = ProgressDialog.create(activity, "", false, null);
				progressDialog.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any exception from parsing, building or starting the task ends up as this error
				// on the field.
				fileSizeInput.setError("Invalid file size, please make sure it is between 1 and 2048");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = getActivity();
		activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.view_bandwidth_test_fragment, container, false);
		UiUtils.setupToolbarResTitle(activity, R.string.bandwidth_test, rootView, BandwidthTestFragment.this);

		fileSizeInput = ((EditText) rootView.findViewById(R.id.bandwidthTestFileSize));
		fileSizeInput.setFilters(new InputFilter[]{new RangeInputFilter(1, 2048)});
		startButton = (Button) rootView.findViewById(R.id.bandwidthStartButton);
		startButton.setOnClickListener(this);
		downloadText = (TextView) rootView.findViewById(R.id.bandwidthTestDownload);
		uploadText = (TextView) rootView.findViewById(R.id.bandwidthTestUpload);
		latencyText = (TextView) rootView.findViewById(R.id.bandwidthTestLatency);
		// Called at creation so earlier results show before any new test is run.
		showMeasurements();
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	private void showMeasurements()
	{
		// A stored value of zero or less counts as no measurement; a download speed of 0 shows "No
		// measurement exists", not "0 Mbps". The same rule applies to upload and latency.
		if (AppPreferences.getDownloadSpeed() > 0)
		{
			downloadText.setText(DialogHelper.createBuilder("Bandwidth Download: ")
					.append(AppPreferences.getDownloadSpeed()).append(" Mbps").toString());
		}
		else
		{
			downloadText.setText("Bandwidth Download: No measurement exists");
		}

		if (AppPreferences.getUploadSpeed() > 0)
		{
			uploadText.setText(DialogHelper.createBuilder("Bandwidth Upload: ")
					.append(AppPreferences.getUploadSpeed()).append(" Mbps").toString());
		}
		else
		{
			uploadText.setText("Bandwidth Upload: No measurement exists");
		}

		if (AppPreferences.getLatency() > 0)
		{
			latencyText.setText(DialogHelper.createBuilder("Latency: ")
					.append(AppPreferences.getLatency()).append(" ms").toString());
		}
		else
		{
			latencyText.setText("Latency: No measurement exists");
		}
	}
}
