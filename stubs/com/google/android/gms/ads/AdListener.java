/*
 * Stand-in for Google Mobile Ads' AdListener: onAdClosed is told when a shown ad is closed,
 * onAdFailedToLoad when a load fails (the stand-in's loads never fail).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
