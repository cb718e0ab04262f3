/*
 * Reports a playback error to the page through VideoCallback.error(). Returning true marks the
 * error as handled, so MediaPlayer does not also call the completion listener.
 */
package io.presage.activities;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

	final VideoAdActivity activity;

	VideoErrorListener(VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		activity.webView.loadUrl("javascript:VideoCallback.error();");
		return true;
	}
}
