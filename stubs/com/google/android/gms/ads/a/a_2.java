/*
 * Stand-in for Google Mobile Ads' listener interface that the compass activities implement; they
 * implement none of its methods, so it declares none.
 */
package com.google.android.gms.ads.a;

public interface a_2 {
}
