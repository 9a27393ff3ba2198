/*
 * Holds the base URL that RestClient's Retrofit adapter targets.
 */
package com.jaltenor;

public interface Constants {
    String
            BASE_URL = "http://api.gamebuilder.example/";
}
