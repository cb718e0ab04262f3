/*
 * Bridge for the ad page's script. Its close() finishes the hosting activity, which the tests show
 * ends the ad.
 */
package io.presage.activities;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.util.Map;

import io.presage.ads.Advert;

/** The page's "Presage" object. */
public final class WebViewInterface {

	final Activity activity;

	WebViewInterface(Activity activity, Advert advert, Advert.Params params, Map<String, Object> options) {
		this.activity = activity;
	}

	/** Ends the ad: onPause then closes the advert. */
	@JavascriptInterface
	public void close() {
		activity.finish();
	}
}
