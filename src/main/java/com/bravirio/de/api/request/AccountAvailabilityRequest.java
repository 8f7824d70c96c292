/*
 * Builds a POST request that asks whether a login value is still free for an account. Callers set
 * checkField and checkValue, through the two-argument constructor or the public fields, then call
 * build, which checks both and stores the path that getUri returns. No body or token is attached,
 * since getToken and getPingHost return null. parseResponse later maps the server's JSON to an
 * AccountAvailable and keeps it in availability.
 */
package com.bravirio.de.api.request;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.common.LoginType;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.json.entities.AccountAvailable;
import com.bravirio.de.network.ConnectionWrapper.HttpMethod;
import com.bravirio.de.endpoints.ServiceUrls;
import com.bravirio.de.utils.AccountEmails;

import app.chat.inject.AppHelpers.Helpers;

public class AccountAvailabilityRequest implements ServiceUrls {

    public AccountAvailabilityRequest(){}

    public AccountAvailabilityRequest(LoginType checkField, String checkValue){
        this.checkField = checkField;
        this.checkValue = checkValue;
    }

    public LoginType checkField;
    public String checkValue;

    public ApiException callback = null;
    /**
     * Holds the last result of parseResponse and stays null until a response has been parsed.
     */
    public AccountAvailable availability = null;

    private final ObjectMapper mapper = new ObjectMapper();
    private String uri;

    @Override
    public String getApiBase() {
        return HttpMethod.POST.toString();
    }

    @Override
    public String getPingHost() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    public AccountAvailable parseResponse(String jsonString) throws Exception {
        availability = mapper.readValue(jsonString, AccountAvailable.class);
        return availability;
    }

    /**
     * Must run before getUri, which returns null until then; a null field or a blank value throws
     * NullPointerException before any path is made.
     */
    public void build() throws Exception {
        if (checkField == null) {
            throw new NullPointerException("AccountAvailabilityBuilder - checkField can not be null");
        }
        if (Helpers.isBlankText(checkValue)) {
            throw new NullPointerException("AccountAvailabilityBuilder - checkValue can not be null");
        }

        LoginType field = checkField;
        String value = checkValue;
        if (field == null) {
            throw new Exception("getPostAccountAvailability with checkField == null");
        }
        if (Helpers.isBlankText(value)) {
            throw new Exception("getPostAccountAvailability with checkValue == null");
        }

        String template = "/account/available/%check_field/%check_value";
        String url;
        // usernameOrEmail is never sent as such: it becomes the email field when
        // AccountEmails.isValidEmail accepts the value and the login field otherwise.
        if (field == LoginType.usernameOrEmail) {
            if (AccountEmails.isValidEmail(value)) {
                url = template.replace("%check_field", LoginType.email.toString());
            } else {
                url = template.replace("%check_field", LoginType.login.toString());
            }
        } else {
            url = template.replace("%check_field", field.toString());
        }
        uri = url.replace("%check_value", Uri.encode(value));
    }

    @Override
    public String getUri() {
        return uri;
    }

}
