/*
 * Shows a video ad, with a WebView filling the screen and a VideoView laid over it. The advert is
 * looked up by the id in the intent extras, and its params set muting, auto start, the show type,
 * the page URL and the video's size, margins and gravity. The page reaches the activity through
 * the "Presage" and "PresageVideo" JavaScript bridges, whose tasks share the videoView,
 * mediaPlayer and savedBottomMargin fields. The activity holds no state across pauses: any pause
 * closes the advert as cancelled and finishes.
 */
package io.presage.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Map;

import io.presage.ads.Advert;
import io.presage.ads.AdvertRegistry;
import io.presage.utils.DisplayUtils;

public class VideoAdActivity extends Activity {

	static String LOG_TAG = "PRESAGE";
	static String ACTIVITY_TAG = "VideoAdActivity";


	WebView webView;
	VideoView videoView;

	
	boolean muted;
	boolean autoStart;
	/**
	 * Stores the bottom margin to restore when the video is shown. -1 means the video is on
	 * screen.
	 */
	int savedBottomMargin;
	ShowType showType;
	MediaPlayer mediaPlayer;
	
	private Advert advert;

	
	@Override
	public void onBackPressed() {
		// Back button is ignored while the ad is displayed
	}

	public VideoAdActivity(){
		
		Log.i(LOG_TAG, "VideoAdActivity construction");
		
	}
	
