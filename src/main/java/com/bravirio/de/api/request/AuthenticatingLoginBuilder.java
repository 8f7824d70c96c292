/*
 * Builds the POST request that logs in at "/token", using either a username and password or a
 * Facebook user id and access token, always together with a device string. Callers set or inherit
 * the public fields and call build(), which checks them and fills the uri and the JSON body.
 * getUri() and getToken() then return those values, and both are null until build() has run.
 * parse() maps the server's reply onto AuthenticatingLogin.
 */
package com.bravirio.de.api.request;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.AppUrls;
import com.bravirio.de.endpoints.ServiceUrls;
import com.bravirio.de.json.entities.AuthenticatingLogin;
import com.bravirio.de.network.ConnectionWrapper;

import app.chat.inject.AppHelpers;

import org.json.JSONObject;

public class AuthenticatingLoginBuilder implements ServiceUrls {

    private final ObjectMapper mapper = new ObjectMapper(null, null, null);
    public String username;
    public String password;
    public String fbUserId;
    public String fbAccessToken;
    public String device;
    private String uri;
    private String body;

    /**
     * Maps the response body onto AuthenticatingLogin; JSON that is malformed or does not fit the
     * type surfaces as an exception from readValue.
     */
    public AuthenticatingLogin parse (String fromBody) throws Exception {
        return  mapper.readValue(fromBody, AuthenticatingLogin.class);
    }

    @Override
    public String getToken() {
        // Returns the JSON request body built by build(), not a session token.
        return body;
    }

    /**
     * Chooses the login mode from which credentials are blank. Example: all four values set passes
     * every check and ends as a password login whose body leaves out the Facebook values; username
     * set, password blank and both Facebook values set throws the password error.
     */
    public void build() throws Exception{
        boolean isFacebookAuthentication = false;

        // facebook login only when username and password are both missing and both facebook values are set
        if (AppHelpers.Helpers.isBlank(username)&&AppHelpers.Helpers.isBlank(password)){
            if (AppHelpers.Helpers.isNotBlank(fbAccessToken)&&AppHelpers.Helpers.isNotBlank(fbUserId)){
                isFacebookAuthentication=true;
            }else{
                throw  new NullPointerException("AuthenticatingLoginBuilder - username can not be null");
            }
        }else if (AppHelpers.Helpers.isNotBlank(username)&&AppHelpers.Helpers.isNotBlank(password)&&AppHelpers.Helpers.isBlank(fbAccessToken)&&AppHelpers.Helpers.isBlank(fbUserId)){
            isFacebookAuthentication=false;
        }else{
            if (AppHelpers.Helpers.isBlank(username)){
                throw  new NullPointerException("AuthenticatingLoginBuilder - username can not be null");
            }else if (AppHelpers.Helpers.isBlank(password)){
                throw  new NullPointerException("AuthenticatingLoginBuilder - password can not be null");
            }else if (AppHelpers.Helpers.isBlank(fbAccessToken)){
                throw  new NullPointerException("AuthenticatingLoginBuilder - fbAccessToken can not be null");
            }else if (AppHelpers.Helpers.isBlank(fbUserId)){
                throw  new NullPointerException("AuthenticatingLoginBuilder - fbUserId can not be null");
            }
        }
        if (AppHelpers.Helpers.isBlank(device)){
            throw  new NullPointerException("AuthenticatingLoginBuilder - device can not be null");
        }

        uri = "/token";
        JSONObject json = new JSONObject();
        // Facebook body example: {"facebook":{"user_id":"u1","access_token":"t1"},"device":"d"};
        // password body example: {"username":"a","password":"b","device":"d"}.
        if (isFacebookAuthentication){
            JSONObject facebook = new JSONObject();
            facebook.put("user_id",fbUserId);
            facebook.put("access_token",fbAccessToken);
            json.put("facebook", facebook);
        }else {
            json.put("username", username);
            json.put("password", password);
        }
        json.put("device", device);
        body = json.toString();
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getApiBase() {
        // Returns the HTTP method name for POST rather than a base address.
        return ConnectionWrapper.HttpMethod.POST.toString();
    }

    @Override
    public String getPingHost() {
        return null;
    }

    /**
     * Seeds all four credentials from AppPreferences, so calling build() directly replays the
     * stored login.
     */
    public AuthenticatingLoginBuilder(){
        this(AppPreferences.getUser(),AppPreferences.getPassword(),AppPreferences.getFbUserId(),AppPreferences.getFbAccessToken());
    }
    public AuthenticatingLoginBuilder(String username, String password, String fbUserId, String fbAccessToken) {
        this.username = username;
        this.password = password;
        this.fbUserId = fbUserId;
        this.fbAccessToken = fbAccessToken;
        // Both constructors take the device value from AppUrls.getUserAgent(), and build() rejects
        // it when it is blank.
        this.device = AppUrls.getUserAgent();
    }
}
