/*
 * Turns dp into pixels by the device density, rounded; at density 2, 100 dp gives 200 px.
 */
package io.presage.utils;

import android.content.res.Resources;

public final class DisplayUtils {

	public static int toPixels(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
