/*
 * An ad as Gson parses it, with free-form params and content maps. It also holds the app's
 * handler, which transient keeps out of the JSON. trackEvent reports an event to the ad server in
 * the background. closeWith reports the reason as an event and then tells the handler, if one is
 * set, that the ad closed.
 */
package io.presage.ads;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import io.presage.utils.IADHandler;
import io.presage.utils.ServerTask;

/** An ad as the ad server's JSON gives it: {"id", "params": {..., "options": {...}}, "content": {...}}. */
public class Advert {

	public static class Params extends HashMap<String, Object> {
		@SuppressWarnings("unchecked")
		public Map<String, Object> getOptions() {
			// Gson reads an untyped nested object as a Map, so the cast holds when options is a
			// JSON object. A missing key gives null.
			return (Map<String, Object>) get("options");
		}
	}

	public static class Content extends HashMap<String, Object> {
		public String getString(String key) {
			Object value = get(key);
			// Values that are not strings, such as numbers or booleans, give null rather than
			// their text.
			return value instanceof String ? (String) value : null;
		}
	}

	private String id;
	private Params params;
	private Content content;
	private transient IADHandler handler;

	public String getId() {
		return id;
	}

	public Params getParams() {
		return params;
	}

	public Content getContent() {
		return content;
	}

	public void setHandler(IADHandler handler) {
		this.handler = handler;
	}

	public void trackEvent(String event) {
		new ServerTask("/track?advert=" + Uri.encode(id) + "&event=" + Uri.encode(event)).execute();
	}

	public void closeWith(String reason) {
		trackEvent(reason);
		if (handler != null) {
			handler.onAdClosed();
		}
	}
}
