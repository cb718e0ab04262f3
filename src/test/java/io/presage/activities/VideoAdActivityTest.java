/*
 * Tests VideoAdActivity on its own under Robolectric at xhdpi, where the density is 2. Each test
 * parses an Advert from JSON, registers it and starts the activity with its id. The tests then
 * check the loaded page and its two bridges, the video's zone and options, the listeners that call
 * into the page, the page's calls back, and how links are handled.
 */
package io.presage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import io.presage.ads.Advert;
import io.presage.ads.AdvertRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class VideoAdActivityTest {

	/**
	 * A 100x50 dp zone with left 10, top 0 and bottom 5 dp margins and no right margin, anchored
	 * bottom-centre.
	 */
	static final String ZONE = "\"zone\": {\"size\": {\"width\": 100, \"height\": 50},"
			+ " \"margins\": {\"left\": 10, \"top\": 0, \"bottom\": 5}, \"gravity\": [\"bottom\", \"center_horizontal\"]}";

	/**
	 * params is placed after webview_url and a comma, so it must hold one or more JSON members.
	 */
	static VideoAdActivity show(String id, String params, String videoUrl) {
		Advert advert = new Gson().fromJson("{\"id\": \"" + id + "\", \"params\": {\"webview_url\": \"http://ads/page\", "
				+ params + "}, \"content\": {\"video_url\": \"" + videoUrl + "\"}}", Advert.class);
		AdvertRegistry.getInstance().addAdvert(advert);
		Intent intent = new Intent().putExtra("io.presage.extras.ADVERT_ID", id);
		// setup() runs create, start, resume and visible, so the activity's views exist when this
		// returns.
		return Robolectric.buildActivity(VideoAdActivity.class, intent).setup().get();
	}

	static FrameLayout.LayoutParams zone(VideoAdActivity activity) {
		return (FrameLayout.LayoutParams) activity.videoView.getLayoutParams();
	}

	@Test
	public void directAdShowsPageAndPlacedVideoWithDefaults() {
		VideoAdActivity activity = show("direct", ZONE, "http://ads/video.mp4");
		ShadowWebView page = shadowOf(activity.webView);
		assertEquals("http://ads/page", page.getLastLoadedUrl());
		assertTrue(page.getJavascriptInterface("Presage") instanceof WebViewInterface);
		assertTrue(page.getJavascriptInterface("PresageVideo") instanceof VideoJsInterface);
		assertEquals("http://ads/video.mp4", shadowOf(activity.videoView).getVideoURIString());
		FrameLayout.LayoutParams p = zone(activity);
		// Each dp doubles at xhdpi: 100x50 becomes 200x100, left 10 becomes 20 and bottom 5
		// becomes 10, and the unset right margin stays 0.
		assertEquals("200x100 20,0,0,10", p.width + "x" + p.height + " " + p.leftMargin + "," + p.topMargin + "," + p.rightMargin + "," + p.bottomMargin);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, p.gravity);
		// With no muted, auto_start or show_type in params, the ad is unmuted, starts by itself
		// and is DIRECT.
		assertFalse(activity.muted);
		assertTrue(activity.autoStart);
		assertEquals(ShowType.DIRECT, activity.showType);
	}

	@Test
	public void manualAdKeepsTheVideoOffScreen() {
		VideoAdActivity manual = show("manual", ZONE + ", \"show_type\": \"MANUAL\", \"muted\": true, \"auto_start\": false", "v");
		// MANUAL pushes the video off screen with a -99999 bottom margin. savedBottomMargin keeps
		// the 10 px (5 dp) so the margin can be restored.
		assertEquals(-99999, zone(manual).bottomMargin);
		assertEquals(10, manual.savedBottomMargin);
		assertTrue(manual.muted);
		assertFalse(manual.autoStart);
		assertEquals(ShowType.MANUAL, manual.showType);
	}

	@Test
	public void unknownAdvertOrMissingVideo() {
		// An id that is not in AdvertRegistry makes the activity finish at once.
		assertTrue(Robolectric.buildActivity(VideoAdActivity.class,
				new Intent().putExtra("io.presage.extras.ADVERT_ID", "unknown")).setup().get().isFinishing());
		// An empty video_url makes the activity report an error to the page and detach the video
		// view instead of playing.
		VideoAdActivity activity = show("novideo", "\"show_type\": \"AUTO\"", "");
		assertEquals("javascript:VideoCallback.error();", shadowOf(activity.webView).getLastLoadedUrl());
		assertNull(activity.videoView.getParent());
	}

	@Test
	public void videoEventsReachThePage() {
		VideoAdActivity activity = show("events", "\"show_type\": \"AUTO\", \"muted\": true", "v");
		ShadowVideoView video = shadowOf(activity.videoView);
		MediaPlayer player = new MediaPlayer();
		// The prepared listener is fired by hand, since Robolectric's VideoView never prepares a
		// real player.
		video.getOnPreparedListener().onPrepared(player);
		ShadowMediaPlayer shadowPlayer = shadowOf(player);
		// Muting sets both channel volumes to 0, so their sum is 0.
		assertEquals(0f, shadowPlayer.getLeftVolume() + shadowPlayer.getRightVolume(), 0f);
		// Once prepared, an AUTO ad's video is on screen with margin 0 and started, and then the
		// page is told it is prepared.
		assertEquals(0, zone(activity).bottomMargin);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("javascript:VideoCallback.prepared();", shadowOf(activity.webView).getLastLoadedUrl());
		// The error listener returns true and calls the page's error function, as checked next.
		assertTrue(video.getOnErrorListener().onError(player, 1, 0));
		assertEquals("javascript:VideoCallback.error();", shadowOf(activity.webView).getLastLoadedUrl());
		video.getOnCompletionListener().onCompletion(player);
		assertEquals("javascript:VideoCallback.completed();", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void pageControlsTheVideo() {
		// With auto_start set to false, nothing plays until the page calls startVideo.
		VideoAdActivity activity = show("calls", ZONE + ", \"auto_start\": false", "v");
		VideoJsInterface js = (VideoJsInterface) shadowOf(activity.webView).getJavascriptInterface("PresageVideo");
		js.hideVideo();
		// hideVideo moves the video off screen with the same -99999 bottom margin that MANUAL
		// uses.
		assertEquals(-99999, zone(activity).bottomMargin);
		js.showVideo();
		// showVideo restores the saved 10 px bottom margin, which is the 5 dp from the zone.
		assertEquals(10, zone(activity).bottomMargin);
		js.startVideo();
		assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).getCurrentVideoState());
		FrameLayout frame = (FrameLayout) activity.videoView.getParent();
		// removeVideo detaches the view from its frame and sets the field to null, which leaves
		// the frame with one child.
		js.removeVideo();
		assertNull(activity.videoView);
		assertEquals(1, frame.getChildCount());
	}

	@Test
	public void pageCloseEndsTheAd() {
		VideoAdActivity activity = show("close", "\"muted\": false", "v");
		((WebViewInterface) shadowOf(activity.webView).getJavascriptInterface("Presage")).close();
		// Calling the page's close() finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherSitesOpenOutsideTheBridgedPage() {
		VideoAdActivity activity = show("links", "\"muted\": false", "v");
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://ads/next"));
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://elsewhere/page"));
		assertEquals("http://elsewhere/page", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
