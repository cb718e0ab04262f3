package io.presage.utils;

public interface IADHanlder {
	void onAdFound();

	void onAdNotFound();

	void onAdClosed();
}
