/*
 * Builds a POST that sends an SMS from the stored customer account, with return_credit=1 in the
 * query, and parses the reply as CreditNew. The constructor reads the customer id and auth token
 * from default preferences. The caller sets type and to, plus either text and from for user sends
 * or a context for service sends, then calls build. For service sends, build makes a four-digit
 * verification code, places it into a localized text and keeps it for getVerificationCode.
 */
package com.bravirio.de.api.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.R;
import com.bravirio.de.json.entities.CreditNew;
import com.bravirio.de.model.Phone;
import com.bravirio.de.network.ConnectionWrapper.HttpMethod;
import com.bravirio.de.endpoints.ServiceUrls;

import app.chat.inject.AppHelpers.Helpers;

import java.security.SecureRandom;

import org.json.JSONObject;

public class SendSmsRequest implements ServiceUrls {

    public SendSmsRequest(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        customerId = String.valueOf(preferences.getInt("CUSTOMER_ID", -1));
        authToken = preferences.getString("AUTH_TOKEN", null);
    }

    public Phone phone;
    public String to;
    public String note;
    public String text;
    public String from;
    public Context context;

    /**
     * Chooses who composes the message: service makes build overwrite text and from, while user
     * leaves both to the caller.
     */
    public SenderType type;

    private final ObjectMapper mapper = new ObjectMapper();
    private String uri;
    public String customerId;
    public String authToken;
    private String body;

    /**
     * Null until a service build runs; after that it holds the code that was placed in the message
     * text.
     */
    private String verificationCode;

    public enum SenderType {
        user,
        service
    }

    public CreditNew parseResponse(String jsonString) throws Exception {
        return mapper.readValue(jsonString, CreditNew.class);
    }

    @Override
    public String getPingHost() {
        return authToken;
    }

    @Override
    public String getToken() {
        return body;
    }

    public String getVerificationCode(){
        return verificationCode;
    }

    /**
     * The checks run in order, so with type service a missing context throws before text and from
     * are checked. The service branch must come before those checks because it is what fills text
     * and from.
     */
    public void build() throws Exception {
        if (Helpers.isBlankText(customerId)) {
            throw new NullPointerException("SendSMSBuilder - id can not be null");
        }
        if (type == null || Helpers.isBlankText(type.toString())) {
            throw new NullPointerException("SendSMSBuilder - type can not be null");
        }
        if (Helpers.isBlankText(to)) {
            throw new NullPointerException("SendSMSBuilder - to can not be null");
        }
        if (type == SenderType.service) {
            if (context == null) {
                throw new NullPointerException("SendSMSBuilder - context can not be null");
            } else {
                // nextInt(9000) yields 0 to 8999, so the code is always 1000 to 9999; a draw of
                // 234 gives "1234". Every build draws a new code.
                verificationCode = String.valueOf(new SecureRandom().nextInt(9000) + 1000);
                text = String.format(context.getResources().getString(R.string.sms_verification_text), verificationCode);
                from = "bravirio";
            }
        }
        if (Helpers.isBlankText(text)) {
            throw new NullPointerException("SendSMSBuilder - text can not be null");
        }
        if (Helpers.isBlankText(from)) {
            throw new NullPointerException("SendSMSBuilder - from can not be null");
        }

        String id = customerId;
        if (Helpers.isBlankText(id)) {
            throw new Exception("getPostSendSms with id == null");
        }
        // Only %id is replaced; the return_credit=1 query stays fixed.
        uri = "/account/%id/messaging/sms?return_credit=1".replace("%id", id);

        JSONObject json = new JSONObject();
        json.put("type", type.toString());
        json.put("to", to);
        json.put("from", from);
        json.put("text", text);
        this.body = json.toString();
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getApiBase() {
        return HttpMethod.POST.toString();
    }

}
