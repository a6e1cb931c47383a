/*
 * Draws the compass card from a background thread that runs only while two conditions hold:
 * start() has been called and the surface exists. start/stop and surfaceCreated/surfaceDestroyed
 * each set one of the two volatile flags and then call startDrawing or stopDrawing. So the thread
 * begins on whichever of the pair comes second and ends on whichever comes first. Each frame reads
 * the OrientationSensor for heading, field, declination and calibration state, and reads
 * PropertiesActivity's static isLocked, show-flags and field label. The declination setters pass
 * through to the sensor; the bearing setters only change fields that the next frame reads.
 */
package com.student.studio.app.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.proapp.pro.app.compass.R;

import java.util.Locale;

/**
 * The compass card. While started and while its surface exists, a thread draws a frame about 30
 * times a second: the chosen card turned by the heading, the heading with its direction label, the
 * magnetic field, and what the compass screen's show-flags ask for.
 */
public final class CompassSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * Source of azimuth, magnitude, declination and calibration state, and the holder of any
	 * manual variation; it is passed in by the constructor.
	 */
	private final OrientationSensor sensor;
	private final Paint headingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint warningPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Bounds are set again on every frame, so a drawable swapped in by setCompassDrawable needs no
	 * sizing.
	 */
	private Drawable card;
	private boolean useTrueNorth;
	private float manualDeclination;
	/**
	 * bearingSet gates both the bearing line and the bearing text; resetManualBearing clears only
	 * this flag, so manualBearing keeps its old value until the next set.
	 */
	private boolean bearingSet;
	private int manualBearing;
	/**
	 * The heading of the last frame; it is held while the compass screen is locked, like isLocked
	 * across a new compass screen.
	 */
	private static float heading;
	/**
	 * Both flags are written on the main thread and read by the draw loop, hence volatile; the
	 * loop ends at its next check once either is false.
	 */
	private volatile boolean running;
	private volatile boolean surfaceReady;
	/**
	 * Guarded by this object's monitor; null means no draw thread is running, or one is being
	 * stopped.
	 */
	private Thread drawThread;

	public CompassSurface(Context context, OrientationSensor sensor, boolean useTrueNorth) {
		super(context);
		this.sensor = sensor;
		this.useTrueNorth = useTrueNorth;
		card = context.getResources().getDrawable(R.drawable.card);
		float density = context.getResources().getDisplayMetrics().density;
		headingPaint.setColor(Color.WHITE);
		headingPaint.setTextAlign(Paint.Align.CENTER);
		headingPaint.setTextSize(28 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * density);
		warningPaint.set(textPaint);
		warningPaint.setColor(Color.YELLOW);
		markPaint.setColor(Color.RED);
		markPaint.setStrokeWidth(4 * density);
		getHolder().addCallback(this);
	}

	public void setCompassDrawable(int drawableId) {
		card = getResources().getDrawable(drawableId);
	}

	public void setUseTrueNorth(boolean useTrueNorth) {
		this.useTrueNorth = useTrueNorth;
	}

	public boolean isUseTrueNorth() {
		return useTrueNorth;
	}

	/**
	 * A declination of 0, what a cleared variation is stored as, leaves the declination to the
	 * location fix.
	 */
	public void setManualDeclination(float declination) {
		// The field keeps even a 0, so getManualDeclination reports the last value set, while
		// isUseManualDeclination asks the sensor whether a manual variation is active.
		manualDeclination = declination;
		if (declination == 0f) {
			sensor.clearManualVariation();
		} else {
			sensor.setManualVariation(declination);
		}
	}

	public void resetManualDeclination() {
		setManualDeclination(0f);
	}

	public boolean isUseManualDeclination() {
		return sensor.hasManualVariation();
	}

	public float getManualDeclination() {
		return manualDeclination;
	}

	public void setManualBearing(int bearing) {
		manualBearing = bearing;
		bearingSet = true;
	}

	public void resetManualBearing() {
		bearingSet = false;
	}

	/**
	 * running must be set before startDrawing checks it; if the surface does not exist yet,
	 * surfaceCreated starts the thread later.
	 */
	public void start() {
		running = true;
		startDrawing();
	}

	/**
	 * Clearing running first makes the loop end on its own too; stopDrawing then interrupts and
	 * joins, so this call waits for the current frame to be posted.
	 */
	public void stop() {
		running = false;
		stopDrawing();
	}

	/**
	 * Draws one frame into the canvas, which it clears first.
	 */
	public void drawFrame(Canvas canvas) {
		// Only an unlocked screen reads the sensor; the sensor applies true or magnetic north
		// according to useTrueNorth.
		if (!PropertiesActivity.isLocked) {
			heading = sensor.getAzimuth(useTrueNorth);
		}
		float w = canvas.getWidth();
		float h = canvas.getHeight();
		float cx = w / 2f;
		float lineHeight = textPaint.getTextSize() * 1.3f;
		float top = headingPaint.getTextSize() + lineHeight * 4;
		float radius = Math.min(w, h - top) * 0.45f;
		float cy = top + radius;
		// Clearing to transparent keeps anything from the previous frame from showing through.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		canvas.save();
		// Turning by minus the heading puts the card's north toward north; everything drawn before
		// the matching restore turns with the card.
		canvas.rotate(-heading, cx, cy);
		card.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
		card.draw(canvas);
		// Draws N, E, S and W at 0, 90, 180 and 270: each label is rotated about the centre and
		// set at 70% of the radius above it.
		for (int angle = 0; angle < 360; angle += 90) {
			canvas.save();
			canvas.rotate(angle, cx, cy);
			canvas.drawText(CompassDirections.label(angle), cx, cy - radius * 0.7f, textPaint);
			canvas.restore();
		}
		if (PropertiesActivity.showBearing && bearingSet) {
			canvas.save();
			// The bearing line is rotated from the card's north, so it points at that bearing in
			// the world.
			canvas.rotate(manualBearing, cx, cy);
			canvas.drawLine(cx, cy, cx, cy - radius, warningPaint);
			canvas.restore();
		}
		canvas.restore();
		// This mark is drawn after the restore, so it stays fixed at the top and shows where the
		// phone points on the turning card.
		canvas.drawLine(cx, cy - radius - lineHeight / 2, cx, cy - radius * 0.8f, markPaint);

		float y = headingPaint.getTextSize();
		// Rounding before % 360 turns 359.6 into 0 rather than 360; the label uses the unrounded
		// heading, e.g. 270.4 gives "270° W".
		canvas.drawText(Math.round(heading) % 360 + "° " + CompassDirections.label(heading), cx, y, headingPaint);
		y += lineHeight;
		// Whatever getMagnitude returns is concatenated unformatted, e.g. 50 shows "50 µT".
		canvas.drawText(PropertiesActivity.magneticFieldLabel + ": " + sensor.getMagnitude() + " µT", cx, y, textPaint);
		if (PropertiesActivity.showTrueNorth) {
			y += lineHeight;
			canvas.drawText(getResources().getString(useTrueNorth ? R.string.true_north : R.string.magnetic_north),
					cx, y, textPaint);
		}
		if (PropertiesActivity.showDeclination) {
			y += lineHeight;
			canvas.drawText(getResources().getString(R.string.declination)
					+ String.format(Locale.US, ": %.1f°", sensor.getDeclination()), cx, y, textPaint);
		}
		if (PropertiesActivity.showBearing && bearingSet) {
			y += lineHeight;
			canvas.drawText(getResources().getString(R.string.bearing) + ": " + manualBearing + "°", cx, y, warningPaint);
		}
		// Only calibration state 1 brings the hint, on the bottom line.
		if (sensor.getCalibrationState() == 1) {
			canvas.drawText(getResources().getString(R.string.calibrate_hint), cx, h - lineHeight, warningPaint);
		}
	}

	@Override
	public void run() {
		SurfaceHolder holder = getHolder();
		while (running && surfaceReady) {
			// lockCanvas can return null while the surface is not usable, and then the frame is
			// skipped; unlocking in finally posts the canvas even if drawing throws.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					drawFrame(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(33);
			} catch (InterruptedException e) {
				// An interrupt from stopDrawing during the pause ends the thread at once instead
				// of waiting for the next flag check.
				return;
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startDrawing();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The surface must not be drawn on after this callback returns, which is why stopDrawing
		// joins the thread before returning.
		surfaceReady = false;
		stopDrawing();
	}

	/**
	 * Synchronized, and the null check keeps start and surfaceCreated from both starting a thread.
	 */
	private synchronized void startDrawing() {
		if (running && surfaceReady && drawThread == null) {
			drawThread = new Thread(this);
			drawThread.start();
		}
	}

	/**
	 * Takes and clears the thread under the lock but joins outside it, so the monitor stays free
	 * while waiting. If the caller is interrupted while joining, its interrupt flag is restored.
	 */
	private void stopDrawing() {
		Thread thread;
		synchronized (this) {
			thread = drawThread;
			drawThread = null;
		}
		if (thread != null) {
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
