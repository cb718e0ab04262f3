/*
 * When the video finishes, calls the page's VideoCallback.completed() function through the
 * activity's WebView.
 */
package io.presage.activities;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoAdActivity activity;

	VideoCompletionListener(VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.webView.loadUrl("javascript:VideoCallback.completed();");
	}
}