	@Override
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		
		FrameLayout.LayoutParams marginParams = new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT);
		marginParams.setMargins(0, 0, 0, 0);
		
		setContentView(frameLayout, marginParams);

		// Set before the advert lookup, so the show tasks see "visible" even if the advert is
		// missing.
		savedBottomMargin = -1;
		
		Bundle b = getIntent().getExtras();
		// getExtras() returns null when the intent has no extras, and this line would then throw.
		String idAdvert = b.getString("io.presage.extras.ADVERT_ID");
		advert = AdvertRegistry.getInstance().getAdvert(idAdvert);
		
		if (advert == null) {
			// finish() does not end onCreate, but the else branch is skipped, so the views are
			// never built and advert stays null for onPause.
			finish();
		}else{

			
			webView = new WebView(this);
	
			// Removes all cookies and clears the WebView's history and cache before the ad page
			// loads.
			CookieSyncManager.createInstance(this);
		    CookieManager.getInstance().removeAllCookie();
		    webView.clearHistory();
			webView.clearCache(true);
			webView.clearAnimation();
		    webView.resumeTimers();
		    
			videoView = new VideoView(this);
			videoView.setMediaController(null);
			videoView.requestFocus();
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new WebViewInterface(this, advert, advert.getParams(), 
											advert.getParams().getOptions()),
											"Presage");
			
			
			// A missing "muted" means sound on, and a missing "auto_start" means playback starts
			// on prepare. A value that is not a Boolean throws ClassCastException.
			Boolean boolMuted = (Boolean) advert.getParams().get("muted");
			if (boolMuted != null) {
				muted = boolMuted.booleanValue();
			}else{
				muted = false;
			}
			
			Boolean boolAutoStart = (Boolean) advert.getParams().get("auto_start");
			if (boolAutoStart != null) {
				autoStart = boolAutoStart.booleanValue();
			}else{
				autoStart = true;
			}
			
			String showTypeString = (String) advert.getParams().get("show_type");
			
			// Only exact "AUTO" and "MANUAL" are recognised. Any other string, or none, gives
			// DIRECT.
			if (showTypeString != null) {
				if (showTypeString.equals("AUTO")) {
					showType = ShowType.AUTO;
				}else if (showTypeString.equals("MANUAL")) {
					showType = ShowType.MANUAL;
				}else{
					showType = ShowType.DIRECT;
				}
			}else{
				showType = ShowType.DIRECT;
			}
			
			webView.addJavascriptInterface(new VideoJsInterface(this), 
											"PresageVideo");
			
			webView.loadData("", "text/html", null);
			webView.setBackgroundResource(android.R.color.transparent);
			webView.setTag("webview");
			webView.setWebChromeClient(new VideoChromeClient(this));
			final String pageUrl = (String) advert.getParams().get("webview_url");
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// The native bridges stay with the ad's own site: other pages open in the browser
					if (TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
						return false;
					}
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
			});
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			
			webView.loadUrl(pageUrl);
			frameLayout.addView(webView, marginParams);
	
			
			// The video fills the parent at the top left unless the zone params override this.
			FrameLayout.LayoutParams frameParams =	new FrameLayout.LayoutParams(
											FrameLayout.LayoutParams.MATCH_PARENT,
											FrameLayout.LayoutParams.MATCH_PARENT);
			frameParams.leftMargin = 0;
			frameParams.topMargin = 0;
			frameParams.gravity = Gravity.TOP | Gravity.LEFT;
			
			@SuppressWarnings("unchecked")
			Map<String, Object> mapZone = (Map<String, Object>) advert.getParams().get("zone");
			
			if (mapZone != null) {
				@SuppressWarnings("unchecked")
				Map<String, Object> mapSize = (Map<String, Object>) mapZone.get("size");
				
				if (mapSize != null) {
					Double width = (Double) mapSize.get("width");
					// Only positive values replace the defaults. Each value must be a Double: it
					// is rounded, then converted with DisplayUtils.toPixels, so 120.4 becomes
					// toPixels(120).
					if (width != null && width > 0) {
						
						frameParams.width = DisplayUtils.toPixels((int) Math.round(width));
					}
					Double height = (Double) mapSize.get("height");
					if (height != null && height > 0) {
						frameParams.height = DisplayUtils.toPixels((int) Math.round(height));
					}
				}
				
				@SuppressWarnings("unchecked")
				Map<String, Object> mapMargins = (Map<String, Object>) mapZone.get("margins");
				if (mapMargins != null) {
					Double leftMargin = (Double) mapMargins.get("left");
					if (leftMargin != null && leftMargin > 0) {
						frameParams.leftMargin = DisplayUtils.toPixels((int) Math.round(leftMargin));
					}
					Double topMargin = (Double) mapMargins.get("top");
					if (topMargin != null && topMargin > 0) {
						frameParams.topMargin = DisplayUtils.toPixels((int) Math.round(topMargin));
					}
					Double rightMargin = (Double) mapMargins.get("right");
					if (rightMargin != null && rightMargin > 0) {
						frameParams.rightMargin = DisplayUtils.toPixels((int) Math.round(rightMargin));
					}
					Double bottomMargin = (Double) mapMargins.get("bottom");
					if (bottomMargin != null && bottomMargin > 0) {
						frameParams.bottomMargin = DisplayUtils.toPixels((int) Math.round(bottomMargin));
					}
				}
				
				@SuppressWarnings("unchecked")
				ArrayList<String> listGravity = (ArrayList<String>) mapZone.get("gravity");
				if (listGravity != null) {
					// Resetting to 0 makes a gravity list replace the TOP|LEFT default instead of
					// adding to it. Unknown names are ignored, and an empty list leaves gravity at
					// 0.
					frameParams.gravity = 0;
					for (String str : listGravity) {
						if (str.equals("top")) {
							frameParams.gravity |= Gravity.TOP;
						}else if (str.equals("left")) {
							frameParams.gravity |= Gravity.LEFT;
						}else if (str.equals("bottom")) {
							frameParams.gravity |= Gravity.BOTTOM;
						}else if (str.equals("right")) {
							frameParams.gravity |= Gravity.RIGHT;
						}else if (str.equals("center")) {
							frameParams.gravity |= Gravity.CENTER;
						}else if (str.equals("center_horizontal")) {
							frameParams.gravity |= Gravity.CENTER_HORIZONTAL;
						}else if (str.equals("center_vertical")) {
							frameParams.gravity |= Gravity.CENTER_VERTICAL;
						}
					}
				}
			}
			
			// Keep the video off screen until it is shown
			if (showType != ShowType.DIRECT) {
				// The zone's bottom margin is saved here, so showing the video later restores it.
				// Under DIRECT, savedBottomMargin stays -1 and the video is visible at once.
				savedBottomMargin = frameParams.bottomMargin;
				frameParams.bottomMargin = -99999;
			}
			
			videoView.setOnPreparedListener(new VideoPreparedListener(this));
			videoView.setOnErrorListener(new VideoErrorListener(this));
			videoView.setOnCompletionListener(new VideoCompletionListener(this));
	
			Uri u = null;
			String videoUrl = advert.getContent().getString("video_url");
			// A missing or empty video_url adds no VideoView and tells the page through
			// VideoCallback.error(). The listeners set above are then never called.
			if (videoUrl != null && videoUrl.length() != 0) {
				u = Uri.parse(videoUrl);
			}
	        if(u != null)
	        {
	            videoView.setVideoURI(u);
	            frameLayout.addView(videoView, frameParams);
	        }
	        else
	        {
	            webView.loadUrl("javascript:VideoCallback.error();");
	        }
	        
	        // Both events are tracked as soon as setup ends, whether or not a video URL was found.
	        advert.trackEvent("loaded");
	        advert.trackEvent("shown");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Nulling advert keeps it from being closed twice if the activity is paused again before
		// it is destroyed.
		if (advert != null) {
			advert.closeWith("cancel");
			advert = null;
		}
		
		finish();

	}
}
