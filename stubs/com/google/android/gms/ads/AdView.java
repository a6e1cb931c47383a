/*
 * Stand-in for Google Mobile Ads' banner: a plain view that shows where the banner goes, once an ad
 * is loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AdSize adSize = AdSize.SMART_BANNER;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setVisibility(View.GONE);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.rgb(96, 96, 96));
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Unlike the Google Mobile Ads AdView, which requests an ad over the network, this stub
	 * ignores the request and only makes itself visible.
	 */
	public void loadAd(AdRequest request) {
		setVisibility(View.VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (adSize.height * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawText("Ad banner " + adUnitId, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
