/*
 * Process-wide map of ads by id, which lets the activity find its ad from the id in its intent. An
 * ad with an equal id replaces the earlier one.
 */
package io.presage.ads;

import java.util.HashMap;
import java.util.Map;

public class AdvertRegistry {

	private static final AdvertRegistry instance = new AdvertRegistry();

	private final Map<String, Advert> adverts = new HashMap<String, Advert>();

	public static AdvertRegistry getInstance() {
		return instance;
	}

	public void addAdvert(Advert advert) {
		adverts.put(advert.getId(), advert);
	}

	public Advert getAdvert(String id) {
		return adverts.get(id);
	}
}
