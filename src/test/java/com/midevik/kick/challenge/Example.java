package com.midevik.kick.challenge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import io.presage.activities.VideoAdActivity;

/**
 * The start, not one of the tests: plays the Unity game's part (the host, which can't be had here)
 * while Robolectric plays Android's, against the ad server at io.presage.server (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() {
		// Background work runs on this thread in order, while onPostExecute still goes to the main
		// looper; the idle call below drains it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		WPresage.initialize();
		WPresage.start();
		WPresage.adToServe("video", new WHandler() {
			public void onAdFound() { System.out.println("game heard: onAdFound"); }
			public void onAdNotFound() { System.out.println("game heard: onAdNotFound"); }
			public void onAdClosed() { System.out.println("game heard: onAdClosed"); }
		});
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Presage starts the activity only for a parsed ad, so null means no ad was served or the
		// server was unreachable.
		if (intent != null) {
			ActivityController<VideoAdActivity> ad = Robolectric.buildActivity(VideoAdActivity.class, intent).setup();
			// The first child of the content frame is the root view that the activity set.
			ViewGroup screen = (ViewGroup) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0);
			for (int i = 0; i < screen.getChildCount(); i++) {
				System.out.println("ad on screen: " + screen.getChildAt(i));
			}
			ad.pause(); // the player leaves the ad
		}
	}
}
