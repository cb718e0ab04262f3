/*
 * Runs WPresage against an AdServer on a free loopback port, with only video.json in its folder,
 * and records the handler's callbacks in order. The tests check the start report, the ad screen
 * opening and ending once the player leaves it, and the not-found result for both a missing type
 * and a stopped server.
 */
package com.midevik.kick.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import io.presage.activities.VideoAdActivity;

@RunWith(RobolectricTestRunner.class)
public class WPresageTest {

	final List<String> callbacks = new ArrayList<String>();
	final WHandler handler = new WHandler() {
		public void onAdFound() { callbacks.add("found"); }
		public void onAdNotFound() { callbacks.add("not found"); }
		public void onAdClosed() { callbacks.add("closed"); }
	};
	AdServer server;

	@Before
	public void setUp() throws Exception {
		File folder = Files.createTempDirectory("ads").toFile();
		Files.write(new File(folder, "video.json").toPath(),
				"{\"id\": \"ad 1\", \"params\": {}, \"content\": {}}".getBytes());
		// Port 0 lets the system choose a free port, which the next line reads back into the
		// property that ServerTask uses.
		server = new AdServer(folder, 0);
		System.setProperty("io.presage.server", "http://127.0.0.1:" + server.server.getAddress().getPort());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		WPresage.initialize();
	}

	@After
	public void tearDown() {
		server.server.stop(0);
	}

	/**
	 * Idling the main looper delivers onPostExecute, so callbacks is filled when this method
	 * returns.
	 */
	void adToServe(String type) {
		WPresage.adToServe(type, handler);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startReportsTheGamesPackage() {
		WPresage.start();
		// The server records each call other than /ad as its path and query, so the start appears
		// as one entry.
		assertEquals("[start app=" + RuntimeEnvironment.getApplication().getPackageName() + "]", server.heard.toString());
	}

	@Test
	public void servedAdOpensTheAdScreenUntilItIsLeft() {
		adToServe("video");
		assertEquals("[found]", callbacks.toString());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoAdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ad 1", intent.getStringExtra("io.presage.extras.ADVERT_ID"));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		ActivityController<VideoAdActivity> controller = Robolectric.buildActivity(VideoAdActivity.class, intent).setup();
		// Pausing, resuming and pausing again still gives exactly one closed callback, as the next
		// assertion checks.
		controller.pause().resume().pause();
		assertEquals("[found, closed]", callbacks.toString());
		// Uri.encode sends ad%201, but the server reads the decoded query, so the space appears
		// here as is.
		assertTrue(server.heard.contains("track advert=ad 1&event=cancel"));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void missingAdOrServerIsNotFound() {
		// There is no banner.json, so the server answers 204 and ServerTask gives null.
		adToServe("banner");
		// Once the server is stopped, the connection fails, and the IOException path also gives
		// null.
		server.server.stop(0);
		adToServe("video");
		assertEquals("[not found, not found]", callbacks.toString());
	}
}
