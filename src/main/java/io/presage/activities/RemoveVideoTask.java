/*
 * Stops playback and detaches the video view from its parent. Nothing happens if the view is null
 * or has no parent.
 */
package io.presage.activities;

import android.view.ViewGroup;

final class RemoveVideoTask implements Runnable {

	final VideoJsInterface jsInterface;

	RemoveVideoTask(VideoJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}
	
	@Override
	public final void run() {
		
		if (jsInterface.activity.videoView != null) {
			ViewGroup vg = (ViewGroup) jsInterface.activity.videoView.getParent();
			if (vg != null) {
				jsInterface.activity.videoView.stopPlayback();
				vg.removeView(jsInterface.activity.videoView);
				// Nulling these makes the null checks in the show and hide tasks skip from now on.
				jsInterface.activity.videoView = null;
				jsInterface.activity.mediaPlayer = null;
			}
		}
		
		jsInterface.logAction("remove video");
	}
}
