/*
 * Stand-in for the shrunk build's name of android-query's AQuery image loader: a(View) picks the
 * target ImageView, a(url, ...) loads the image at url into it. Hands on to AQuery.
 */
package com.a;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;

public final class a_2 {
	private final AQuery query;

	public a_2(View root) {
		query = new AQuery(root);
	}

	public a_2(Context context) {
		query = new AQuery(context);
	}

	public a_2 a(View view) {
		query.id(view);
		return this;
	}

	public a_2 a(String url) {
		query.image(url);
		return this;
	}

	public a_2 a(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId) {
		query.image(url, memCache, fileCache, targetWidth, fallbackId);
		return this;
	}
}
