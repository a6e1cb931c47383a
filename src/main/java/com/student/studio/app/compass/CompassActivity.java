/*
 * Runs the compass screen: it hosts a CompassSurface fed by an OrientationSensor and overlays a
 * bubble level driven by the platform orientation sensor. onSensorChanged stores pitch and roll in
 * fields, a Timer task asks for a redraw every 66 ms when they differ from the values recorded at
 * the last draw, and BubbleLevelView.onDraw reads them. Menus and dialogs change the compass skin,
 * manual declination, locked bearing and language, and ad, rating and update helpers are started
 * alongside. onCreate must build the surface, tracker, sensor manager and timer before onResume
 * reloads settings and starts them; onPause saves declination state and stops drawing, and onStop
 * unregisters the sensor.
 */
package com.student.studio.app.compass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.analytics.tracking.android.EasyTracker;
import com.proapp.pro.app.compass.R;
import com.startapp.android.publish.StartAppAd;
import com.student.studio.androidlib.AppLinks;
import com.student.studio.androidlib.AppLogger;
import com.student.studio.androidlib.ExitDialogHelper;
import com.student.studio.androidlib.RateHelper;
import com.student.studio.androidlib.VappsService;
import com.student.studio.androidlib.ads.IconAds;
import com.student.studio.androidlib.ads.InAppAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing SensorEventListener lets the activity itself receive the orientation readings that
 * position the bubble level.
 */
