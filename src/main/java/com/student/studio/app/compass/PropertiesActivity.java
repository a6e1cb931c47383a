/*
 * Runs the main compass screen: a sliding-menu layout holding a CompassSurface driven by an
 * OrientationSensor, an optional bubble level fed by the platform orientation sensor, and several
 * ad placements. onCreate wires the buttons, applies the saved language, restores the manual
 * declination and builds the compass and bubble-level views. onResume reloads settings from
 * PreferenceHelper and starts the sensor handler, the compass view, the sensor listener and a 66
 * ms redraw timer. onPause saves the declination state to its own SharedPreferences file and stops
 * the sensor handler and the view. The static fields appContext, settings, compassView,
 * interstitialAd and startAppAd are shared by the static dialog and ad methods, so those methods
 * work only after onCreate has set them.
 */
package com.student.studio.app.compass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.analytics.tracking.android.EasyTracker;
import com.proapp.pro.app.compass.R;
import com.slidingmenu.lib.SlidingMenu;
import com.startapp.android.publish.StartAppAd;
import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.AppLinks;
import com.student.studio.androidlib.AppLogger;
import com.student.studio.androidlib.ExitDialogHelper;
import com.student.studio.androidlib.PreferenceHelper;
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
 * The activity is itself the SensorEventListener that feeds the bubble level. The compass heading
 * reaches CompassSurface separately, through the OrientationSensor handed to it in onCreate.
 */
