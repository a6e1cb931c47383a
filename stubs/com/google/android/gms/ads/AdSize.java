/*
 * Stand-in for Google Mobile Ads' AdSize: SMART_BANNER is the banner size, full width by 50 dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	public final int width;
	public final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
