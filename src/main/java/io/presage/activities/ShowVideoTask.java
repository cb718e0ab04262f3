/*
 * Undoes a hide by restoring the saved bottom margin, then resets savedBottomMargin to -1. It acts
 * only when a margin was saved and a video view exists.
 */
package io.presage.activities;

import android.widget.FrameLayout;

final class ShowVideoTask implements Runnable {

	final VideoJsInterface jsInterface;
	
	ShowVideoTask(VideoJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public final void run() {
		
		if (jsInterface.activity.videoView != null && jsInterface.activity.savedBottomMargin != -1) {
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) jsInterface.activity.videoView.getLayoutParams();
			p.bottomMargin = jsInterface.activity.savedBottomMargin;
			jsInterface.activity.videoView.setLayoutParams(p);
			jsInterface.activity.savedBottomMargin = -1;
		}
		
		jsInterface.logAction("show video");
	}
}