public class PropertiesActivity extends SlidingMenuActivity implements SensorEventListener,
        com.google.android.gms.ads.a.a_2 {
    /**
     * setLanguage rewrites this label from the magnetic_field string resource, so it follows the
     * locale chosen last.
     */
    public static String magneticFieldLabel = "Magnetic Field";
    public static boolean showBearing = true;
    /**
     * Toggled by the lock and unlock buttons. It is static, so it outlives a recreated activity,
     * and onCreate restores the matching button visibility from it.
     */
    public static boolean isLocked = false;


    /**
     * onCreate replaces this default with the display's real densityDpi.
     */
    public static int screenDensity = DisplayMetrics.DENSITY_DEFAULT;

    public static boolean showTrueNorth = true;
    public static boolean showDeclination = true;
    /**
     * Read from PRE_USE_TRUE_NORTH in onCreate and again on every onResume, then pushed into
     * compassView.
     */
    public static boolean useTrueNorth;
    /**
     * Static so the static dialog methods can reach it. Each onCreate replaces it with the newest
     * activity's surface.
     */
    private static CompassSurface compassView;
    /**
     * Whole degrees from -180 to 180, picked in the variation dialog. It is stored under
     * PRE_MANUAL_VARIATION and reloaded on every onResume.
     */
    private static int manualVariation;
    /**
     * Whole degrees from 0 to 360, picked in the bearing dialog. It is kept only in this static
     * field, never in preferences.
     */
    static int manualBearing;

    private OrientationSensor sensorHandler;
    private LinearLayout compassContainer;
    private SensorManager sensorManager;
    private BubbleLevelView bubbleLevelView;

    /**
     * Holds the last created instance of this activity. The static methods use it as the context
     * for dialogs and startActivity calls.
     */
    public static Context appContext;

    /**
     * Created only on API 13 and above, as a daemon timer. It runs bubbleRefreshTask, and
     * onDestroy cancels it.
     */
    Timer timer;
    NoOpLocationListener locationListener;
    Button lockButton;
    Button unlockButton;
    RelativeLayout rootLayout;

    /**
     * Names a SharedPreferences file separate from PreferenceHelper. onPause writes the three keys
     * below into it, and onCreate reads the two declination keys back.
     */
    public final String preferencesName = "com.proapp.compass_preferences";

    public final String trueNorthKey = "useTrueNorth";
    public final String manualDeclinationKey = "useManualDeclination";
    public final String manualDeclinationValueKey = "manualDeclinationValue";


    /**
     * Constant gate for the bubble level. The sdkVersion check at each use still applies.
     */
    public final boolean supportsBubbleLevel = true;

    public final float defaultDeclination = 0.0f;

    /**
     * The compass card (1 to 3) currently shown. onResume swaps the drawable only when the stored
     * skin differs from this value. The start value 1 matches the stored default "1".
     */
    public int selectedCompassType = 1;

    Handler handler = new Handler();
    DisplayMetrics displayMetrics = null;

    /**
     * Passes the app-name string resource to SlidingMenuActivity.
     */
    public PropertiesActivity() {
        super(R.string.app_name_v1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable the sliding action bar; only allowed before post-create
        if (slidingHelper.onPostCreateCalled) {
            throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
        }
        slidingHelper.enableSlide = true;
        // The layout is inflated only after the slide flag is set.
        setContentView(R.layout.main);

        //create switch mode menu
        slidingHelper.slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingHelper.slidingMenu.setFadeEnabled(true);

        rootLayout = (RelativeLayout) findViewById(R.id.screenshotRoot);


        // A failure here is only printed. Later uses either check startAppAd for null or sit
        // inside try blocks.
        try {
            startAppAd = new StartAppAd(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be set before PreferenceHelper and before any static helper below uses appContext.
        appContext = this;
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenDensity = displayMetrics.densityDpi;

        // Static so that the static dialog and ad methods read and write the same preferences.
        settings = new PreferenceHelper(appContext);
        // The gift button spins with the loaded animation and opens the ads-off screen when
        // tapped.
        Animation giftAnimation = AnimationUtils.loadAnimation(appContext, R.anim.xoay3601);
        ImageView btnGift = ((ImageView) findViewById(R.id.btnGift));
        btnGift.startAnimation(giftAnimation);
        findViewById(R.id.btnGift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.startAdsOff(PropertiesActivity.this);
            }
        });
        findViewById(R.id.btnComType).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                showCompassTypeDialog();
            }
        });
        findViewById(R.id.buttonCalibrate).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                openHelp();

            }
        });
        findViewById(R.id.buttonSetting).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                openOptionsMenu();

            }
        });

        // The lock and unlock buttons swap places, so exactly one of them is visible at a time.
        lockButton = (Button) findViewById(R.id.buttonLock);
        lockButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isLocked = true;

                unlockButton.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.GONE);

            }
        });
        unlockButton = (Button) findViewById(R.id.buttonUnLock);
        unlockButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isLocked = false;
                unlockButton.setVisibility(View.GONE);
                lockButton.setVisibility(View.VISIBLE);

            }
        });
        // Restores the visibility from the static flag, which keeps its value when the activity is
        // recreated.
        if (isLocked) {
            unlockButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
        } else {
            unlockButton.setVisibility(View.GONE);
            lockButton.setVisibility(View.VISIBLE);
        }


        // On the first run nothing is stored under LANG, so the field's default "en" is saved.
        // Later runs take the saved code instead.
        String savedLanguage = settings.getString(SettingKeys.LANG, "none");
        if (savedLanguage.equalsIgnoreCase("none")) {
            settings.putString(SettingKeys.LANG, language);
        } else {
            language = savedLanguage;
        }
        // An exception from the package check, setLanguage or the label refresh is only logged,
        // and onCreate goes on.
        try {
            ExitDialogHelper.checkPackageOrExit(
                    appContext,
                    "compass",
                    AppVariant.variant);
            if (language.length() < 0) {
                language = "en";
            }
            setLanguage(language);
            CompassDirections.refreshLabels();
        } catch (Exception e) {
            AppLogger.logDebug(e.toString());
        }
        language = Locale.getDefault().getLanguage();
        // This is the file onPause writes to. Only the manual-declination keys are read back from
        // it here.
        SharedPreferences prefs = getSharedPreferences(preferencesName, MODE_PRIVATE);

        useTrueNorth = settings.getBoolean(SettingKeys.PRE_USE_TRUE_NORTH, true);

        // Created before CompassSurface, which reads headings from it. onResume starts it and
        // onPause stops it.
        sensorHandler = new OrientationSensor(this);

        compassView = new CompassSurface(this, sensorHandler, useTrueNorth);

        compassContainer = (LinearLayout) findViewById(R.id.compassSurfaceContainer);

        // The saved declination is applied only when the saved flag is true. onResume later calls
        // setManualDeclination again with manualVariation from PreferenceHelper, so that value is
        // the one in effect after resume.
        if (prefs.getBoolean(manualDeclinationKey, false)) {
            compassView.setManualDeclination(prefs.getFloat(manualDeclinationValueKey, defaultDeclination));
        }

        // A TRANSPARENT pixel format lets the layout behind the surface show through its undrawn
        // pixels.
        compassView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        compassContainer.addView(compassView);

        if (supportsBubbleLevel) {
            try {
                // On API levels below 13, sensorManager and timer stay null. onResume and onStop
                // test the same sdkVersion before touching them.
                if (sdkVersion >= 13) {
                    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

                    bubbleLevelView = new BubbleLevelView(this);

                    rootLayout
                            .addView(bubbleLevelView);

                    // Passing true makes the timer thread a daemon, so it does not keep the
                    // process alive.
                    timer = new Timer(true);
                }
            } catch (Exception e) {
                AppLogger.logDebug("Init Bubble Error:" + e.toString());
            }
        }

        try {
            // Both Google ad units are set up only when Play services report SUCCESS. The StartApp
            // calls below run either way.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
                try {
                    interstitialAd = new InterstitialAd(this);
                    // The interstitial is requested here, ahead of time, so isLoaded can already
                    // be true the first time a menu action or back press asks for it.
                    interstitialAd.setAdUnitId(AppVariant.bannerAdUnitId);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                } catch (Exception e) {
                    AppLogger.logDebug("init interstitial error : " + e.toString());
                }

                try {
                    // The banner is added only when bannerConfigKey holds "1", which is also the
                    // default.
                    if (settings.getString(AppConstants.bannerConfigKey, "1").equalsIgnoreCase("1")) {
                        AdView adView = new AdView(this);
                        adView.setAdSize(AdSize.SMART_BANNER);
                        adView.setAdUnitId(AppVariant.interstitialAdUnitId);
                        RelativeLayout lads = (RelativeLayout) findViewById(R.id.lads);
                        lads.addView(adView, new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    }
                } catch (Exception e) {
                    AppLogger.logDebug("init adview error : " + e.toString());
                }

            }
            try {
                // On API levels above 12, the slider is shown 2000 ms later on the main thread. It
                // casts appContext, this activity, to Activity.
                if (sdkVersion > 12) {
                    handler.postDelayed(new Runnable() {
                        @Override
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
        // Each helper below gets the context or a Handler created here on the main thread.
        RateHelper.showRatePopup(AppVariant.appIndex, appContext, new Handler(), getResources().getString(R.string.title_rate_message));
        VappsService.loadAdsData(appContext, AppVariant.popupAdsFile, AppVariant.mdataFile);

        VappsService.init(appContext);

        VappsService.checkNewVersion(new Handler(), AppVariant.compassConfigFile);

        InAppAds.start2(this, new Handler());
        locationListener = new NoOpLocationListener(this);
    }

    @Override
    public void onBackPressed() {
        // The exit ad is attempted only when interEndConfigKey is "1" and the open count is above
        // 3, that is from the fourth open on.
        if (settings.getString(AppConstants.interEndConfigKey, "0").equalsIgnoreCase("1") &&
                settings.getInt(AppConstants.openAppKey) > 3) {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext()) == ConnectionResult.SUCCESS) {
                // With Play services available, showInterstitialOrAd tries the interstitial first
                // and falls back to StartApp. Without them, only the StartApp ad below can appear.
                showInterstitialOrAd();
            } else {
                try {
                    if (startAppAd != null && startAppAd.isReady()) {
                        startAppAd.onBackPressed();
                    } else if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext)
                            == ConnectionResult.SUCCESS
                            && interstitialAd != null &&
                            interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest);
                    }
                } catch (Exception e) {
                    AppLogger.logDebug(e.toString());
                }
            }
        }
        // Whether or not an ad appeared, back then shows the exit dialog (the default "1") instead
        // of finishing. Only a config other than "1" lets super close the screen.
        if (settings.getString(AppConstants.inExitConfigKey, "1").equalsIgnoreCase("1")) {
            ExitDialogHelper.show(this, AppVariant.moreAppsUrl, null, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lets the user pick one of three compass cards. Each choice applies the drawable right away
     * and stores type "1", "2" or "3" under SettingKeys.PRE_COMPASS_SKIN, which onResume maps back
     * to the same drawables.
     */
    public void showCompassTypeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_compass_type);
        Button back = (Button) dialog.findViewById(R.id.dialog_confim_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button config = (Button) dialog.findViewById(R.id.dialog_config);
        config.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openOptionsMenu();
            }
        });

        // All three rows share the same child ids, so each lookup goes through its own row's
        // findViewById.
        RelativeLayout item1 = (RelativeLayout) dialog.findViewById(R.id.item_com1);
        ImageView imageViewCompassPreview = (ImageView) item1.findViewById(R.id.imageViewCompassPreview);
        TextView lbName = (TextView) item1.findViewById(R.id.textViewName);
        imageViewCompassPreview.setImageResource(R.drawable.card);
        lbName.setText("Modern Compass");
        item1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The choice is applied only when compassView exists. Otherwise the dialog
                    // stays open.
                    if (compassView != null) {
                        compassView.setCompassDrawable(R.drawable.card);
                        compassChanged = true;
                        settings.putString(SettingKeys.PRE_COMPASS_SKIN, "1");
                        selectedCompassType = 1;
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    AppLogger.logError("CompassPT|Level", e.toString());
                }
            }
        });

        RelativeLayout item2 = (RelativeLayout) dialog.findViewById(R.id.item_com2);
        ImageView imageViewCompassPreview2 = (ImageView) item2.findViewById(R.id.imageViewCompassPreview);
        TextView lbName2 = (TextView) item2.findViewById(R.id.textViewName);
        imageViewCompassPreview2.setImageResource(R.drawable.card_mo);
        lbName2.setText("Golden Compass");
        item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (compassView != null) {
                        compassView.setCompassDrawable(R.drawable.card_mo);
                        compassChanged = true;
                        settings.putString(SettingKeys.PRE_COMPASS_SKIN, "2");
                        selectedCompassType = 2;
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    AppLogger.logError("CompassPT|Level", e.toString());
                }
            }
        });

        RelativeLayout item3 = (RelativeLayout) dialog.findViewById(R.id.item_com3);
        ImageView imageViewCompassPreview3 = (ImageView) item3.findViewById(R.id.imageViewCompassPreview);
        TextView lbName3 = (TextView) item3.findViewById(R.id.textViewName);
        imageViewCompassPreview3.setImageResource(R.drawable.card_point);
        lbName3.setText("Nice Compass");
        item3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (compassView != null) {
                        compassView.setCompassDrawable(R.drawable.card_point);
                        compassChanged = true;
                        settings.putString(SettingKeys.PRE_COMPASS_SKIN, "3");
                        selectedCompassType = 3;
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    AppLogger.logError("CompassPT|Level", e.toString());
                }
            }
        });

        // After a skin change, and only from the fourth open on, an ad is shown when
        // Random.nextInt() is even. compassChanged is cleared only on that branch, so a lost coin
        // flip leaves it set for the next dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Random rd = new Random();
                if (compassChanged && settings.getInt(AppConstants.openAppKey) > 3
                        && rd.nextInt() % 2 == 0) {
                    showAdIfReady();
                    compassChanged = false;
                }
            }
        });
        dialog.show();
    }

    /**
     * The options menu that the settings button opens: one item per job of this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for each handled id and hands any other item to the superclass.
        int id = item.getItemId();
        if (id == R.id.menuItemSettings) {
            openSettings();
        } else if (id == R.id.menuItemManualVariation) {
            showVariationDialog();
        } else if (id == R.id.menuItemManualLockedBearing) {
            showBearingDialog();
        } else if (id == R.id.menulanguage) {
            showLanguageDialog();
        } else if (id == R.id.menuRate) {
            AppLinks.openMarketPage(this, AppVariant.packageName);
        } else if (id == R.id.menuMoreApp) {
            openMoreApps();
        } else if (id == R.id.menuWikipedia) {
            openWikipedia();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The browser intent is started from appContext. A failure, such as no activity to view the
     * link, is only logged.
     */
    public static void openWikipedia() {
        try {
            Uri uri = Uri.parse("http://en.wikipedia.org/wiki/Compass");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            appContext.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logDebug(e.toString());
        }
    }

    /**
     * From the second open on, an ad is tried first. The settings screen is then started in the
     * same call, whether or not an ad appeared.
     */
    public static void openSettings() {
        try {
            if (settings.getInt(AppConstants.openAppKey) > 1) {
                showInterstitialOrAd();
            }

            Intent intent = new Intent(appContext, UISettingsCompass.class);
            appContext.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logDebug(e.toString());
        }
    }

    /**
     * Shared by the static ad helpers. After each show, a fresh request is loaded into it.
     */
    private static InterstitialAd interstitialAd;

    private static Locale locale;
    private static PreferenceHelper settings;

    /**
     * The spinner position is used as an index into lang_list_locale, so the spinner's entries
     * must follow the same order as that array.
     */
    public static void showLanguageDialog() {
        final Dialog dl = new Dialog(appContext);
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.dialog_alert);
        final Button oke = (Button) dl.findViewById(R.id.dialog_confim_oke);
        final Button back = (Button) dl.findViewById(R.id.dialog_confim_back);
        final Spinner sp = (Spinner) dl.findViewById(R.id.spinnerLanguage);
        final String localeCodes[] = appContext.getResources().getStringArray(R.array.lang_list_locale);
        // Preselects the index that the last OK stored.
        sp.setSelection(settings.getInt(SettingKeys.LANG_INDEX), true);
        oke.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = sp.getSelectedItemPosition();
                try {
                    // Set the language
                    String language = localeCodes[index];
                    if (language.length() < 0) {
                        language = "en";
                    }
                    // The index is stored only after setLanguage returns, so a failure keeps the
                    // previous index.
                    setLanguage(language);
                    settings.putInt(SettingKeys.LANG_INDEX, index);
                    System.out.println("set mAppLanguage:" + language);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                dl.dismiss();
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        dl.show();

    }

    public static void showVariationDialog() {
        final Dialog dl = new Dialog(appContext);
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.dialog_manual_variation);
        final Button oke = (Button) dl.findViewById(R.id.dialog_confim_oke);
        final Button back = (Button) dl.findViewById(R.id.dialog_confim_back);
        final Spinner sp = (Spinner) dl.findViewById(R.id.spinnerLanguage);
        // Builds 361 labels from "-180°" to "180°". Index i holds degree i - 180, so the middle,
        // index 180, is 0°.
        final List<String> lstValue = new ArrayList<String>();
        for (int i = -180; i <= 180; i++) {
            lstValue.add(String.valueOf(i) + "°");
        }
        ArrayAdapter<String> angleAdapter = new ArrayAdapter<String>(appContext,
                android.R.layout.simple_spinner_item, lstValue);

        angleAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(angleAdapter);
        sp.setSelection((lstValue.size() / 2), true);
        // Each label, minus its trailing degree sign, is compared with manualVariation. For
        // example, 12 matches "12°" at index 192, overriding the middle selection.
        for (int i = 0; i < lstValue.size(); i++) {
            if (lstValue
                    .get(i)
                    .subSequence(0,
                            lstValue.get(i).length() - 1).toString()
                    .equalsIgnoreCase("" + manualVariation)) {
                sp.setSelection(i, true);
            }
        }
        oke.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String selected = (String) sp.getSelectedItem();
                AppLogger.logDebug("ZVariation",
                        selected);
                try {
                    // Strips the last character, the degree sign, before parsing: "-7°" gives -7.
                    // If parsing fails, the method returns and the dialog stays open.
                    manualVariation = Integer
                            .parseInt(selected
                                    .subSequence(
                                            0,
                                            selected.length() - 1)
                                    .toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Applied at once and saved, so onResume reapplies the same value.
                compassView.setManualDeclination(manualVariation);
                System.out.println("set variation: "
                        + manualVariation);
                settings.putInt(SettingKeys.PRE_MANUAL_VARIATION, manualVariation);
                dl.dismiss();
            }
        });
        // Back works as a reset: it clears the declination on the view and stores 0.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
                compassView.resetManualDeclination();
                manualVariation = 0;
                settings.putInt(SettingKeys.PRE_MANUAL_VARIATION, manualVariation);
            }
        });

        dl.show();

    }

    public static void showBearingDialog() {
        final Dialog dl = new Dialog(appContext);
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(R.layout.dialog_manual_bearing);
        final Button oke = (Button) dl.findViewById(R.id.dialog_confim_oke);
        final Button back = (Button) dl.findViewById(R.id.dialog_confim_back);
        final Spinner sp = (Spinner) dl.findViewById(R.id.spinnerLanguage);
        // Builds 361 labels from "0°" to "360°", so each index equals its degree value.
        final List<String> lstValue = new ArrayList<String>();
        for (int i = 0; i <= 360; i++) {
            lstValue.add(String.valueOf(i) + "°");
        }
        ArrayAdapter<String> angleAdapter = new ArrayAdapter<String>(appContext,
                android.R.layout.simple_spinner_item, lstValue);

        angleAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(angleAdapter);
        sp.setSelection(0, true);
        for (int i = 0; i < lstValue.size(); i++) {
            if (lstValue
                    .get(i)
                    .subSequence(0,
                            lstValue.get(i).length() - 1).toString()
                    .equalsIgnoreCase("" + manualBearing)) {
                sp.setSelection(i, true);
            }
        }
        oke.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String selected = (String) sp.getSelectedItem();
                AppLogger.logDebug("ZVariation",
                        selected);
                try {
                    // Same parsing as the variation dialog. The bearing goes only to the view and
                    // the static field, not to preferences.
                    manualBearing = Integer
                            .parseInt(selected
                                    .subSequence(
                                            0,
                                            selected.length() - 1)
                                    .toString());
                } catch (NumberFormatException e) {
                    return;
                }


                System.out.println("set manual_bearing: "
                        + manualBearing);

                compassView.setManualBearing(manualBearing);

                dl.dismiss();
            }
        });
        // Back resets both the stored field and the view's bearing.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
                manualBearing = 0;
                compassView.resetManualBearing();
            }
        });

        dl.show();

    }

    public static void openMoreApps() {
        AppLinks.startAdsOn(appContext);
    }

    public void openHelp() {
        // Uses the same rule as openSettings: an ad is tried from the second open on, before Help
        // starts.
        if (settings.getInt(AppConstants.openAppKey) > 1) {
            showInterstitialOrAd();
        }
        Intent intent = new Intent(this, Help.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // The view's values are read and committed synchronously before anything is stopped. The
        // bubble-level sensor listener stays registered until onStop.
        SharedPreferences.Editor editor = getSharedPreferences(preferencesName, MODE_PRIVATE).edit();
        editor.putBoolean(trueNorthKey, compassView.isUseTrueNorth());
        editor.putBoolean(manualDeclinationKey, compassView.isUseManualDeclination());
        editor.putFloat(manualDeclinationValueKey, compassView.getManualDeclination());
        editor.commit();
        sensorHandler.stop();
        compassView.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every display flag is reread on each resume, so changes made on the settings screen take
        // effect on return.
        showTrueNorth = settings.getBoolean(SettingKeys.PRE_SHOW_TRUE_NORTH, true);
        showDeclination = settings.getBoolean(SettingKeys.PRE_SHOW_DECLINATION, true);

        useTrueNorth = settings.getBoolean(SettingKeys.PRE_USE_TRUE_NORTH, true);
        showBearing = settings.getBoolean(SettingKeys.PRE_SHOW_BEARING, true);
        manualVariation = settings.getInt(SettingKeys.PRE_MANUAL_VARIATION);
        String compass_type = settings.getString(SettingKeys.PRE_COMPASS_SKIN, "1");

        // The stored skin must be a numeric string, and showCompassTypeDialog writes only "1", "2"
        // or "3". Any other number updates selectedCompassType but leaves the drawable as it is.
        if (selectedCompassType != Integer.parseInt(compass_type)) {
            selectedCompassType = Integer.parseInt(compass_type);

            switch (selectedCompassType) {
                case 1:

                    if (compassView != null) {
                        compassView.setCompassDrawable(R.drawable.card);
                    }
                    break;
                case 2:

                    if (compassView != null) {
                        compassView.setCompassDrawable(R.drawable.card_mo);
                    }
                    break;

                case 3:
                    if (compassView != null) {
                        compassView.setCompassDrawable(R.drawable.card_point);
                    }
                    break;
                default:
                    break;
            }
        }

        // Uses the PreferenceHelper value, which replaces the declination that onCreate restored
        // from preferencesName.
        compassView.setManualDeclination(manualVariation);
        compassView.setUseTrueNorth(useTrueNorth);

        // The sensor handler starts before the view, so the view's first frames have a source.
        sensorHandler.start();
        compassView.start();

        if (supportsBubbleLevel) {
            if (sdkVersion >= 13) {
                // A null Handler in registerListener delivers events on the main thread.
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (sensor != null) {
                    try {
                        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, null);
                        // Starts right away and then runs every 66 ms, about 15 times a second.
                        // Each tick redraws only when pitch or roll changed.
                        timer.schedule(bubbleRefreshTask, 0, 66);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
            } else {
                Log.d("CompassPT|Level", "sdk < 13: disable bubble level");
            }
        }


        try {
            startAppAd.onResume();

        } catch (Exception e) {
            e.toString();
        }
        // Icon ads are shown only when inAppIconConfigKey holds "1", the default.
        if (settings.getString(AppConstants.inAppIconConfigKey, "1").equalsIgnoreCase("1")) {
            ImageView imageViewIcons = (ImageView) findViewById(R.id.imageViewIconAds);
            IconAds icon = new IconAds();
            icon.init(getApplication(), new Handler(), imageViewIcons);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This removes the sensor registration that onResume made, using the same API-level test.
        if (sdkVersion >= 13) {
            try {
                sensorManager.unregisterListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Paired with activityStart in onStart.
            EasyTracker.getInstance(this).activityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The bubble level's timer thread ends with the screen that started it.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Applies a locale to the app's resources and stores the language code. On the very first
     * call, when nothing is stored, "en" and index 0 are written first and then overwritten with
     * lang. The direction labels and the field label are rebuilt so they use the new resources.
     */
    public static void setLanguage(String lang) {
        if (settings.getString(SettingKeys.LANG, "none").equalsIgnoreCase("none")) {
            settings.putString(SettingKeys.LANG, "en");
            settings.putInt(SettingKeys.LANG_INDEX, 0);
        }
        locale = new Locale(lang);
        Resources res = appContext.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        // Updating the configuration changes the locale of the app's resources, so later getString
        // calls return the new language.
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
        settings.putString(SettingKeys.LANG, lang);
        CompassDirections.refreshLabels();
        magneticFieldLabel = res.getString(R.string.magnetic_field);
    }

    /**
     * Custom view for bubble level.
     */
    public final class BubbleLevelView extends View {
        /**
         * Each scale is a fraction of size, one fifth of the view width, and is turned into pixels
         * in onSizeChanged.
         */
        final float dialScale = 0.60f;
        final float tickScale = 0.150f;
        final float bubbleScale = 0.100f;
        final float barScale = 0.150f;
        final float marginScale = 0.08333332f; // 1/12 of entire width.
        private Paint dialPaint;
        private Paint bubblePaint;
        private Paint barPaint;
        private Paint linePaint;
        float dialRadius;
        float tickRadius;
        float bubbleRadius;
        float margin;
        float barWidth;
        private int size;

        /**
         * Bubbles are filled in translucent white (alpha 200). The dial and both bars share one
         * fill color, and every outline uses the black stroke in linePaint.
         */
        public BubbleLevelView(final Context context) {
            super(context);
            bubblePaint = new Paint();
            bubblePaint.setARGB(200, 255, 255, 255);
            bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            linePaint = new Paint();
            linePaint.setColor(Color.BLACK);
            linePaint.setStyle(Paint.Style.STROKE);
            dialPaint = new Paint();
            dialPaint.setARGB(255, 220, 235, 100);
            dialPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            dialPaint.setStrokeWidth(1);
            dialPaint.setAntiAlias(true);
            barPaint = new Paint();
            barPaint.setARGB(255, 220, 235, 100);
            barPaint.setStyle(Paint.Style.FILL);
        }

        /**
         * Draws a filled circle and then its outline, centered at x, y in the canvas's current
         * translated coordinates.
         */
        private void drawBubble(final Canvas canvas, final float x, final float y) {
            canvas.drawArc(new RectF(x - bubbleRadius, y - bubbleRadius, x + bubbleRadius, y + bubbleRadius), //
                    0, 360, false, bubblePaint);
            canvas.drawArc(new RectF(x - bubbleRadius, y - bubbleRadius, x + bubbleRadius, y + bubbleRadius), //
                    0, 360, false, linePaint);
        }

        @Override
        protected final void onDraw(final Canvas canvas) {
            // Move origin to the center of the circular dial and draw it.
            canvas.translate(margin + dialRadius, margin + dialRadius);
            canvas.drawArc(new RectF(0f - dialRadius, 0f - dialRadius, dialRadius, dialRadius), //
                    0, 360, false, dialPaint);
            canvas.drawArc(new RectF(0f - dialRadius, 0f - dialRadius, dialRadius, dialRadius), //
                    0, 360, false, linePaint);
            canvas.drawLine(0f - dialRadius, 0f, dialRadius, 0f, linePaint);
            canvas.drawLine(0f, 0f - dialRadius, 0f, dialRadius, linePaint);
            canvas.drawArc(new RectF(0f - tickRadius, 0f - tickRadius, tickRadius, tickRadius), //
                    0, 360, false, linePaint);
            // Draw bubble white dialog
            float x = roll;
            // Roll is clamped to ±45° and scaled so that 45° puts the bubble's edge on the dial
            // rim. For example, dialRadius 30, bubbleRadius 5 and roll 20 give x = 25 / 45 × 20 ≈
            // 11.1 px.
            if (x > 45f) {
                x = 45f;
            } else if (x < -45f) {
                x = -45f;
            }
            x = (dialRadius - bubbleRadius) / 45f * x;
            // Pitch moves the bubble vertically, with the same clamp and scale as roll.
            float y = pitch;
            if (y > 45f) {
                y = 45f;
            } else if (y < -45f) {
                y = -45f;
            }
            y = (dialRadius - bubbleRadius) / 45f * y;
            drawBubble(canvas, x, y);
            // Translate origin to the center of the vertical bar.
            canvas.translate(margin + dialRadius + barWidth / 2f, 0);
            canvas.drawRoundRect(new RectF(0f - barWidth / 2f, 0f - dialRadius, barWidth / 2f, dialRadius), barWidth / 5f, barWidth / 5f, barPaint);
            canvas.drawRoundRect(new RectF(0f - barWidth / 2f, 0f - dialRadius, barWidth / 2f, dialRadius), barWidth / 5f, barWidth / 5f, linePaint);
            // Tick lines at ±tickRadius mark the same level zone as the small circle on the dial.
            canvas.drawLine(0f - barWidth / 2f, 0f - tickRadius, barWidth / 2f, 0f - tickRadius, linePaint);
            canvas.drawLine(0f - barWidth / 2f, 0f + tickRadius, barWidth / 2f, 0f + tickRadius, linePaint);
            // The vertical bar shows pitch only.
            drawBubble(canvas, 0, y);
            // Translate origin to the center of the horizontal bar.
            canvas.translate(-(margin + dialRadius + barWidth / 2f), margin + dialRadius + barWidth / 2f);
            // Draw horizontal bar
            canvas.drawRoundRect(new RectF(0f - dialRadius, 0f - barWidth / 2f, dialRadius, barWidth / 2f), barWidth / 5f, barWidth / 5f, barPaint);
            canvas.drawRoundRect(new RectF(0f - dialRadius, 0f - barWidth / 2f, dialRadius, barWidth / 2f), barWidth / 5f, barWidth / 5f, linePaint);
            canvas.drawLine(0f - tickRadius, 0f - barWidth / 2f, 0f - tickRadius, barWidth / 2f, linePaint);
            canvas.drawLine(0f + tickRadius, 0f - barWidth / 2f, 0f + tickRadius, barWidth / 2f, linePaint);
            // The horizontal bar shows roll only.
            drawBubble(canvas, x, 0);

            // The last drawn values let bubbleRefreshTask skip redraws while the readings are
            // unchanged.
            lastPitch = pitch;
            lastRoll = roll;
        }

        @Override
        protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // For example, w = 500 gives size 100, dialRadius 30, tickRadius 7.5, bubbleRadius 5,
            // margin about 8.33 and barWidth 15.
            size = w / 5;
            // Only the width sets the scale, so the whole drawing fits a size-by-size square at
            // the top left. With w = 500, the bars' outer edges end near 91.7 px.
            dialRadius = size * dialScale / 2f;
            tickRadius = size * tickScale / 2f;
            bubbleRadius = size * bubbleScale / 2f;
            margin = size * marginScale;
            barWidth = size * barScale;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent ev) {
        synchronized (this) {
            // For TYPE_ORIENTATION, values[1] is pitch and values[2] is roll, both in degrees.
            if (ev.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                pitch = ev.values[1];
                roll = ev.values[2];
            }
        }
    }

    /**
     * The start values put the bubble off center before the first event. Last values of -1000 lie
     * outside any reading, so the first timer tick always redraws.
     */
    private float pitch = 10;
    private float roll = 15;
    private float lastPitch = -1000;
    private float lastRoll = -1000;

    TimerTask bubbleRefreshTask = new TimerTask() {
        // Runs on the timer thread, so it asks for a redraw with postInvalidate, not invalidate.
        public final void run() {
            if (lastPitch != pitch || lastRoll != roll) {
                bubbleLevelView.postInvalidate();
            }
        }
    };

    private static StartAppAd startAppAd = null;

    public String androidRelease = Build.VERSION.RELEASE;
    /**
     * The bubble-level checks compare this against 13, written both as ">= 13" and as "> 12".
     */
    public int sdkVersion = Build.VERSION.SDK_INT;


    private String language = "en";

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    private static int adCounter = 0;

    /**
     * A loaded interstitial wins. Otherwise showAdIfReady tries StartApp first and the
     * interstitial after that. Every interstitial shown is replaced by a new request.
     */
    private static void showInterstitialOrAd() {
        try {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext)
                    == ConnectionResult.SUCCESS
                    && interstitialAd != null &&
                    interstitialAd.isLoaded()) {
                interstitialAd.show();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } else {
                showAdIfReady();
            }
        } catch (Exception e) {
            AppLogger.logDebug(e.toString());
        }
    }
    /**
     * Whichever ad is shown is reloaded right away, so the next call has one ready. If neither ad
     * is ready, nothing is shown.
     */
    public static void showAdIfReady(){

        try {
            if (startAppAd != null && startAppAd.isReady()) {
                startAppAd.showAd();
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
            } else if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext)
                    == ConnectionResult.SUCCESS
                    && interstitialAd != null &&
                    interstitialAd.isLoaded()) {
                interstitialAd.show();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

        } catch (Exception e) {
            AppLogger.logDebug(e.toString());
        }
    }

    /**
     * Set by any skin choice. It is cleared only when the dialog's dismiss listener takes its ad
     * branch.
     */
    boolean compassChanged = false;
}
