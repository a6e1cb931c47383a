/*
 * Stand-in for the Google Mobile Ads object that Ads_1_Activity releases with a() when it is
 * destroyed; there is nothing to release here.
 */
package com.google.android.gms.ads;

public class d_2 {
	public void a() {
	}
}
