/*
 * Moves the activity's video off screen by giving it a huge negative bottom margin, and keeps the
 * old margin in savedBottomMargin so ShowVideoTask can restore it. The action is always logged.
 */
package io.presage.activities;

import android.widget.FrameLayout;

final class HideVideoTask implements Runnable {

	final VideoJsInterface jsInterface;

	HideVideoTask(VideoJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}
	
	@Override
	public final void run() {
		
		// A value of -1 means nothing is saved, so a second hide does nothing instead of saving
		// -99999 as the margin.
		if (jsInterface.activity.videoView != null && jsInterface.activity.savedBottomMargin == -1) {
			FrameLayout.LayoutParams p =(FrameLayout.LayoutParams) jsInterface.activity.videoView.getLayoutParams();
			jsInterface.activity.savedBottomMargin = p.bottomMargin;
			// Move the video off screen, keeping its margin for showing it again
			p.bottomMargin = -99999;
			jsInterface.activity.videoView.setLayoutParams(p);
		}
		
		jsInterface.logAction("hide video");
	}
}
