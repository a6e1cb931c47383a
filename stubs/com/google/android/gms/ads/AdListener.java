/*
 * Stand-in for Google Mobile Ads' AdListener: a() is told when a shown ad is closed,
 * onAdFailedToLoad when a load fails (the stand-in's loads never fail).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void a() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
