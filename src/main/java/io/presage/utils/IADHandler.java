/*
 * Callbacks the app gets about the outcome of an ad request and about the ad closing.
 */
package io.presage.utils;

public interface IADHandler {
	void onAdFound();

	void onAdNotFound();

	void onAdClosed();
}
