/*
 * Wraps a Retrofit adapter for the RestRequest API and offers helpers that pull fields out of JSON
 * response strings. A static cookie string, shared by all instances, is attached to each request
 * as a Cookie header once it is set and non-empty. The parser methods first check isJSONValid,
 * then read a field at the top level or under a top-level "request" object, returning null when
 * the text is not JSON or the field is absent.
 */
package com.jaltenor;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class RestClient implements Serializable {
        Response finalresponse;
    private static String cookies;

    /**
     * Runs before each request and reads the static cookies at that moment, so setCookies affects
     * adapters already built.
     */
    private static final RequestInterceptor COOKIES_REQUEST_INTERCEPTOR =
            new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    if (cookies != null && cookies.length() > 0) {
                        request.addHeader("Cookie", cookies);
                    }
                }
            };

    /** Getter for cookies */
    public static String getCookies() {
        return cookies;
    }

    /** Setter for cookies */
    public static void setCookies(String cookies) {
        RestClient.cookies = cookies;
    }

    /**
     * Built per instance from Constants.BASE_URL with FULL logging under the tag "Retrofit Tag";
     * FULL keeps the body as a TypedByteArray, which SplashActivity's success() reads.
     */
    RestAdapter restAdapter = new RestAdapter.Builder()
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .setLog(new AndroidLog("Retrofit Tag"))
            .setEndpoint(Constants.BASE_URL)
            .setRequestInterceptor(COOKIES_REQUEST_INTERCEPTOR)
            .build();
    /**
     * Depends on restAdapter, which is initialized first because field initializers run in
     * declaration order.
     */
    RestRequest APICONTROL = restAdapter.create(RestRequest.class);


    /**
     * Returns request.statuscode: {"request":{"statuscode":"200"}} gives "200", while
     * {"statuscode":"200"} gives null because the JSONException is caught.
     */
    public String StatusParser(String in){
        String status=null;
        if (isJSONValid(in)) {
            try {
                JSONObject reader = new JSONObject(in);
                JSONObject response = reader.getJSONObject("request");
                status = response.getString("statuscode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else{
            return status;
        }
       return status;
    }
    /**
     * Same lookup as StatusParser, for request.message.
     */
    public String MessageParser(String in){
        String status=null;
        if (isJSONValid(in)) {
            try {
                JSONObject reader = new JSONObject(in);
                JSONObject response = reader.getJSONObject("request");
                status = response.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else{
            return status;
        }
        return status;
    }
    /**
     * General form of the two parsers above, reading any named string under request.
     */
    public String RequestFieldParser(String in ,String fieldname){
        String status=null;
        if (isJSONValid(in)) {
            try {
                JSONObject reader = new JSONObject(in);
                JSONObject response = reader.getJSONObject("request");
                status = response.getString(fieldname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            return status;
        }

        return status;
    }


    /**
     * Reads a string at the top level; a JSON array passes isJSONValid but fails in new
     * JSONObject, so it yields null and an error log.
     */
    public String FieldParser(String in ,String fieldname){
        String status=null;
        if (isJSONValid(in)) {
            try {
                JSONObject reader = new JSONObject(in);

                status = reader.getString(fieldname);

            } catch (JSONException e) {
                Log.e("Yparser Error",e.getMessage());
                e.printStackTrace();
            }
        }
        else{
            return status;
        }
        return status;
    }

    /**
     * Like FieldParser, but returns the named top-level array, or null.
     */
    public JSONArray ArrayParser(String in ,String fieldname){
        JSONArray status=null;
        if (isJSONValid(in)) {
            try {
                JSONObject reader = new JSONObject(in);
                status = reader.getJSONArray(fieldname);

            } catch (JSONException e) {
                Log.e("Yparser Error",e.getMessage());
                e.printStackTrace();
            }
        }
        else{
            return status;
        }
        return status;
    }
    /**
     * True when the text parses as either a JSON object or a JSON array.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