public class CompassActivity extends FragmentActivity implements SensorEventListener,
		com.google.android.gms.ads.a.a_2 {

	/**
	 * Holds this activity once onCreate runs; the delayed slider runnable casts it back to
	 * Activity, which works only because an Activity is stored here.
	 */
	public static Context appContext;
	/**
	 * Replaced with the localized R.string.magnetic_field text after the user picks a language.
	 */
	public static String magneticFieldLabel = "Magnetic Field";
	public static boolean useTrueNorth;
	public static boolean bubbleLevelEnabled = true;
	/**
	 * Static, so the lock state outlives a recreated activity in the same process, and onCreate
	 * restores the lock and unlock button visibility from it.
	 */
	public static boolean locked = false;
	/**
	 * Overwritten in onCreate with the display's actual densityDpi.
	 */
	public static int screenDensity = DisplayMetrics.DENSITY_DEFAULT;
	public static boolean showTicks = true;
	public static boolean keepScreenOn = true;
	/**
	 * Created only when Google Play services report SUCCESS; onBackPressed repeats that check
	 * before touching it.
	 */
	private static InterstitialAd interstitialAd;
	/**
	 * Named SharedPreferences file for the declination settings; onPause writes them and onCreate
	 * reads them back.
	 */
	public final String preferencesName = "com.proapp.compass_preferences";
	public final String trueNorthKey = "useTrueNorth";
	public final String manualDeclinationKey = "useManualDeclination";
	public final String manualDeclinationValueKey = "manualDeclinationValue";
	public final boolean sensorEnabled = true;
	public final float defaultDeclination = 0f;
	/**
	 * Starts at 1 to match the default skin "1", so onResume calls setCompassDrawable only when
	 * the stored skin differs from the one already shown.
	 */
	public int compassStyle = 1;
	DisplayMetrics displayMetrics = null;
	/**
	 * Last locked bearing chosen in degrees, 0 to 360, used to preselect the bearing dialog; it is
	 * kept only in memory.
	 */
	int manualBearing;
	NoOpLocationListener locationListener;
	public String androidRelease = android.os.Build.VERSION.RELEASE;
	public int sdkVersion = android.os.Build.VERSION.SDK_INT;
	PreferenceHelper preferences;
	Button lockButton;
	Button unlockButton;
	RelativeLayout screenshotRoot;
	/**
	 * Manual declination in whole degrees, -180 to 180; onResume reloads it from
	 * PRE_MANUAL_VARIATION and applies it to the surface.
	 */
	private int manualVariation;
	private OrientationSensor orientationTracker;
	private CompassSurface compassSurface;
	private LinearLayout compassSurfaceContainer;
	private SensorManager sensorManager;
	/**
	 * Written by onSensorChanged inside synchronized(this) and read by the bubble view's onDraw;
	 * the starting values are what the level shows before the first sensor event.
	 */
	private float pitch = 10f, roll = 15f;
	/**
	 * -1000 lies outside any real tilt, so the first timer tick always finds a difference and
	 * draws the level.
	 */
	private float lastPitch = -1000f, lastRoll = -1000f;
	private BubbleLevelView bubbleView;
	private String languageCode = "en";
	private Locale appLocale;
	private StartAppAd startAppAd = null;
	boolean adLoaded = false;
	/**
	 * Set when a skin is picked in the style dialog and read by that dialog's dismiss listener.
	 */
	boolean styleChanged = false;

	public CompassActivity() {
		super();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be inflated before any of the findViewById lookups below can return
		// views.
		setContentView(R.layout.main);
		screenshotRoot = (RelativeLayout) findViewById(R.id.screenshotRoot);

		try {
			// On failure startAppAd stays null; every later call on it sits inside its own try
			// block.
			startAppAd = new StartAppAd(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Assigned before PreferenceHelper and the animation loader, both of which are given
		// appContext.
		CompassActivity.appContext = this;
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenDensity = displayMetrics.densityDpi;
		preferences = new PreferenceHelper(CompassActivity.appContext);

		Animation ani = AnimationUtils.loadAnimation(appContext,
				R.anim.xoay3601);
		ImageView btnGift = (ImageView) findViewById(R.id.btnGift);

		btnGift.startAnimation(ani);
		findViewById(R.id.btnGift).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppLinks.startAdsOff(CompassActivity.this);
			}
		});

		findViewById(R.id.btnComType).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCompassTypeDialog();
			}
		});

		findViewById(R.id.buttonCalibrate).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						openHelp();
					}
				});

		findViewById(R.id.buttonSetting).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						openOptionsMenu();
					}
				});

		lockButton = (Button) findViewById(R.id.buttonLock);

		lockButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				locked = true;
				unlockButton.setVisibility(View.VISIBLE);
				lockButton.setVisibility(View.GONE);
			}
		});

		unlockButton = (Button) findViewById(R.id.buttonUnLock);

		unlockButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				locked = false;
				unlockButton.setVisibility(View.GONE);
				lockButton.setVisibility(View.VISIBLE);
			}
		});

		// Brings the buttons in line with the static lock flag, which may already be true from an
		// earlier instance, for example after rotation.
		if (locked) {
			unlockButton.setVisibility(View.VISIBLE);
			lockButton.setVisibility(View.GONE);
		} else {
			unlockButton.setVisibility(View.GONE);
			lockButton.setVisibility(View.VISIBLE);

		}

		// On first run the stored value is "none", so the default "en" is saved; otherwise the
		// saved code replaces the default.
		String savedLanguage = preferences.getString(SettingKeys.LANG,
				"none");
		if (savedLanguage.equalsIgnoreCase("none")) {
			preferences.putString(SettingKeys.LANG, languageCode);
			AppLogger.logDebug("put vi to def Lang");
		} else {
			languageCode = savedLanguage;
		}

		try {
			// Runs inside the same try as the language setup, so an exception here skips
			// setAppLanguage and the label refresh, leaving the default resources in place.
			ExitDialogHelper.checkPackageOrExit(CompassActivity.appContext,
					"compass", AppVariant.variant);
			if (languageCode.length() < 0) {
				languageCode = "en";
			}
			setAppLanguage(languageCode);
			CompassDirections.refreshLabels();

			AppLogger.logDebug("set mAppLanguage:" + languageCode);
		} catch (Exception e) {
			AppLogger.logDebug(e.toString());
		}

		// After the resources locale has been set, languageCode is reassigned to the JVM default
		// locale's language.
		languageCode = Locale.getDefault().getLanguage();
		SharedPreferences prefs = getSharedPreferences(
				this.preferencesName, Context.MODE_PRIVATE);
		// Defaults to true north when nothing is stored; the surface receives this value at
		// construction, and onResume sets it again.
		useTrueNorth = preferences
				.getBoolean(SettingKeys.PRE_USE_TRUE_NORTH, true);
		orientationTracker = new OrientationSensor(this);
		compassSurface = new CompassSurface(this, orientationTracker,
				useTrueNorth);
		compassSurfaceContainer = (LinearLayout) findViewById(R.id.compassSurfaceContainer);
		// Restores the declination that onPause saved; onResume later calls setManualDeclination
		// with manualVariation, so that value is the one in effect once the screen is running.
		if (prefs.getBoolean(manualDeclinationKey, false)) {
			compassSurface.setManualDeclination(prefs.getFloat(
					manualDeclinationValueKey, defaultDeclination));
		}
		// A transparent pixel format lets the layout behind the SurfaceView show through wherever
		// the compass does not draw.
		compassSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
		compassSurfaceContainer.addView(compassSurface);

		try {
			// The bubble level exists only on API 13 and up; below that, sensorManager, bubbleView
			// and timer stay null, and onResume and onStop test the same condition before using
			// them.
			if (sdkVersion >= 13) {
				sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
				bubbleView = new BubbleLevelView(this);
				screenshotRoot.addView(bubbleView);
				// A daemon Timer, so its thread does not keep the process alive on its own.
				timer = new Timer(true);
			}
		} catch (Exception e) {
			AppLogger.logDebug("Init Bubble Error:" + e.toString());
		}

		try {
			// Interstitial and banner ads are set up only when Play services are available;
			// otherwise those views are never created.
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(AppVariant.bannerAdUnitId);
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public final void onAdClosed() {
						super.onAdClosed();
					}

					@Override
					public final void onAdFailedToLoad(int i) {
						super.onAdFailedToLoad(i);
					}
				});
				interstitialAd.loadAd(new AdRequest.Builder().build());
				try {
					AdView adView = new AdView(this);
					adView.setAdSize(AdSize.SMART_BANNER);
					adView.setAdUnitId(AppVariant.interstitialAdUnitId);
					RelativeLayout lAds = (RelativeLayout) findViewById(R.id.lads);
					lAds.addView(adView, new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					adView.loadAd(new AdRequest.Builder().build());
				} catch (Exception e) {
					AppLogger.logDebug("init adview error : " + e.toString());
				}
			}
			try {
				// The slider is posted 2 seconds later on the main thread, on API 13 and up; the
				// cast of appContext succeeds because appContext holds this activity.
				StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", AppVariant.admobAppId);

				if (sdkVersion > 12) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							StartAppAd.showSlider((Activity) appContext);
						}
					}, 2000);
				}
				startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
			} catch (Exception e) {
				AppLogger.logDebug(e.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		getResources().getString(R.string.title_rate_dialog);
		// Hands the rate prompt a localized message and a main-thread Handler for posting the
		// popup.
		RateHelper.showRatePopup(AppVariant.appIndex,
				CompassActivity.appContext, new Handler(), getResources()
						.getString(R.string.title_rate_message));

		VappsService.loadAdsData(CompassActivity.appContext,
				AppVariant.popupAdsFile, AppVariant.mdataFile);
		VappsService.init(CompassActivity.appContext);
		VappsService.checkNewVersion(new Handler(),
				AppVariant.compassConfigFile);

		InAppAds.start2(this, new Handler());

		locationListener = new NoOpLocationListener(this);
	}

	@Override
	public void onBackPressed() {
		// With Play services, a loaded interstitial is shown and the next one requested at once;
		// otherwise the StartApp back-press ad runs. super.onBackPressed is never called, so the
		// activity does not finish here, and the exit dialog is shown in every case.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		} else {
			try {
				startAppAd.onBackPressed();
			} catch (Exception e) {
				e.toString();
			}
		}
		ExitDialogHelper.show(this, AppVariant.moreAppsUrl, getResources()
				.getString(R.string.title_exitApp), getResources().getString(
				R.string.msg_exit));
	}

	/**
	 * Offers three skins in rows that share one layout, so each row's preview image and name are
	 * looked up inside that row. Picking a row sets the drawable on the surface, but neither
	 * compassStyle nor PRE_COMPASS_SKIN changes, so onResume keeps the choice unless the stored
	 * skin differs from compassStyle.
	 */
	public final void showCompassTypeDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_compass_type);
		Button btnBack = (Button) dialog.findViewById(R.id.dialog_confim_back);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button dialog_config = (Button) dialog.findViewById(R.id.dialog_config);
		dialog_config.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Closes the picker and opens the options menu for the remaining settings.
				CompassActivity.this.openOptionsMenu();
			}
		});

		RelativeLayout item1 = (RelativeLayout) dialog
				.findViewById(R.id.item_com1);
		ImageView item_img1 = (ImageView) item1
				.findViewById(R.id.imageViewCompassPreview);
		TextView item_name1 = (TextView) item1.findViewById(R.id.textViewName);
		item_img1.setImageResource(R.drawable.card);
		item_name1.setText("Modern Compass");
		item1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Sets styleChanged and dismisses only when the surface exists; otherwise the
					// dialog stays open.
					if (compassSurface != null) {
						compassSurface.setCompassDrawable(R.drawable.card);
						styleChanged = true;
						dialog.dismiss();
					}
				} catch (Exception e) {
					AppLogger.logError("CompassPT|Level", e.toString());
				}
			}
		});

		RelativeLayout item2 = (RelativeLayout) dialog
				.findViewById(R.id.item_com2);
		ImageView item_img2 = (ImageView) item2
				.findViewById(R.id.imageViewCompassPreview);
		TextView item_name2 = (TextView) item2.findViewById(R.id.textViewName);
		item_img2.setImageResource(R.drawable.card_mo);
		item_name2.setText("Golden Compass");

		item2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (compassSurface != null) {
						compassSurface.setCompassDrawable(R.drawable.card_mo);
						styleChanged = true;
						dialog.dismiss();
					}
				} catch (Exception e) {
					AppLogger.logError("CompassPT|Level", e.toString());
				}
			}
		});

		RelativeLayout item3 = (RelativeLayout) dialog
				.findViewById(R.id.item_com3);
		ImageView item_img3 = (ImageView) item3
				.findViewById(R.id.imageViewCompassPreview);
		TextView item_name3 = (TextView) item3.findViewById(R.id.textViewName);
		item_img3.setImageResource(R.drawable.card_point);
		item_name3.setText("Nice Compass");
		item3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (compassSurface != null) {
						compassSurface.setCompassDrawable(R.drawable.card_point);
						styleChanged = true;
						dialog.dismiss();
					}
				} catch (Exception e) {
					AppLogger.logError("CompassPT|Level", e.toString());
				}
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				Random rand = new Random();
				// nextInt() can be negative, but any even value gives remainder 0, so about half
				// of the skin changes trigger an ad; for example -4 % 2 is 0 and shows one, while
				// 7 % 2 is 1 and does not. styleChanged is cleared only when the ad branch runs.
				if (styleChanged && (rand.nextInt() % 2 == 0)) {
					try {
						startAppAd.onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
					}
					styleChanged = false;
				}
			}
		});
		dialog.show();

	}

	private void showManualVariationDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_manual_variation);
		Button btnConfim = (Button) dialog.findViewById(R.id.dialog_confim_oke);
		Button btnBack = (Button) dialog.findViewById(R.id.dialog_confim_back);
		final Spinner spinner = (Spinner) dialog
				.findViewById(R.id.spinnerLanguage);
		List<String> list = new ArrayList<String>();

		// Builds 361 entries, "-180°" through "180°", each with the degree sign as its last
		// character.
		for (int i = -180; i <= 180; i++) {
			list.add(String.valueOf(i) + "°");
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		// Index 180 (361 / 2) is "0°", the fallback when no entry matches the current value.
		spinner.setSelection(list.size() / 2, true);
		// Removes the trailing degree sign and compares the result with manualVariation; for
		// example, -15 matches "-15°" at index 165.
		for (int i = 0; i < list.size(); i++) {
			String item = list.get(i)
					.subSequence(0, list.get(i).length() - 1).toString();
			String value = manualVariation + "";
			if (item.equalsIgnoreCase(value)) {
				spinner.setSelection(i, true);
			}
		}

		btnConfim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String item = (String) spinner.getSelectedItem();
				AppLogger.logDebug("ZVariation", item);

				try {
					// Removes the degree sign before parsing, so "-15°" becomes -15; if parsing
					// fails, the click returns and the dialog stays open.
					manualVariation = Integer.parseInt(item.substring(0,
							item.length() - 1));
				} catch (NumberFormatException nfe) {
					return;
				}
				compassSurface.setManualDeclination(manualVariation);
				System.out.println("set variation: " + manualVariation);
				// Saved under PRE_MANUAL_VARIATION because onResume reloads it from there and
				// applies it again.
				preferences.putInt(SettingKeys.PRE_MANUAL_VARIATION,
						manualVariation);

				dialog.dismiss();

			}
		});

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Back clears the declination as well as closing the dialog, and stores 0 so the
				// next resume does not bring it back.
				compassSurface.resetManualDeclination();
				manualVariation = 0;
				preferences.putInt(SettingKeys.PRE_MANUAL_VARIATION,
						manualVariation);
			}
		});

		dialog.show();

	}

	/**
	 * Created in onCreate on API 13 and up, scheduled in onResume and cancelled in onDestroy.
	 */
	Timer timer;

	private void showManualBearingDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_manual_bearing);
		Button btnConfim = (Button) dialog.findViewById(R.id.dialog_confim_oke);
		Button btnBack = (Button) dialog.findViewById(R.id.dialog_confim_back);
		final Spinner spinner = (Spinner) dialog
				.findViewById(R.id.spinnerLanguage);
		List<String> list = new ArrayList<String>();

		// 0° and 360° both appear, giving 361 entries that all share the degree-sign suffix
		// stripped below.
		for (int i = 0; i <= 360; i++) {
			list.add(String.valueOf(i) + "°");
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		spinner.setSelection(0, true);
		for (int i = 0; i < list.size(); i++) {
			String item = list.get(i)
					.subSequence(0, list.get(i).length() - 1).toString();
			String value = manualBearing + "";
			if (item.equalsIgnoreCase(value)) {
				spinner.setSelection(i, true);
			}
		}

		btnConfim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String item = (String) spinner.getSelectedItem();
				AppLogger.logDebug("ZVariation", item);

				try {
					// The bearing is passed to the surface but not saved, so after the process
					// restarts it returns to 0.
					manualBearing = Integer.parseInt(item.substring(0,
							item.length() - 1));
				} catch (NumberFormatException nfe) {
					return;
				}
				System.out.println("set manual_bearing: " + manualBearing);
				compassSurface.setManualBearing(manualBearing);
				dialog.dismiss();
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				manualBearing = 0;
				// Back clears the locked bearing, as well as closing the dialog.
				compassSurface.resetManualBearing();
			}
		});
		dialog.show();

	}

	public final void openHelp() {
		Intent intent = new Intent(this, Help.class);
		startActivity(intent);
	}

	/**
	 * Chooses the action by menu item id; ids handled here return true, and any other id goes to
	 * the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuItemSettings) {
			Intent intent = new Intent(this, UISettingsCompass.class);
			startActivity(intent);
			return true;
		} else if (item.getItemId() == R.id.menuItemManualVariation) {
			showManualVariationDialog();
			return true;
		} else if (item.getItemId() == R.id.menuItemManualLockedBearing) {
			showManualBearingDialog();

			return true;
		} else if (item.getItemId() == R.id.menulanguage) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_alert);
			Button btnConfim = (Button) dialog
					.findViewById(R.id.dialog_confim_oke);
			Button btnBack = (Button) dialog
					.findViewById(R.id.dialog_confim_back);
			final Spinner spinner = (Spinner) dialog
					.findViewById(R.id.spinnerLanguage);
			final String[] localeCodes = getResources().getStringArray(
					R.array.lang_list_locale);
			// Preselects the spinner at the position saved with the last confirmed language; the
			// entries come from the dialog layout.
			spinner.setSelection(
					preferences.getInt(SettingKeys.LANG_INDEX), true);
			btnConfim.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					int index = spinner.getSelectedItemPosition();
					try {
						// The spinner position indexes R.array.lang_list_locale, so the spinner
						// entries and that array must stay in the same order; an out-of-range
						// index is caught and the dialog still dismisses.
						String myAppLang = localeCodes[(index)];
						if (myAppLang.length() < 0) {
							myAppLang = "en";
						}
						setAppLanguage(myAppLang);
						preferences.putInt(
								SettingKeys.LANG_INDEX, index);
						System.out.println("set mAppLanguage:" + myAppLang);
						// Read after setAppLanguage so the label takes the newly selected locale's
						// text.
						magneticFieldLabel = CompassActivity.this.getResources()
								.getString(R.string.magnetic_field);
					} catch (Exception e) {
						System.out.println(e.toString());
					}
					dialog.dismiss();
				}
			});

			btnBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			return true;
		} else if (item.getItemId() == R.id.menuRate) {
			final Intent rIntent = new Intent(Intent.ACTION_VIEW);
			rIntent.setData(Uri
					.parse("market://details?id=" + AppVariant.packageName));
			CompassActivity.appContext.startActivity(rIntent);
			return true;
		} else if (item.getItemId() == R.id.menuMoreApp) {
			AppLinks.startAdsOn(CompassActivity.appContext);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	public void onPause() {
		SharedPreferences preferences = getSharedPreferences(preferencesName,
				MODE_PRIVATE);
		// commit() writes synchronously, so the values are on disk before the tracker and surface
		// stop.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(trueNorthKey, compassSurface.isUseTrueNorth());
		editor.putBoolean(manualDeclinationKey,
				compassSurface.isUseManualDeclination());
		editor.putFloat(manualDeclinationValueKey,
				compassSurface.getManualDeclination());
		editor.commit();
		// The orientation tracker and surface stop here, but the bubble sensor listener stays
		// registered until onStop.
		orientationTracker.stop();

		compassSurface.stop();

		super.onPause();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {

			// For TYPE_ORIENTATION, values[1] is pitch and values[2] is roll, both in degrees;
			// azimuth in values[0] is not used here.
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

				pitch = event.values[1];
				roll = event.values[2];
			}

		}

	}

	public void onResume() {
		super.onResume();
		// Settings are reloaded on every resume, so changes made on the settings screen take
		// effect on return.
		CompassActivity.showTicks = preferences.getBoolean(
				SettingKeys.PRE_SHOW_TICKS, true);
		CompassActivity.keepScreenOn = preferences.getBoolean(
				SettingKeys.PRE_KEEP_SCREEN_ON, true);
		CompassActivity.useTrueNorth = preferences.getBoolean(
				SettingKeys.PRE_USE_TRUE_NORTH, true);
		bubbleLevelEnabled = preferences.getBoolean(
				SettingKeys.PRE_BUBBLE_LEVEL, true);
		manualVariation = preferences
				.getInt(SettingKeys.PRE_MANUAL_VARIATION);
		String style = preferences.getString(SettingKeys.PRE_COMPASS_SKIN,
				"1");
		// Example: with "2" stored and compassStyle 1, the Golden skin card_mo is applied and
		// compassStyle becomes 2; a number other than 1 to 3 updates compassStyle without changing
		// the drawable.
		if (compassStyle != Integer.parseInt(style)) {
			compassStyle = Integer.parseInt(style);
			switch (compassStyle) {
			case 1:
				if (compassSurface != null) {
					compassSurface.setCompassDrawable(R.drawable.card);
				}
				break;
			case 2:
				if (compassSurface != null) {
					compassSurface.setCompassDrawable(R.drawable.card_mo);
				}
				break;
			case 3:
				if (compassSurface != null) {
					compassSurface.setCompassDrawable(R.drawable.card_point);
				}
				break;
			}

		}
		// Applied on every resume, so it replaces the declination that onCreate restored from the
		// other preferences file.
		compassSurface.setManualDeclination(manualVariation);
		compassSurface.setUseTrueNorth(useTrueNorth);
		// Started in the reverse order of onPause, which stops the tracker before the surface.
		orientationTracker.start();

		compassSurface.start();
		if (sdkVersion >= 13) {
			Sensor sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);

			if (sensor != null) {
				try {
					// A null Handler makes the sensor deliver events on the main thread.
					sensorManager.registerListener(this, sensor,
							SensorManager.SENSOR_DELAY_NORMAL, null);
					// Runs the redraw check at once and then every 66 ms, about 15 times a second.
					// Timer refuses to schedule the same TimerTask twice and throws
					// IllegalStateException, which lands in the catch; the schedule from the first
					// resume keeps running.
					timer.schedule(redrawTask, 0, 66);

				} catch (Exception e) {
					System.out.println(e);
				}
			}
		} else {
			Log.d("CompassPT|Level", "sdk < 13: disable bubble level");
		}

		try {
			startAppAd.onResume();
		} catch (Exception e) {
			e.toString();
		}

		ImageView icon = (ImageView) findViewById(R.id.imageViewIconAds);
		new IconAds().init(getApplication(), new Handler(), icon);

	}

	// Redraws the bubble level only when pitch or roll changed since the last draw.
	TimerTask redrawTask = new TimerTask() {

		@Override
		public void run() {
			// Runs on the timer thread, so it uses postInvalidate rather than invalidate; the
			// values are compared with those that onDraw recorded last.
			if (lastPitch != pitch || lastRoll != roll) {
				bubbleView.postInvalidate();
			}
		}
	};

	// Bubble level: a round level plus a vertical and a horizontal tube.
	public final class BubbleLevelView extends View {

		/**
		 * fillPaint is white at alpha 200 of 255 for the bubbles, strokePaint the black outline,
		 * and the two accent paints colour the round level and the tubes.
		 */
		public BubbleLevelView(Context context) {
			super(context);

			fillPaint = new Paint();
			fillPaint.setARGB(200, 255, 255, 255);
			fillPaint.setStyle(Style.FILL_AND_STROKE);

			strokePaint = new Paint();
			strokePaint.setColor(Color.BLACK);
			strokePaint.setStyle(Style.STROKE);

			accentPaint = new Paint();
			accentPaint.setARGB(255, 220, 235, 100);
			accentPaint.setStyle(Style.FILL_AND_STROKE);
			accentPaint.setStrokeWidth(1);
			accentPaint.setAntiAlias(true);

			accentFillPaint = new Paint();
			accentFillPaint.setARGB(255, 220, 235, 100);
			accentFillPaint.setStyle(Style.FILL);

		}

		/**
		 * Draws a bubble of bubbleRadius, filled and then outlined, centred at the given offset
		 * from the canvas's current origin.
		 */
		private void drawRing(Canvas canvas, float offsetX, float offsetY) {
			canvas.drawArc(
					new RectF(-bubbleRadius + offsetX, -bubbleRadius + offsetY,
							bubbleRadius + offsetX, bubbleRadius + offsetY),
					0, 360, false, fillPaint);
			canvas.drawArc(
					new RectF(-bubbleRadius + offsetX, -bubbleRadius + offsetY,
							bubbleRadius + offsetX, bubbleRadius + offsetY),
					0, 360, false, strokePaint);
		}

		@SuppressWarnings("unused")
		@Override
		protected final void onDraw(Canvas canvas) {

			// Moves the origin to the centre of the round level; with size 100 that is about 38.3
			// px right and down.
			canvas.translate(offset + outerRadius, offset + outerRadius);
			canvas.drawArc(
					new RectF(-outerRadius, -outerRadius, outerRadius,
							outerRadius), 0, 360, false, accentPaint);
			canvas.drawArc(
					new RectF(-outerRadius, -outerRadius, outerRadius,
							outerRadius), 0, 360, false, strokePaint);

			canvas.drawLine(-outerRadius, 0, outerRadius, 0, strokePaint);
			canvas.drawLine(0, -outerRadius, 0, outerRadius, strokePaint);

			// The inner circle marks the level zone; at size 100 its radius is 7.5 px against a
			// bubble radius of 5.
			canvas.drawArc(
					new RectF(-innerRadius, -innerRadius, innerRadius,
							innerRadius), 0, 360, false, strokePaint);

			// Local copies shadow the fields, so the clamp changes only this drawing and never the
			// shared sensor values.
			float roll = CompassActivity.this.roll;
			if (roll > 45) {
				roll = 45;
			} else if (roll < -45) {
				roll = -45;
			}
			// The tilt is clamped to ±45° and mapped linearly onto the free travel (outerRadius -
			// bubbleRadius). With size 100 that travel is 30 - 5 = 25 px, about 0.56 px per
			// degree, so at 45° the small ring just touches the outer circle.
			float rollDx = ((outerRadius - bubbleRadius) / 45) * roll;

			float pitch = CompassActivity.this.pitch;
			if (pitch > 45) {
				pitch = 45;
			} else if (pitch < -45) {
				pitch = -45;
			}
			// Pitch uses the same scale as roll; for example, 20° gives 25 / 45 * 20, about 11.1
			// px down.
			float pitchDy = ((outerRadius - bubbleRadius) / 45) * pitch;

			drawRing(canvas, rollDx, pitchDy);

			// Moves right to the centre of the vertical tube, offset + outerRadius + barWidth / 2
			// from the round level's centre, about 45.8 px at size 100; the tube spans
			// ±outerRadius with corners of barWidth / 5.
			canvas.translate(offset + outerRadius + barWidth / 2, 0);
			canvas.drawRoundRect(new RectF(-barWidth / 2, -outerRadius,
					barWidth / 2, outerRadius), barWidth / 5, barWidth / 5,
					accentFillPaint);
			canvas.drawRoundRect(new RectF(-barWidth / 2, -outerRadius,
					barWidth / 2, outerRadius), barWidth / 5, barWidth / 5,
					strokePaint);
			// The two marks at ±innerRadius line up the tube's level zone with the round level's
			// inner circle.
			canvas.drawLine(-barWidth / 2, -innerRadius, barWidth / 2,
					-innerRadius, strokePaint);
			canvas.drawLine(-barWidth / 2, innerRadius, barWidth / 2,
					innerRadius, strokePaint);

			// In the vertical tube only pitch moves the bubble.
			drawRing(canvas, 0, pitchDy);

			// Undoes the horizontal move and goes down by the same distance, placing the origin at
			// the centre of the horizontal tube below the round level.
			canvas.translate(-(offset + outerRadius + barWidth / 2), offset
					+ outerRadius + barWidth / 2);
			canvas.drawRoundRect(new RectF(-outerRadius, -barWidth / 2,
					outerRadius, barWidth / 2), barWidth / 5, barWidth / 5,
					accentFillPaint);
			canvas.drawRoundRect(new RectF(-outerRadius, -barWidth / 2,
					outerRadius, barWidth / 2), barWidth / 5, barWidth / 5,
					strokePaint);
			canvas.drawLine(-innerRadius, -barWidth / 2, -innerRadius,
					barWidth / 2, strokePaint);
			canvas.drawLine(innerRadius, -barWidth / 2, innerRadius,
					barWidth / 2, strokePaint);

			// In the horizontal tube only roll moves the bubble.
			drawRing(canvas, rollDx, 0);

			// Stores the unclamped field values, so the timer's comparison matches them exactly
			// and still sees changes beyond ±45°.
			lastPitch = CompassActivity.this.pitch;
			lastRoll = CompassActivity.this.roll;
		}

		@Override
		protected final void onSizeChanged(int width, int height, int oldw,
				int oldh) {
			super.onSizeChanged(width, height, oldw, oldh);

			// All geometry is derived from the view width. For example, width 500 gives size 100,
			// outerRadius 30, innerRadius 7.5, bubbleRadius 5, offset about 8.3 and barWidth 15.
			size = width / 5;
			// size is an int from integer division, so widths 500 to 504 all give 100; the radii
			// and widths are then computed in float from it.
			outerRadius = outerRatio * size / 2;
			innerRadius = innerRatio * size / 2;
			bubbleRadius = bubbleRatio * size / 2;
			offset = offsetRatio * size;
			barWidth = barRatio * size;

		}

		private Paint fillPaint;
		private Paint strokePaint;
		private Paint accentPaint;
		private Paint accentFillPaint;

		private final float outerRatio = .60f;
		private final float innerRatio = .15f;
		private final float bubbleRatio = .10f;
		private final float barRatio = .15f;
		private final float offsetRatio = 0.08333332f;

		/**
		 * These are written only in onSizeChanged, so before the first layout they are zero and
		 * onDraw draws nothing visible.
		 */
		private int size;
		float outerRadius;
		float innerRadius;
		float bubbleRadius;
		float barWidth;
		float offset;

	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts here and stops in onStop, keeping the two calls paired across
		// the visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The sensor is unregistered here, not in onPause, so the bubble readings keep arriving
		// until the screen is no longer visible.
		if (sdkVersion >= 13) {
			try {
				Log.d("CompassPT|Level", "UnregisterListener BUBBLE");
				sensorManager.unregisterListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// The bubble level's timer thread ends with the screen that started it.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	public final void setAppLanguage(String lang) {
		// On first use, "en" and index 0 are stored as defaults before the requested language
		// overwrites the stored code.
		String storedLanguage = preferences.getString(
				SettingKeys.LANG, "none");
		if (storedLanguage.equalsIgnoreCase("none")) {
			preferences.putString(SettingKeys.LANG, "en");
			preferences.putInt(SettingKeys.LANG_INDEX, 0);
		}
		appLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = appLocale;
		// Updating the resources configuration makes later getString calls use the new locale;
		// text already set on views keeps its old wording.
		res.updateConfiguration(conf, dm);
		preferences.putString(SettingKeys.LANG, lang);
		// Refreshes the direction labels after the locale change so they use the new language's
		// strings.
		CompassDirections.refreshLabels();
	}
}
