package com.student.studio.app.compass;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Fuses accelerometer and magnetometer readings into a compass azimuth, using network location to
 * derive magnetic declination. Shared state goes through synchronized accessors because the
 * location listener can update the field on a different thread from the sensor callbacks.
 */
public final class OrientationSensor implements SensorEventListener {
    private final Sensor accelerometer;
    private final Sensor magnetometer;
    private float[] geomagnetic;
    private float[] gravity;
    private boolean needsUpdate;
    private Location location;
    private final SensorManager sensorManager;
    private final LocationManager locationManager;
    private final LocationListener locationListener;
    private int calibrationState;
    private int magnitude;
    private float manualVariation;
    private boolean manualVariationEnabled;
    private boolean started;
    private float[] orientation;
    private GeomagneticField geomagneticField;

    private synchronized float[] getGravity() {
        return this.gravity;
    }

    private synchronized void setGravity(float[] gravity) {
        this.gravity = gravity;
    }

    private synchronized Location getLocation() {
        return this.location;
    }

    private synchronized void setLocation(Location location) {
        this.location = location;
    }

    private synchronized float[] getGeomagnetic() {
        return this.geomagnetic;
    }

    private synchronized void setGeomagnetic(float[] geomagnetic) {
        this.geomagnetic = geomagnetic;
    }

    private synchronized boolean isNeedsUpdate() {
        return this.needsUpdate;
    }

    private synchronized void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    private synchronized GeomagneticField getGeomagneticField() {
        return this.geomagneticField;
    }

    private synchronized void updateGeomagneticField() {
        Location location = getLocation();
        if (location != null) {
            this.geomagneticField = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(), (float) location.getAltitude(), System.currentTimeMillis());
            System.out.println("LAT: " + location.getLatitude());
        }
    }

    private synchronized void setOrientation(float[] orientation) {
        this.orientation = orientation;
    }

    /**
     * Recomputes only when a new reading arrived since the last call and both vectors exist;
     * otherwise returns the cached array, which stays null until both sensors have reported once.
     */
    private synchronized float[] computeOrientation() {
        if (isNeedsUpdate() && getGeomagnetic() != null && getGravity() != null) {
            float[] rotationMatrix = new float[16];
            SensorManager.getRotationMatrix(rotationMatrix, new float[16], getGravity(), getGeomagnetic());
            // A fresh array is allocated before filling, so an array returned to an earlier caller
            // is never changed in place.
            setOrientation(new float[3]);
            SensorManager.getOrientation(rotationMatrix, this.orientation);
            setNeedsUpdate(false);
        }
        return this.orientation;
    }

    /**
     * Get the calibration state of the sensor
     * <p>
     * 2 while stopped or before any magnetic reading, 1 when the magnetic reading
     * exceeds the expected field strength, 0 otherwise
     *
     * @return the calibration state
     */
    public final int getCalibrationState() {
        return this.calibrationState;
    }

    /**
     * Get the magnitude of the magnetic field
     * <p>
     * This is the length of the vector indicating the strength and direction of the magnetic field.
     *
     * @return The magnitude in microteslas
     */
    public final int getMagnitude() {
        return this.magnitude;
    }

    /**
     * Get the declination between the magnetic north and true north
     *
     * @return The declination in degrees
     */
    public final float getDeclination() {
        if (this.manualVariationEnabled) {
            return this.manualVariation;
        }
        if (getGeomagneticField() != null) {
            return getGeomagneticField().getDeclination();
        }
        return 0.0f;
    }

    /**
     * Use the manual declination
     *
     * @param declination The declination in degrees
     */
    public final synchronized void setManualVariation(float declination) {
        this.manualVariationEnabled = true;
        this.manualVariation = declination;
    }

    /**
     * Use the declination from sensor data
     */
    public final synchronized void clearManualVariation() {
        this.manualVariationEnabled = false;
    }

    /**
     * Get whether a manual declination has been set
     *
     * @return True if using a manual declination
     */
    public final boolean hasManualVariation() {
        return this.manualVariationEnabled;
    }

    /**
     * Get the azimuth using the current orientation sensor data
     *
     * @param useTrueNorth Whether to account for the declination between the magnetic north and true north
     * @return The angle in degrees from either the magnetic or true north
     */
    public final float getAzimuth(boolean useTrueNorth) {
        float[] angles = computeOrientation();
        float degrees;
        if (angles == null) {
            degrees = 0.0f;
        } else {
            // Converts radians to degrees; getOrientation yields azimuth in [-pi, pi], so this
            // gives -180 to 180.
            degrees = angles[0] * 57.295776f;
            if (useTrueNorth) {
                degrees += getDeclination();
            }
        }
        // Folds negative angles into 0 to 360, e.g. -90 becomes 270. Adding declination can push a
        // value above 360 or keep it below 0 after one fold, and neither case is wrapped.
        return degrees < 0.0f ? 360.0f + degrees : degrees;
    }

    /**
     * Stop the orientation sensor
     * <p>
     * Unregisters from location and sensor updates.
     */
    public final void stop() {
        if (this.started) {
            this.locationManager.removeUpdates(this.locationListener);
            this.sensorManager.unregisterListener(this, this.magnetometer);
            this.sensorManager.unregisterListener(this, this.accelerometer);
            setNeedsUpdate(false);
            this.calibrationState = 2;
            this.started = false;
        }
    }

    /**
     * Start the orientation sensor
     * <p>
     * Registers for location and sensor updates.
     */
    public final void start() {
        if (!this.started) {
            try {
                // Location is requested at most once a minute or per 10 km moved. An
                // IllegalArgumentException from this call is swallowed, so sensors still start and
                // declination then stays at 0 unless set manually.
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L, 10000.0f, this.locationListener);
            } catch (IllegalArgumentException e) {
            }
            this.sensorManager.registerListener(this, this.magnetometer, SensorManager.SENSOR_DELAY_UI);
            this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
            // Forces the first computeOrientation after a restart to recompute from whatever
            // readings are held.
            setNeedsUpdate(true);
            this.started = true;
        }
    }

    public final void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Sensor values are cloned because the framework may reuse the event's array.
                setGravity(sensorEvent.values.clone());
                setNeedsUpdate(true);
                return;
            case Sensor.TYPE_MAGNETIC_FIELD:
                setGeomagnetic(sensorEvent.values.clone());
                float[] field = sensorEvent.values.clone();
                // Euclidean length of the field vector, truncated to an int; for example (30, 40,
                // 0) gives 50.
                this.magnitude = (int) Math.sqrt((field[2] * field[2]) + ((field[0] * field[0]) + (field[1] * field[1])));
                // Threshold is 5% above the expected field strength in µT (the model gives nT);
                // without a location fix the fallback is 60, times 1.05 giving 63.
                float fieldStrength = (getGeomagneticField() != null ? this.geomagneticField.getFieldStrength() / 1000.0f : 60.0f) * 1.05f;
                this.calibrationState = this.magnitude > fieldStrength ? 1 : 0;
                setNeedsUpdate(true);
                return;
            default:
                return;
        }
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public OrientationSensor(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Either sensor may be null on a device lacking it.
        this.magnetometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.started = false;
        setNeedsUpdate(false);
        // State 2 means no magnetic reading yet; it holds until the first magnetometer event.
        this.calibrationState = 2;
        this.locationListener = new LocationListener() {
            public final void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public final void onProviderEnabled(String provider) {
            }

            public final void onProviderDisabled(String provider) {
            }

            public final void onLocationChanged(Location location) {
                OrientationSensor.this.setLocation(location);
                OrientationSensor.this.updateGeomagneticField();
            }
        };
    }
}
