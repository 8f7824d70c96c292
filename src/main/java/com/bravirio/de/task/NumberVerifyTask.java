/*
 * Sends a text message with a random four-digit code to a phone number and reports whether the SMS
 * service accepted it. buildJson creates the code, formats the message from a string resource,
 * picks a device reference and adds an HMAC-SHA1 checksum over the fields. doInBackground posts
 * that JSON to the SMS endpoint and times the call. On success the number and code are stored for
 * later validation and the elapsed time is posted. On failure a flag tells the handler whether the
 * request timed out. A handler is mandatory here, since both outcomes post to it.
 */
package com.bravirio.de.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.a.endpoints.ApiEndpoints;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.Base64Encoder;

public class NumberVerifyTask extends AsyncTask<Void, Void, Boolean> {

		private final Handler handler;
		private final String number;
		private final ConnectionWrapper requester = new ConnectionWrapper();

		/**
		 * Holds the start time during the request and then the duration; it is reset to 0 on any
		 * failure.
		 */
		private long elapsedMillis = 0;
		/**
		 * Set by buildJson and read in onPostExecute, so it is the code stored together with the
		 * number.
		 */
		private String code;
		final Context context;

		private boolean timedOut = false;
		static final String TAG = NumberVerifyTask.class.getName();

		public NumberVerifyTask(Context a_context, Handler a_handler,
				String number) {
			if (a_context == null) {
				throw new NullPointerException("context cannot be null");
			}
			if (a_handler == null) {
				throw new NullPointerException("mHandler cannot be null");
			}
			if (AppHelpers.Helpers.isBlank(number)) {
				throw new NullPointerException("number cannot be null");
			}
			this.handler = a_handler;
			this.number = number;
			context = a_context;
		}

		/**
		 * Returns the Base64 text of the HMAC-SHA1 digest of s, or an empty string if anything
		 * throws, so a signing failure does not stop the request.
		 */
		private String sign(String s) {
			try {
				Mac mac = Mac.getInstance("HmacSHA1");
				SecretKeySpec signingKey = new SecretKeySpec("YOUR_HMAC_SECRET_KEY".
						getBytes("UTF-8"), mac.getAlgorithm());
				mac.init(signingKey);
				byte[] rawHmac = mac.doFinal(s.getBytes());

				return String.valueOf(Base64Encoder.encode(rawHmac));
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String json = buildJson();
				if(AppHelpers.Helpers.isBlank(json)){
					throw new NullPointerException("Json could not be generated");
				}
				this.elapsedMillis = System.currentTimeMillis();
				String response = this.requester.postData(context, json, ApiEndpoints.getSmsUrl(), false);
				this.elapsedMillis = System.currentTimeMillis()-this.elapsedMillis;
				// Any response text containing NOK counts as a failure; every other response
				// counts as success.
				return !response.contains("NOK");
			} catch (ConnectTimeoutException e) {
				this.timedOut = true;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.elapsedMillis = 0;
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (!result) {
				// arg1 is 1 for a connect timeout and 0 for any other failure.
				Message msg = this.handler.obtainMessage(BusEvent.VERIFY_NUMBER_NOK.ordinal(), (this.timedOut ? 1 : 0), 0);
				handler.sendMessage(msg);
			} else {
				AppPreferences.saveValidationNumbers(context, this.number, this.code);
				AppPreferences.addValidationNumber(context, this.number, this.code);
				Message msg = handler.obtainMessage(BusEvent.VERIFY_NUMBER_OK.ordinal(), (int) elapsedMillis, 0);
				handler.sendMessage(msg);
			}
		}

		private String buildJson() {
			try{
				String id = null;
				// nextInt(9000) gives 0 to 8999, so the code lies between 1000 and 9999 and always
				// has four digits.
				this.code = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
				String message = String.format(this.context.getResources().getString(R.string.message_verify_number), this.code);

				JSONObject message_o = new JSONObject();
				boolean adIdLoaded = false;
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
					Boolean optedOut = adInfo.isLimitAdTrackingEnabled();
					id = adInfo.getId();
					adIdLoaded = true;
				} catch (IOException e) {
					// Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId).
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
					// Google Play services is not available entirely.
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				}

				// the device id is only used when the advertising id could not be read
				if(!adIdLoaded){
					TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
					id = tm.getDeviceId();

					if(!AppHelpers.Helpers.isNotBlank(id)){
						id = "abc123";
					}
				}
				message_o.put("reference", id);
				message_o.put("service", "bravirio");
				message_o.put("destination", this.number);
				message_o.put("smstext", message);
				// The checksum is computed over reference, service name, destination and message
				// text, joined in that order with no separator.
				message_o.put("checksum", sign(id + "bravirio" + this.number + message));

				return message_o.toString();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

}
