/*
 * When the video is prepared, stores its MediaPlayer on the activity and sets full or zero volume
 * from muted. Under AUTO it restores the saved margin to bring the video on screen. It starts
 * playback if autoStart is set, then calls VideoCallback.prepared() on the page.
 */
package io.presage.activities;

import android.media.MediaPlayer;
import android.widget.FrameLayout;

final class VideoPreparedListener implements
		MediaPlayer.OnPreparedListener {

	final VideoAdActivity activity;

	VideoPreparedListener(VideoAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		
		activity.mediaPlayer = mp;
		
		if (!activity.muted) {
			activity.mediaPlayer.setVolume(1.0F, 1.0F);
		}else{
			activity.mediaPlayer.setVolume(0.0F, 0.0F);
		}
		if (activity.showType == ShowType.AUTO) {
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) activity.videoView.getLayoutParams();
			p.bottomMargin = activity.savedBottomMargin;
			activity.videoView.setLayoutParams(p);
			activity.savedBottomMargin = -1;
		}
		if(activity.autoStart)
		{
		    activity.videoView.start();
		}
		activity.webView.loadUrl("javascript:VideoCallback.prepared();");
	}
}
