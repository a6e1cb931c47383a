/*
 * Covers the options menu of the compass screen and the screens and dialogs its items open
 * (settings, rating, more apps, Wikipedia, manual variation, locked bearing and language), plus
 * the calibrate help screen. Each test launches PropertiesActivity with fixed sensor readings
 * through launchPointingWest, then reads the text drawn on the CompassSurface through frame() to
 * see how a choice changed the display. The choice dialogs use the spinnerLanguage spinner for
 * angles as well as languages. Stored values are checked in the default SharedPreferences and
 * again after a second launch.
 */
package com.student.studio.app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ActionMenuView;
import android.widget.Spinner;
import android.widget.TextView;

import com.proapp.pro.app.compass.R;
import com.student.studio.androidlib.Ads_2_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Jobs 5 to 10: the options menu and what each of its items opens, the settings and help screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    private PropertiesActivity activity;

    /**
     * Returns the strings the CompassSurface draws, as AppRun.frameTexts collects them, so
     * assertions can look for labels such as "270° W".
     */
    private List<String> frame() {
        return AppRun.frameTexts(AppRun.find(activity.getWindow().getDecorView(), CompassSurface.class));
    }

    /**
     * Performs the menu item as if chosen and returns the latest dialog, which is the one the item
     * opened.
     */
    private Dialog openFromMenu(int itemId) {
        AppRun.optionsMenu(activity).performIdentifierAction(itemId, 0);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Gravity along z means the phone lies flat; a field of (30, 0, -40) µT has magnitude sqrt(30²
     * + 40²) = 50 µT and gives a heading of 270° W, the values the tests expect.
     */
    private void launchPointingWest() {
        activity = AppRun.launch().get();
        AppRun.sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        AppRun.sense(Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f);
    }

    private SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void settingsButtonOpensTheMenuWhoseItemsOpenTheirJobs() {
        launchPointingWest();
        // A phone without a menu key, where the menu opens from the action bar's overflow.
        org.robolectric.shadows.ShadowViewConfiguration.setHasPermanentMenuKey(false);
        activity.findViewById(R.id.buttonSetting).performClick();
        ActionMenuView bar = AppRun.find(activity.getWindow().getDecorView(), ActionMenuView.class);
        // The settings button only queues the overflow to open, so the pending flag is checked
        // rather than a shown popup.
        assertTrue(bar.isOverflowMenuShowPending());
        Menu menu = AppRun.optionsMenu(activity);
        assertEquals(7, menu.size());

        menu.performIdentifierAction(R.id.menuItemSettings, 0);
        assertEquals(UISettingsCompass.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.menuRate, 0);
        assertEquals("market://details?id=com.proapp.pro.app.compass",
                shadowOf(activity).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.menuMoreApp, 0);
        assertEquals(Ads_2_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.menuWikipedia, 0);
        assertEquals("http://en.wikipedia.org/wiki/Compass", shadowOf(activity).getNextStartedActivity().getDataString());
        // Manual variation opens a dialog built around an angle spinner.
        assertTrue(openFromMenu(R.id.menuItemManualVariation).findViewById(R.id.spinnerLanguage) instanceof Spinner);
    }

    @Test
    public void manualVariationIsAppliedStoredAndClearedByBack() {
        launchPointingWest();
        Dialog dialog = openFromMenu(R.id.menuItemManualVariation);
        Spinner angles = dialog.findViewById(R.id.spinnerLanguage);
        assertEquals("0°", angles.getSelectedItem());
        // Position 190 stores a variation of 10 after OK, which moves the 270° W heading to 280° W
        // and shows Declination: 10.0°.
        angles.setSelection(190);
        dialog.findViewById(R.id.dialog_confim_oke).performClick();
        assertEquals(10, settings().getInt(SettingKeys.PRE_MANUAL_VARIATION, 0));
        assertTrue(frame().toString(), frame().contains("280° W"));
        assertTrue(frame().contains("Declination: 10.0°"));

        // It is stored: a restart applies it again, and the dialog opens on it.
        launchPointingWest();
        assertTrue(frame().contains("280° W"));
        dialog = openFromMenu(R.id.menuItemManualVariation);
        assertEquals("10°", ((Spinner) dialog.findViewById(R.id.spinnerLanguage)).getSelectedItem());
        // Back resets the stored variation to 0 and the heading returns to 270° W.
        dialog.findViewById(R.id.dialog_confim_back).performClick();
        // The -1 default makes the check fail if the key were absent rather than stored as 0.
        assertEquals(0, settings().getInt(SettingKeys.PRE_MANUAL_VARIATION, -1));
        assertTrue(frame().contains("270° W"));
    }

    @Test
    public void lockedBearingIsMarkedAndClearedByBack() {
        launchPointingWest();
        // The same spinner picks the locked bearing; position 90 gives 90°, shown as Bearing: 90°.
        Dialog dialog = openFromMenu(R.id.menuItemManualLockedBearing);
        ((Spinner) dialog.findViewById(R.id.spinnerLanguage)).setSelection(90);
        dialog.findViewById(R.id.dialog_confim_oke).performClick();
        assertTrue(frame().contains("Bearing: 90°"));

        dialog = openFromMenu(R.id.menuItemManualLockedBearing);
        assertEquals("90°", ((Spinner) dialog.findViewById(R.id.spinnerLanguage)).getSelectedItem());
        // Back clears the lock, so the bearing line disappears.
        dialog.findViewById(R.id.dialog_confim_back).performClick();
        assertFalse(frame().contains("Bearing: 90°"));
    }

    @Test
    public void languageSwitchesTheLabelsAndIsStored() {
        launchPointingWest();
        assertTrue(frame().contains("270° W"));
        Dialog dialog = openFromMenu(R.id.menulanguage);
        Spinner languages = dialog.findViewById(R.id.spinnerLanguage);
        // The spinner lists one entry per locale in lang_list_locale; position 1 stores "vi" with
        // index 1.
        assertEquals(activity.getResources().getStringArray(R.array.lang_list_locale).length,
                languages.getAdapter().getCount());
        languages.setSelection(1);
        dialog.findViewById(R.id.dialog_confim_oke).performClick();
        // After OK the labels change at once: W becomes T and the field line is translated.
        assertTrue(frame().toString(), frame().contains("270° T"));
        assertTrue(frame().contains("Từ trường: 50 µT"));
        assertEquals("vi", settings().getString(SettingKeys.LANG, null));
        assertEquals(1, settings().getInt(SettingKeys.LANG_INDEX, 0));

        assertTrue(frame().contains("Bắc thật"));

        // The stored language comes back after a restart, and the dialog opens on its position.
        launchPointingWest();
        assertTrue(frame().contains("270° T"));
        assertTrue(frame().toString(), frame().contains("Từ trường: 50 µT"));
        // After the restart the lock button's label is translated as well.
        assertEquals("Khóa", ((TextView) activity.findViewById(R.id.buttonLock)).getText().toString());
        dialog = openFromMenu(R.id.menulanguage);
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.spinnerLanguage)).getSelectedItemPosition());
    }

    @Test
    public void settingsScreenStoresWhatTheCompassReadsOnReturn() {
        launchPointingWest();
        assertTrue(frame().contains("Declination: 0.0°"));
        // The settings screen is built on its own and its preferences are changed in code, writing
        // to the same default SharedPreferences the compass reads.
        UISettingsCompass screen = Robolectric.buildActivity(UISettingsCompass.class).setup().get();
        ((CheckBoxPreference) screen.findPreference(SettingKeys.PRE_SHOW_DECLINATION)).setChecked(false);
        ((CheckBoxPreference) screen.findPreference(SettingKeys.PRE_SHOW_TRUE_NORTH)).setChecked(false);
        ((CheckBoxPreference) screen.findPreference(SettingKeys.PRE_USE_TRUE_NORTH)).setChecked(false);
        ((ListPreference) screen.findPreference(SettingKeys.PRE_COMPASS_SKIN)).setValue("3");
        // Calling onPause and onResume directly imitates a return from the settings screen, so the
        // compass reloads the stored preferences.
        activity.onPause();
        activity.onResume();
        List<String> texts = frame();
        assertFalse(texts.contains("Declination: 0.0°"));
        assertFalse(texts.contains("True north"));
        // Whether true north is used is read back from the surface itself.
        assertFalse(AppRun.find(activity.getWindow().getDecorView(), CompassSurface.class).isUseTrueNorth());
        assertEquals("3", settings().getString(SettingKeys.PRE_COMPASS_SKIN, null));
    }

    @Test
    public void calibrateOpensTheHelpScreen() {
        launchPointingWest();
        // Calibrate starts Help; the test builds Help from that same intent and checks that its
        // text mentions the figure 8.
        activity.findViewById(R.id.buttonCalibrate).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Help.class.getName(), intent.getComponent().getClassName());
        Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
        TextView text = AppRun.find(help.getWindow().getDecorView(), TextView.class);
        assertTrue(text.getText().toString().contains("figure 8"));
    }
}
