/*
 * A WebChromeClient that adds nothing of its own, so the page gets the default behaviour.
 */
package io.presage.activities;

import android.webkit.WebChromeClient;

final class VideoChromeClient extends WebChromeClient {

	VideoChromeClient(VideoAdActivity activity) {
	}
}
