/*
 * Two static network helpers. One checks connectivity so a download is tried only when online. The
 * other performs a blocking HTTP GET and returns the whole response body as UTF-8 text.
 */
package com.obdeza.bromy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's network helpers.
 */
public class Bromy {

    /**
     * True only when there is an active network that reports itself connected. SectionsFragment
     * uses this to choose between downloading the content and listing what is already stored.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the body of a GET on url; throws when the request fails.
     */
    public static String connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws for an unreachable host or an HTTP error status, so callers get an
        // IOException rather than an empty body.
        try (InputStream inputStream = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in chunks of 4096 bytes until read returns -1 at the end of the stream.
            for (int read; (read = inputStream.read(buffer)) != -1; )
                body.write(buffer, 0, read);
            // The whole body is decoded at once, so a multi-byte character split across two chunks
            // still decodes correctly.
            return body.toString("UTF-8");
        } finally {
            // Runs whether the read succeeded or threw, and releases the connection.
            connection.disconnect();
        }
    }
}
