/*
 * Builds the URL from the io.presage.server system property, defaulting to localhost:8080,
 * followed by the path. A status other than 200, an empty body or an IOException all give null,
 * and subclasses receive that null in onPostExecute.
 */
package io.presage.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Calls the ad server off the main thread; the result is the answer's body, or null without one. */
public class ServerTask extends AsyncTask<Void, Void, String> {

	final String path;

	public ServerTask(String path) {
		this.path = path;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			URL url = new URL(System.getProperty("io.presage.server", "http://localhost:8080") + path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			// The \A delimiter matches only at the start of the input, so next() returns the whole
			// stream as one token.
			Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : null;
			is.close();
			return body;
		} catch (IOException e) {
			Log.d("PRESAGE", "Error calling the ad server : " + e.getMessage());
			return null;
		}
	}
}
