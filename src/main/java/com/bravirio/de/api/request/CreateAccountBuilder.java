/*
 * Builds the POST request to "/account" that registers a new account, using either a password or a
 * Facebook user id and access token. There is no constructor, so callers set the public fields
 * directly, including device, and then call build(). build() checks the required values, fills the
 * uri and the JSON body, and getUri() and getToken() return them. parse() maps the server's reply
 * onto CreateNewAccount.
 */
package com.bravirio.de.api.request;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.endpoints.ServiceUrls;
import com.bravirio.de.json.entities.CreateNewAccount;
import com.bravirio.de.network.ConnectionWrapper;

import app.chat.inject.AppHelpers;

import org.json.JSONObject;

public class CreateAccountBuilder implements ServiceUrls {

    public boolean useFacebook = false;
    public String email;
    public String voucherCode;
    public String password;
    public String fbUserId;
    public String fbAccessToken;
    public boolean allowMailing = false;
    public boolean hasMailingOption = false;
    public String language;
    public String phoneNumber;
    public String mixpanelId;
    private String uri;
    private String body;
    private final ObjectMapper mapper = new ObjectMapper(null, null, null);
    public String device;
    public String inviteCode;
    public String extra;


    public CreateNewAccount parse (String fromBody) throws Exception {
        return  mapper.readValue(fromBody, CreateNewAccount.class);
    }
    @Override
    public String getToken() {
        return body;
    }

    /**
     * Required in every mode: email, device, language and phoneNumber. useFacebook decides whether
     * the Facebook pair or the password is required; the values of the other mode are neither
     * checked nor sent.
     */
    public void build() throws Exception{


        if (useFacebook){
            if (AppHelpers.Helpers.isBlank(fbUserId)){
                throw  new NullPointerException("AuthenticatingLoginBuilder - fbUserId can not be null");
            }else if (AppHelpers.Helpers.isBlank(fbAccessToken)){
                throw  new NullPointerException("AuthenticatingLoginBuilder - fbAccessToken can not be null");
            }
        }else if (AppHelpers.Helpers.isBlank(password)){
            throw  new NullPointerException("AuthenticatingLoginBuilder - password can not be null");
        }

        if (AppHelpers.Helpers.isBlank(email)){
            throw  new NullPointerException("AuthenticatingLoginBuilder - email can not be null");
        }
        if (AppHelpers.Helpers.isBlank(device)){
            throw  new NullPointerException("AuthenticatingLoginBuilder - device can not be null");
        }
        if (AppHelpers.Helpers.isBlank(language)){
            throw  new NullPointerException("AuthenticatingLoginBuilder - languageTwoLetters can not be null");
        }
        if (AppHelpers.Helpers.isBlank(phoneNumber)){
            throw  new NullPointerException("AuthenticatingLoginBuilder - cli can not be null");
        }

        this.uri = "/account";

        JSONObject json = new JSONObject();
        if (useFacebook){
            JSONObject facebook = new JSONObject();
            facebook.put("user_id",fbUserId);
            facebook.put("access_token",fbAccessToken);
            json.put("facebook", facebook);
        }else{
            json.put("password",password);
        }

        json.put("email",email);
        json.put("device",device);
        json.put("language",language);
        json.put("phone_number", phoneNumber);

        // allow_mailing is sent only when hasMailingOption is true, and as the strings "true" or
        // "false" rather than a JSON boolean.
        if (hasMailingOption){
            json.put("allow_mailing", allowMailing?"true": "false");
        }
        // invite_code and system_voucher_code are added only when they are not blank; otherwise
        // the keys are absent.
        if (AppHelpers.Helpers.isNotBlank(inviteCode)){
            json.put("invite_code",inviteCode);
        }
        if (AppHelpers.Helpers.isNotBlank(voucherCode)){
            json.put("system_voucher_code",voucherCode);
        }


        // With org.json, putting a null value removes the key, so a null mixpanelId leaves
        // mixpanel_id out of the body.
        json.put("mixpanel_id",mixpanelId);
        this.body = json.toString();
        String check = body;

    }

    @Override
    public String getUri() {
        return uri;
    }
    @Override
    public String getApiBase() {
        return ConnectionWrapper.HttpMethod.POST.toString();
    }

    @Override
    public String getPingHost() {
        return null;
    }
}
