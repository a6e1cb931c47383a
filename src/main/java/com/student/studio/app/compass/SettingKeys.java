/*
 * Defines shared string keys whose values each match their field name, so every key is distinct
 * and readable; the fields are static but not final, so they are read through the class name
 * without an instance.
 */
package com.student.studio.app.compass;

public final class SettingKeys {

    public static String STATUS_SHOW_CALIBRATE = "STATUS_SHOW_CALIBRATE";

    public static String PRE_MANUAL_VARIATION = "PRE_MANUAL_VARIATION";

    public static String PRE_SHOW_LINE = "PRE_SHOW_LINE";

    public static String PRE_USE_TRUE_NORTH = "PRE_USE_TRUE_NORTH";

    public static String PRE_COMPASS_SKIN = "PRE_COMPASS_SKIN";

    public static String PRE_SHOW_GPS = "PRE_SHOW_GPS";

    /**
     * This key and the two below it share a prefix but differ by suffix, so each one is a separate
     * key.
     */
    public static String PRE_MAGNETIC_FIELD = "PRE_MAGNETIC_FIELD";

    public static String PRE_MAGNETIC_FIELD_ALARM = "PRE_MAGNETIC_FIELD_ALARM";

    public static String PRE_MAGNETIC_FIELD_BAR = "PRE_MAGNETIC_FIELD_BAR";

    public static String LANG = "LANG";

    public static String LANG_INDEX = "LANG_INDEX";

    public static String PRE_SHOW_TRUE_NORTH = "PRE_SHOW_TRUE_NORTH";

    public static String PRE_SHOW_DECLINATION = "PRE_SHOW_DECLINATION";

    public static String PRE_SHOW_BEARING = "PRE_SHOW_BEARING";

    public static String PRE_SHOW_TICKS = "PRE_SHOW_TICKS";

    public static String PRE_KEEP_SCREEN_ON = "PRE_KEEP_SCREEN_ON";

    public static String PRE_BUBBLE_LEVEL = "PRE_BUBBLE_LEVEL";

}
