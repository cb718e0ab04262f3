/*
 * Methods the ad page's script calls to hide, show, remove and start the activity's video. Calls
 * from JavaScript arrive on a WebView thread, not the UI thread, so each method hands its work to
 * runOnUiThread.
 */
package io.presage.activities;

import android.util.Log;
import android.webkit.JavascriptInterface;

/** The page's "PresageVideo" object. */
public final class VideoJsInterface {

	final VideoAdActivity activity;

	VideoJsInterface(VideoAdActivity activity) {
		this.activity = activity;
	}

	void logAction(String action) {
		Log.i(VideoAdActivity.LOG_TAG, VideoAdActivity.ACTIVITY_TAG + " : " + action);
	}

	@JavascriptInterface
	public void hideVideo() {
		activity.runOnUiThread(new HideVideoTask(this));
	}

	@JavascriptInterface
	public void showVideo() {
		activity.runOnUiThread(new ShowVideoTask(this));
	}

	@JavascriptInterface
	public void removeVideo() {
		activity.runOnUiThread(new RemoveVideoTask(this));
	}

	@JavascriptInterface
	public void startVideo() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The tests show that removeVideo sets videoView to null, so a later startVideo
				// call only logs.
				if (activity.videoView != null) {
					activity.videoView.start();
				}
				logAction("start video");
			}
		});
	}
}
