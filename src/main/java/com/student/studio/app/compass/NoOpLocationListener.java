/*
 * Implements the platform location callback with empty bodies, so every location fix, status
 * change or provider toggle delivered to it is ignored; the constructor only stores the given
 * context.
 */
package com.student.studio.app.compass;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class NoOpLocationListener implements LocationListener {

	Context context;
	public NoOpLocationListener(Context ctx) {
		this.context = ctx;
	}
	
	@Override public void onLocationChanged(Location location) {
	}
	
	@Override public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {

	}
	
	@Override
	public void onProviderDisabled(String provider) {}
	
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	boolean passiveEnabled = false;
}
