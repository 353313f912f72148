/*
 * Supplies one fixed playlist category id string to the API client.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

public class SvaraDataUtils {
    public static String getPlaylistCategoryId() {
        return "5c69a4e5a526affe4362d85d";
    }
}
