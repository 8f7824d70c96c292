/*
 * Builds a PUT that switches automatic top-up on or off for the stored customer account. The
 * constructor keeps the caller's GetAutotopupStatus and reads the customer id and auth token from
 * default preferences. build inverts that object's enabled flag, then writes the path
 * /account/<id>/payment/autotopup and a JSON body. The body holds the new flag, plus amount,
 * threshold and payment method when they pass the Helpers checks.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bravirio.de.json.entities.GetAutotopupStatus;
import com.bravirio.de.network.ConnectionWrapper.HttpMethod;
import com.bravirio.de.endpoints.ServiceUrls;

import app.chat.inject.AppHelpers.Helpers;

import org.json.JSONObject;

public class UpdateAutotopupStatusRequest implements ServiceUrls {

    public UpdateAutotopupStatusRequest(Context context, GetAutotopupStatus status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
        this.status = status;
    }

    /**
     * Shared with the caller: build changes its enabled flag in place, so the caller sees the new
     * state afterwards.
     */
    public final GetAutotopupStatus status;

    public String authToken;

    private String uri;
    private String customerId;
    private String body;

    @Override
    public String getApiBase() {
        return HttpMethod.PUT.toString();
    }

    @Override
    public String getPingHost() {
        return authToken;
    }

    @Override
    public String getToken() {
        return body;
    }

    /**
     * Not idempotent: each call flips the flag again, so a second build sends the original state.
     * If status starts enabled, the first body carries enabled false.
     */
    public void build() throws Exception {
        if (Helpers.isBlankText(customerId)) {
            throw new NullPointerException("UpdateAutotopupStatusBuilder - id can not be null");
        }
        if (status == null) {
            throw new NullPointerException("UpdateAutotopupStatusBuilder - status can not be null");
        }

        // The request sends the toggled state
        status.setIsEnabled(!status.isEnabled());

        String id = customerId;
        if (Helpers.isBlankText(id)) {
            throw new Exception("getPutAutotopupStatus with id == null");
        }
        uri = "/account/%id/payment/autotopup".replace("%id", id);

        JSONObject json = new JSONObject();
        json.put("enabled", status.isEnabled());
        if (Helpers.isValidInt(status.getAmount())){
            json.put("amount", status.getAmount());
        }
        if (Helpers.isValidInt(status.getThreshold())){
            json.put("threshold", status.getThreshold());
        }
        // The payment method is sent as a nested object with type and id only when it exists, has
        // a non-blank type and its id passes isValidInt; otherwise the key is left out.
        if (status.getPaymentMethod() != null && Helpers.isNonBlankText(status.getPaymentMethod().getType()) && Helpers.isValidInt(status.getPaymentMethod().getId())){
            JSONObject paymentMethod = new JSONObject();
            paymentMethod.put("type", status.getPaymentMethod().getType());
            paymentMethod.put("id", status.getPaymentMethod().getId());
            json.put("payment_method", paymentMethod);
        }
        body = json.toString();
    }

    @Override
    public String getUri() {
        return uri;
    }

}
