/*
 * Process-wide entry point: it holds the host's Context, reports the app's start to the ad server
 * and requests ads by type. A served ad is stored in AdvertRegistry under its id and opened in
 * VideoAdActivity, which gets only that id as an extra. setContext must come before start and
 * adToServe, because both read the context.
 */
package io.presage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import io.presage.activities.VideoAdActivity;
import io.presage.ads.Advert;
import io.presage.ads.AdvertRegistry;
import io.presage.utils.IADHandler;
import io.presage.utils.ServerTask;

public class Presage {

	private static final Presage instance = new Presage();

	private Context context;

	public static Presage getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void start() {
		new ServerTask("/start?app=" + Uri.encode(context.getPackageName())).execute();
	}

	public void adToServe(String type, IADHandler handler) {
		new AdRequestTask(type, handler).execute();
	}

	final class AdRequestTask extends ServerTask {

		final IADHandler handler;

		AdRequestTask(String type, IADHandler handler) {
			super("/ad?type=" + Uri.encode(type));
			this.handler = handler;
		}

		@Override
		protected void onPostExecute(String json) {
			Advert advert = new Gson().fromJson(json, Advert.class);
			// Gson gives null for the null body that ServerTask returns on any failure, so every
			// failed request ends here.
			if (advert == null) {
				handler.onAdNotFound();
				return;
			}
			advert.setHandler(handler);
			AdvertRegistry.getInstance().addAdvert(advert);
			Intent intent = new Intent(context, VideoAdActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("io.presage.extras.ADVERT_ID", advert.getId());
			context.startActivity(intent);
			handler.onAdFound();
		}
	}
}
