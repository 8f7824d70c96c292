/*
 * Sends HTTPS requests to the app's backend and turns the replies into strings, files or
 * ApiException errors. Each public entry point builds an HttpsURLConnection, sets the method,
 * timeout and headers, and then calls verifyPins. In the live environment verifyPins opens the
 * connection and checks the server chain against two pinned public-key hashes. The caller then
 * writes the body with writeBody and reads the reply with readResponse or straight into a file.
 * Any status outside 2xx goes to throwApiError, and every failure is logged and rethrown to the
 * caller.
 */
package com.bravirio.de.network;

import android.content.Context;
import android.content.Intent;
import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bravirio.de.a.endpoints.ApiEndpoints;
import com.bravirio.de.common.AppConfig;
import com.bravirio.de.endpoints.ServiceUrls;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.gui.Main;
import com.bravirio.de.json.entities.APIErrorEntry;
import com.bravirio.de.json.entities.APIErrors;
import com.bravirio.de.listener.ActionCallback;
import com.bravirio.de.utils.AppLogger;
import com.bravirio.de.utils.AppLogger.LogLevel;
import com.bravirio.de.utils.StorageLocation;
import com.bravirio.de.utils.certificate.CertificatePins;

import app.chat.inject.AppHelpers.Helpers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * Holds no instance state; each call opens and uses its own connection.
 */
public class ConnectionWrapper {

    /**
     * Only GET and POST are used by name here; sendRequest and download take the method as a plain
     * string from ServiceUrls.
     */
    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    private static final String CLASS_NAME = "com.bravirio.de.h.a";

