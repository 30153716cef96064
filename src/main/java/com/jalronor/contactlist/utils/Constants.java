package com.jalronor.contactlist.utils;

import android.content.Context;
import android.net.Uri;

import com.jalronor.contactlist.service.ApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Constants {
    /**
     * The server's address comes from the system property contactlist.server, which the tests
     * and the start command set; without it, the app's own server.
     */
    public static String getServerUrl() {
        return System.getProperty("contactlist.server", "https://contactlist.example/");
    }

    public static ApiService getApiService() {
        return new Retrofit.Builder().baseUrl(getServerUrl()).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    public static SPreferences getSharedPreferences(Context context) {
        return new SPreferences(context);
    }

    /**
     * The lookup address of a number, encoded so that a leading "+" reaches the server as "+".
     */
    public static String getContactUrl(String number) {
        return "contact?number=" + Uri.encode(number);
    }
}