    /**
     * Throws SSLException or SSLHandshakeException when the chain is not trusted by the platform,
     * or when no certificate in it matches a pin; a normal return means the connection may be
     * used.
     */
    private void verifyPins(HttpsURLConnection connection) throws Exception {
        // The production certificates are pinned; the debug environments' test servers carry others.
        if (AppConfig.environment != AppConfig.Environment.LIVE) return;
        // A null KeyStore makes the factory use the platform's default trust store.
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager x509TrustManager = null;
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        // X509TrustManagerExtensions is used because its checkServerTrusted takes the host name
        // and returns the verified chain, not just the certificates the server sent.
        X509TrustManagerExtensions x509TrustManagerExtensions =
                new X509TrustManagerExtensions(x509TrustManager);

        // Request headers and the method must already be set before this point, because
        // HttpURLConnection rejects them once connected; outside live, the connection opens later
        // on the first stream call instead.
        connection.connect();

        CertificatePins certificatePins = new CertificatePins();
        // Holds the main and backup pins, so a key rotation can be served by either; if both pins
        // are equal the set keeps one entry.
        Set<String> backPins = new HashSet<String>();
        backPins.add(certificatePins.getPublicKeyPin(StorageLocation.MAIN));
        backPins.add(certificatePins.getPublicKeyPin(StorageLocation.BACKUP));

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            Certificate[] untrustedCertificates = connection.getServerCertificates();
            String host = connection.getURL().getHost();
            List<X509Certificate> trustedCertificates = null;
            try {
                // The Certificate[] from the server is copied into an X509Certificate[] for the
                // trust check; a CertificateException here is rethrown wrapped in SSLException.
                trustedCertificates = x509TrustManagerExtensions.checkServerTrusted(Arrays.copyOf(
                        untrustedCertificates, untrustedCertificates.length, X509Certificate[].class
                ), "RSA", host);
            } catch (CertificateException e) {
                throw new SSLException(e);
            }

            // Accept the connection only if a certificate of the trusted chain matches one of the pinned public keys.
            String pins = "";
            // Walks the verified chain, so a match may be on the leaf, an intermediate or the root
            // key.
            for (X509Certificate x509Certificate : trustedCertificates) {
                byte[] publickey = x509Certificate.getPublicKey().getEncoded();
                digest.update(publickey, 0, publickey.length);
                // digest() returns the SHA-256 of the encoded public key and resets the digest, so
                // each certificate is hashed on its own.
                String current = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
                pins += "    sha256/" + current + " : " + x509Certificate .getSubjectDN().toString() + "\n";
                if (backPins.contains(current)) {
                    return;
                }
            }

            // Reached only when no certificate matched; the message lists every hash and subject
            // that was checked.
            throw new SSLHandshakeException("Certificate pinning failure\n  Peer certificate chain:\n" + pins);
        } catch (NoSuchAlgorithmException e) {
            throw new SSLException(e);
        }
    }

    /**
     * This function sends a POST request
     *
     * @param context         the Context from which this function is called.
     * @param json            the JSON with data
     * @param sURL            URL of the endpoint which will resolve the request.
     * @param isCheckVersion  when true, a connect timeout of 5 seconds is set
     * @return **string** of the response
     * @throws Exception
     */
    public String postData(Context context, String json, String sURL, boolean isCheckVersion) throws Exception {

        String error = "";
        try {
            String rawJSON;
            // The JSON is sent form-encoded as the "data" parameter.
            rawJSON = "data=" + json;
            // Parsed only to log a copy without smstext; invalid JSON throws here, before any
            // network access, and is handled by the catch below.
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.remove("smstext"); // REMOVE smstext FROM JSON
            AppLogger.logMessage("ConnectionWrapper", "REQUEST (" + sURL + ") JSON: " + jsonObject.toString(), LogLevel.OK);

            HttpsURLConnection conn = (HttpsURLConnection) new URL(sURL).openConnection();

            // Only the connect timeout is set; reads keep the connection's default timeout.
            if (isCheckVersion) {
                conn.setConnectTimeout(5000);
            }

            conn.setRequestMethod(HttpMethod.POST.toString());

            conn.setDoOutput(true);

            verifyPins(conn);
            // The "data=" prefix makes this string non-blank, so a body is always written.
            if(Helpers.isNotBlank(rawJSON)) {
                writeBody(conn.getOutputStream(), rawJSON);
            }
            String response = readResponse(conn);

            // Read after the body, because readResponse has already completed the exchange by
            // then.
            int responseCode = conn.getResponseCode();

            // Integer division groups the status code by its class: 204 / 100 = 2 passes, while
            // 403 / 100 = 4 goes to throwApiError.
            if((responseCode / 100) == 2){
                AppLogger.logMessage("ConnectionWrapper", "RESPONSE ("+sURL+") "+responseCode, AppLogger.LogLevel.OK);
            }else{
                throwApiError(responseCode, response);
            }

            return response;
        } catch (Exception e) {
            // The exception is logged with a message built for the context and then rethrown
            // unchanged, so callers see the original type.
            error = Helpers.buildErrorMessage(context, e);
            AppLogger.logMessage("ConnectionWrapper", "RESPONSE (" + sURL + ") " + error, AppLogger.LogLevel.NOK);
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * This function sends a request with the method given by serviceUrls
     *
     * @param context         the Context from which this function is called.
     * @param serviceUrls     the object which includes different information for URL creation and authentication if needed.
     * @param isCheckVersion  when true, a connect timeout of 5 seconds is set
     * @return **string** of the response
     * @throws Exception
     */
    public String sendRequest(Context context, ServiceUrls serviceUrls, boolean isCheckVersion) throws Exception {
        String error = "";
        try {
            // The base URL, the static host and the URI are joined with no separator added, so
            // each part must carry its own slashes.
            String sURL = ApiEndpoints.getBaseUrl() + ApiEndpoints.getStaticHost() + serviceUrls.getUri();

            JSONObject jsonObject = null;
            // The string from getToken is the request body; a parsed copy without "password" is
            // what gets logged.
            if (serviceUrls.getToken() != null) {
                jsonObject = new JSONObject(serviceUrls.getToken());
                jsonObject.remove("password"); // REMOVE PASSWORD FROM JSON
            }

            if (jsonObject != null) {
                AppLogger.logMessage("ConnectionWrapper", "REQUEST (" + serviceUrls.getUri() + ") JSON: " + jsonObject, LogLevel.OK);
                error = "REQUEST (" + serviceUrls.getUri() + ") JSON: " + jsonObject;
            } else if (serviceUrls.getToken() != null) {
                String jsonFromToken = serviceUrls.getToken().replaceAll("\"password\":\".*\",", "");
                AppLogger.logMessage("ConnectionWrapper", "REQUEST (" + serviceUrls.getUri() + ") JSON: " + jsonFromToken, LogLevel.OK);
                error = "REQUEST (" + serviceUrls.getUri() + ") JSON: " + jsonFromToken;
            }

            HttpsURLConnection conn = (HttpsURLConnection) new URL(sURL).openConnection();
            if (isCheckVersion) {
                conn.setConnectTimeout(5000);
            }

            // The method string is passed as given; HttpURLConnection throws ProtocolException for
            // a name it does not know.
            conn.setRequestMethod(serviceUrls.getApiBase());
            conn.setRequestProperty("X-Bravirio-Request-Origin", "app");
            conn.setRequestProperty("X-Bravirio-Platform", "android");
            conn.setRequestProperty("X-Bravirio-App", "dialin");
            conn.setRequestProperty("Content-Type", "application/json");
            // The Authorization header is added only when getPingHost is non-blank, so requests
            // without it go out unauthenticated.
            if(Helpers.isNotBlank(serviceUrls.getPingHost())) {
                conn.setRequestProperty("Authorization", "BRAVIRIO_TOKEN token=\""+ serviceUrls.getPingHost() +"\"");
            }

            // Output is enabled only for methods other than GET, which writeBody below needs when
            // a body is present.
            if (!serviceUrls.getApiBase().equalsIgnoreCase(HttpMethod.GET.toString())) {
                conn.setDoOutput(true);
            }

            verifyPins(conn);
            if(Helpers.isNotBlank(serviceUrls.getToken())) {
                writeBody(conn.getOutputStream(), serviceUrls.getToken());
            }
            String response = readResponse(conn);
            int responseCode = conn.getResponseCode();

            // Authorization failed:
            if (response != null && responseCode == HttpsURLConnection.HTTP_FORBIDDEN && response.trim().equalsIgnoreCase("Authentication failed")) {
                // readResponse appends a line separator after each line, so the body is trimmed
                // before this comparison.
                error = response + " " + responseCode;
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The
                // 403 still falls through to throwApiError below, so the caller gets an exception
                // as well.
                Intent intent = new Intent(context, Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("AUTHTOKEN", true);
                context.startActivity(intent);
            }

            // Same status-class check as in postData: 2xx returns the body, and anything else
            // throws.
            if ((responseCode / 100) == 2) {
                AppLogger.logMessage("ConnectionWrapper", "RESPONSE (" + serviceUrls.getUri() + ") " + responseCode, LogLevel.OK);
                error = "RESPONSE (" + serviceUrls.getUri() + ") " + responseCode;
            } else {
                throwApiError(responseCode, response);
            }

            return response;
        } catch (Exception e) {
            error = "RESPONSE (" + serviceUrls.getUri() + ") " + Helpers.buildErrorMessage(context, e);
            AppLogger.logMessage("ConnectionWrapper", "RESPONSE (" + serviceUrls.getUri() + ") " + Helpers.buildErrorMessage(context, e), LogLevel.NOK);
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * This function sends a request with the method given by serviceUrls and saves the response body to a file
     *
     * @param context         the Context from which this function is called.
     * @param serviceUrls     the object which includes different information for URL creation and authentication if needed.
     * @param isCheckVersion  when true, a connect timeout of 5 seconds is set
     * @param fileName        full path where save the file
     * @param actionCallback  called when the response code is 2xx
     * @throws Exception
     */
    public void download(Context context, ServiceUrls serviceUrls, boolean isCheckVersion, String fileName, final ActionCallback actionCallback) throws Exception {
        String error = "";
        try {
            // Same URL, logging, header and pinning steps as sendRequest; only the handling of the
            // reply differs.
            String sURL = ApiEndpoints.getBaseUrl() + ApiEndpoints.getStaticHost() + serviceUrls.getUri();

            JSONObject jsonObject = null;
            if (serviceUrls.getToken() != null) {
                jsonObject = new JSONObject(serviceUrls.getToken());
                jsonObject.remove("password"); // REMOVE PASSWORD FROM JSON
            }

            if (jsonObject != null) {
                AppLogger.logMessage("ConnectionWrapper", "REQUEST (" + serviceUrls.getUri() + ") JSON: " + jsonObject, LogLevel.OK);
                error = "REQUEST (" + serviceUrls.getUri() + ") JSON: " + jsonObject;
            } else if (serviceUrls.getToken() != null) {
                String jsonFromToken = serviceUrls.getToken().replaceAll("\"password\":\".*\",", "");
                AppLogger.logMessage("ConnectionWrapper", "REQUEST (" + serviceUrls.getUri() + ") JSON: " + jsonFromToken, LogLevel.OK);
                error = "REQUEST (" + serviceUrls.getUri() + ") JSON: " + jsonFromToken;
            }

            HttpsURLConnection conn = (HttpsURLConnection) new URL(sURL).openConnection();
            if (isCheckVersion) {
                conn.setConnectTimeout(5000);
            }

            conn.setRequestMethod(serviceUrls.getApiBase());
            conn.setRequestProperty("X-Bravirio-Request-Origin", "app");
            conn.setRequestProperty("X-Bravirio-Platform", "android");
            conn.setRequestProperty("X-Bravirio-App", "dialin");
            conn.setRequestProperty("Content-Type", "application/json");
            if(Helpers.isNotBlank(serviceUrls.getPingHost())) {
                conn.setRequestProperty("Authorization", "BRAVIRIO_TOKEN token=\""+ serviceUrls.getPingHost() +"\"");
            }

            if (!serviceUrls.getApiBase().equalsIgnoreCase(HttpMethod.GET.toString())) {
                conn.setDoOutput(true);
            }

            // Pinning runs before any body is written or any file is opened, so a failed check
            // leaves the target file untouched.
            verifyPins(conn);
            if(Helpers.isNotBlank(serviceUrls.getToken())) {
                writeBody(conn.getOutputStream(), serviceUrls.getToken());
            }

            InputStream in = null;
            FileOutputStream out = null;
            // getInputStream throws for error statuses before the FileOutputStream is created, so
            // an error reply does not truncate an existing file.
            try {
                in = conn.getInputStream();
                out = new FileOutputStream(fileName);

                int c;
                // Copies the body in 4096-byte chunks, writing only the c bytes each read
                // returned.
                byte[] b = new byte[4096];

                while((c = in.read(b))!=-1)
                    out.write(b,0,c);
            }catch (Exception e){
                // ignored for error responses; the response code is checked below
                if ((conn.getResponseCode() / 100) == 2) throw e;
            } finally {
                // The nested finally closes the input stream even if closing the file throws.
                try {
                    if (out != null) out.close();
                } finally {
                    if (in != null) in.close();
                }
            }

            // On a 2xx status the file has been written in full before actionCallback runs.
            int responseCode = conn.getResponseCode();

            if ((responseCode / 100) == 2) {
                AppLogger.logMessage("ConnectionWrapper", "RESPONSE (" + serviceUrls.getUri() + ") " + responseCode, LogLevel.OK);
                error = "RESPONSE (" + serviceUrls.getUri() + ") " + responseCode;
                actionCallback.onAction();
            } else {
                // No body is passed, so both parses in throwApiError fail and the ApiException
                // carries only the status code.
                throwApiError(responseCode, "");
            }
        } catch (Exception e) {
            error = "RESPONSE (" + serviceUrls.getUri() + ") " + Helpers.buildErrorMessage(context, e);
            AppLogger.logMessage("ConnectionWrapper", "RESPONSE (" + serviceUrls.getUri() + ") " + Helpers.buildErrorMessage(context, e), LogLevel.NOK);
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Throwing error api
     * @param errorCode code error
     * @param errorMessage messages of error
     * @throws ApiException
     */
    public static void throwApiError(int errorCode, String errorMessage) throws ApiException {
        // Always throws. It first tries the message as a JSON array of APIErrorEntry, then as an
        // APIErrors object, and any parse failure is ignored.
        ArrayList<APIErrorEntry> errors = new ArrayList<APIErrorEntry>();
        try {
            APIErrorEntry[] singleErrors = new ObjectMapper().readValue(errorMessage, APIErrorEntry[].class);
            errors.addAll(Arrays.asList(singleErrors));
        } catch (Exception e) {
        }
        // The second format is tried only when the array parse produced no entries; an array like
        // [] also leads here.
        if (Helpers.isEmptyList(errors)) {
            try {
                APIErrors listErrors = new ObjectMapper().readValue(errorMessage, APIErrors.class);
                errors.addAll(listErrors.getErrors());
            } catch (Exception e) {
            }
        }
        String message = errorMessage + " ,status code : " + errorCode;
        // Entries found by either parse go into the exception; otherwise only the status code is
        // kept, for example for an HTML error page.
        if (Helpers.isNonEmptyList(errors)) {
            throw new ApiException(errorCode, errors);
        } else {
            throw new ApiException(errorCode);
        }
    }

    /**
     * Read the input stream that come to the request
     * @param connection connection that make the request for reads the inputstream
     * @return string with the response, or null if it could not be read
     */
    private String readResponse(HttpsURLConnection connection) {

        // getInputStream throws for error statuses, and the error stream then supplies the body
        // instead.
        InputStream in;

        String result = null;

        try {
            in = connection.getInputStream();
        } catch (Exception e) {
            try {
                in = connection.getErrorStream();
            } catch (Exception b) {
                b.printStackTrace();
                in = null;
            }
        }

        // A null stream makes the reader constructor throw, and the outer catch turns that into a
        // null result.
        try {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();

                String buf = "";
                while ((buf = reader.readLine()) != null) {
                    // Every line, including the last, gets the platform line separator, so "ok"
                    // comes back as "ok\n" and an empty body as "".
                    sb.append(buf).append(System.getProperty("line.separator"));
                }

                result = sb.toString();

            } finally {

                // The raw stream is closed first, and the reader in the inner finally is closed
                // even if that fails.
                try {
                    if (in != null) {
                        in.close();
                    }
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null rather than an exception when the body cannot be read; sendRequest
            // checks for null before its 403 comparison.
            return null;
        }
        return result;
    }

    /**
     * Writes the body of the request
     * @param outputStream stream the body is written to
     * @param json data in json
     * @throws Exception
     */
    private void writeBody(OutputStream outputStream, String json) throws Exception {
        BufferedWriter writer = null;
        try {
            // The body is always encoded as UTF-8, whatever the platform's default charset is.
            writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(json);
            // The flush pushes the buffered text to the stream before it is closed below.
            writer.flush();
        } finally {
            // The stream is closed first, and the writer is still closed in the inner finally if
            // that fails.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }
}
