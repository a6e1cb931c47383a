/*
 * Turns small XML documents of app entries and ad settings into AppInfo2 lists, a single AppInfo2,
 * AdsItem lists or an AdsConfigData, using an XmlPullParser. Every method runs the same event
 * loop: a start "app" tag creates a new object, each TEXT event overwrites one shared text
 * variable, and each end tag copies that last text into the field the tag names. Input comes from
 * the bundled "mdata.xml" asset, from a private app file (Downloader.appListFile or a name the
 * caller passes), or from an XML string. Exceptions are printed and swallowed. Depending on the
 * method, the caller then gets the entries gathered before the failure, an empty list, or null.
 */
package com.student.studio.androidlib;

import android.content.Context;
import android.util.Log;

import com.student.studio.lib.model.AdsConfigData;
import com.student.studio.lib.model.AdsItem;
import com.student.studio.lib.model.AppInfo2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AppListParser {
    /**
     * Builds the app list from the "mdata.xml" asset, read as UTF-8. If parsing throws partway,
     * the entries already added are returned rather than an exception, so a damaged asset gives a
     * shorter list, not an error.
     */
    public static List<AppInfo2> parseDefaultApps(Context context) {
        // Holds the text of the most recent TEXT event. An end tag reads whatever text came just
        // before it, so "<name>Foo</name>" sets name to "Foo". An empty element such as
        // "<name></name>" has no TEXT event of its own, so it picks up the text seen before it,
        // often whitespace between tags.
        String text = "";
        Log.d("Test", "parseDefaultList");
        List<AppInfo2> result = new ArrayList<>();
        // Stays null until the first start "app" tag. A field end tag that appears before any app
        // start dereferences null, and the outer handler then ends the whole parse.
        AppInfo2 app = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            InputStream is = context.getAssets().open("mdata.xml");
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            parser.setInput(br);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT and document events. It is only dereferenced in the
                // START_TAG and END_TAG branches, where it is set.
                String startTag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Tag names are compared ignoring case, so "App" or "APP" also opens an
                        // entry. A second app start before the first closes replaces the object
                        // being filled, and the earlier one is never added.
                        if (startTag.equalsIgnoreCase("app")) {
                            app = new AppInfo2();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (startTag.equalsIgnoreCase("app")) {
                            // Adds the current object by reference. This is safe across entries
                            // only because each later start "app" tag creates a fresh object
                            // instead of reusing this one.
                            result.add(app);
                        } else if (startTag.equalsIgnoreCase("id")) {
                            // A non-numeric id throws NumberFormatException. Unlike market below,
                            // it is not caught locally, so it ends the parse and drops this and
                            // every later entry.
                            app.id = Integer.parseInt(text);
                        } else if (startTag.equalsIgnoreCase("name")) {
                            app.name = text;
                        } else if (startTag.equalsIgnoreCase("nameVi")) {
                            app.nameVi = text;
                        } else if (startTag.equalsIgnoreCase("market")) {
                            try {
                                // A market value that is not an integer is ignored and the field
                                // keeps whatever AppInfo2 starts with, so one bad value does not
                                // stop the list.
                                app.market = Integer.parseInt(text);
                            } catch (Exception e) {
                            }
                        } else if (startTag.equalsIgnoreCase("imgUrl")) {
                            app.iconUrl = text;
                        } else if (startTag.equalsIgnoreCase("playPackage")) {
                            app.packageName = text;
                        } else if (startTag.equalsIgnoreCase("des")) {
                            app.des = text;
                        } else if (startTag.equalsIgnoreCase("desVi")) {
                            app.desVi = text;
                        } else if (startTag.equalsIgnoreCase("type")) {
                            app.type = text;
                        }
                        break;
                }
                // next() reports whitespace between tags as TEXT too. This is why text is always
                // overwritten right before the next end tag that uses it.
                eventType = parser.next();
            }
            br.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same parsing as parseDefaultApps, but from the private file named by Downloader.appListFile.
     * A missing or empty file gives an empty list with no fallback to the asset, so callers
     * wanting the bundled data must fall back themselves.
     */
    public static List<AppInfo2> parseCachedApps(Context context) {
        AppLogger.logDebug("Test", "getStackSitesFromFileHoroscope");
        String text = "";
        List<AppInfo2> result = new ArrayList<>();
        AppInfo2 app = null;

        try {
            XmlPullParserFactory factory;
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            FileInputStream fis = null;
            try{
                // If the file cannot be opened, the error is printed and fis stays null. The
                // method then skips parsing instead of failing.
                fis = context.openFileInput(Downloader.appListFile);
            }catch (Exception ex) {
                ex.printStackTrace();
            }

            BufferedReader br = null;
            // A stream with nothing available is treated like a missing file and is closed. The
            // reader uses the platform default charset, unlike the asset path, which names UTF-8.
            if (fis != null && fis.available() > 0) {
                br = new BufferedReader(new InputStreamReader(fis));
            } else if (fis != null) {
                fis.close();
            }

            // br is null exactly when there was no readable content. In that case result is
            // returned still empty.
            if (br != null) {
                parser.setInput(br);

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String startTag = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (startTag.equalsIgnoreCase("app")) {
                                app = new AppInfo2();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (startTag.equalsIgnoreCase("app")) {
                                result.add(app);
                            } else if (startTag.equalsIgnoreCase("id")) {
                                // As in parseDefaultApps, a bad id aborts the rest of the file
                                // through the outer catch, while a bad market value is skipped.
                                app.id = Integer.parseInt(text);
                            } else if (startTag.equalsIgnoreCase("name")) {
                                app.name = text;
                            } else if (startTag.equalsIgnoreCase("nameVi")) {
                                app.nameVi = text;
                            } else if (startTag.equalsIgnoreCase("market")) {
                                try {
                                    app.market = Integer.parseInt(text);
                                } catch (Exception e) {
                                }
                            } else if (startTag.equalsIgnoreCase("des")) {
                                app.des = text;
                            } else if (startTag.equalsIgnoreCase("desVi")) {
                                app.desVi = text;
                            } else if (startTag.equalsIgnoreCase("imgUrl")) {
                                app.iconUrl = text;
                            } else if (startTag.equalsIgnoreCase("playPackage")) {
                                app.packageName = text;
                            } else if (startTag.equalsIgnoreCase("type")) {
                                app.type = text;
                            }
                            break;
                    }
                    eventType = parser.next();
                }
                br.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Parses the given private file. If that file cannot be opened or is empty, it falls back to
     * the "mdata.xml" asset, so the popup list is filled from bundled data when nothing was
     * stored. It fills the same fields as the other list parsers.
     */
    public static List<AppInfo2> parsePopupAds(Context context, String fileName) {
        AppLogger.logDebug("Test", "getPopUpAdsList");
        String text = "";
        List<AppInfo2> result = new ArrayList<>();
        AppInfo2 app = null;

        try {
            XmlPullParserFactory factory;
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            FileInputStream fis = null;
            try{
                fis = context.openFileInput(fileName);
            }catch (Exception ex) {
                ex.printStackTrace();
            }

            BufferedReader br = null;
            // The file is used only when it opened and reports available bytes. Both the missing
            // and the empty case reach the asset branch.
            if (fis != null && fis.available() > 0) {
                br = new BufferedReader(new InputStreamReader(fis));
            }else {
                if (fis != null) {
                    fis.close();
                }
                // The asset is read as UTF-8 here, while the private file above uses the default
                // charset.
                InputStream is = context.getAssets().open("mdata.xml");
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            }
            parser.setInput(br);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String startTag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (startTag.equalsIgnoreCase("app")) {
                            app = new AppInfo2();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (startTag.equalsIgnoreCase("app")) {
                            result.add(app);
                        } else if (startTag.equalsIgnoreCase("id")) {
                            // A non-numeric id ends parsing through the outer catch. The entries
                            // added before it are still returned.
                            app.id = Integer.parseInt(text);
                        } else if (startTag.equalsIgnoreCase("name")) {
                            app.name = text;
                        } else if (startTag.equalsIgnoreCase("nameVi")) {
                            app.nameVi = text;
                        } else if (startTag.equalsIgnoreCase("market")) {
                            try {
                                app.market = Integer.parseInt(text);
                            } catch (Exception e) {
                                e.toString();
                            }
                        }else if (startTag.equalsIgnoreCase("imgUrl")) {
                            app.iconUrl = text;
                        } else if (startTag.equalsIgnoreCase("des")) {
                            app.des = text;
                        }else if (startTag.equalsIgnoreCase("desVi")) {
                            app.desVi = text;
                        } else if (startTag.equalsIgnoreCase("playPackage")) {
                            app.packageName = text;
                        }else if (startTag.equalsIgnoreCase("type")) {
                            app.type = text;
                        }
                        break;
                }
                eventType = parser.next();
            }
            br.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.logDebug("Test", "Parse PopUpAdsList completed");
        return result;
    }
    /**
     * Reads only the first app entry of the given private file and fills just des, desVi and
     * packageName; other tags are ignored. It returns null when the file is missing or empty, has
     * no app start tag, or parsing throws.
     */
    public static AppInfo2 parseNewApp(Context context, String fileName) {
        AppLogger.logDebug("Test", "parseNewApp");
        String text = "";
        AppInfo2 app = null;

        try {
            XmlPullParserFactory factory;
            factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            FileInputStream fis = null;
            try{
                fis = context.openFileInput(fileName);
            }catch (Exception ex) {
                ex.printStackTrace();
            }

            BufferedReader br = null;
            // An empty or unopenable file skips parsing, and app stays null.
            if (fis != null && fis.available() > 0) {
                br = new BufferedReader(new InputStreamReader(fis));

                parser.setInput(br);

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String startTag = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (startTag.equalsIgnoreCase("app")) {
                                app = new AppInfo2();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (startTag.equalsIgnoreCase("app")) {
                                AppLogger.logDebug("Test", "Parse parseNewApp completed");
                                // Returns at the first closing app tag.
                                br.close();
                                // Returns at the first closing app tag, so later entries in the
                                // file are never read.
                                return app;
                            } else if (startTag.equalsIgnoreCase("des")) {
                                app.des = text;
                            }else if (startTag.equalsIgnoreCase("desVi")) {
                                app.desVi = text;
                            } else if (startTag.equalsIgnoreCase("playPackage")) {
                                app.packageName = text;
                            }
                            break;
                    }
                    eventType = parser.next();
                }
                // Reached only when the document ends without a closing app tag. app is then
                // either null or a partly filled object from an unclosed element.
                br.close();
            } else if (fis != null) {
                fis.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a field tag before any app start, discards a partly filled
            // object so callers see null.
            app = null;
        }

        return app;
    }
    /**
     * Parses an XML string into AdsItem entries that carry only iconUrl and packageName. Unlike
     * the file parsers, any exception makes it return null instead of a partial list, so callers
     * must check for null as well as empty.
     */
    public static List<AdsItem> parseAppLinks(String data) {
        List<AdsItem> result = new ArrayList<AdsItem>();

        try {
            String text = "";
            AdsItem item = null;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            BufferedReader br = new BufferedReader(new StringReader(data));
            parser.setInput(br);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String startTag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (startTag.equalsIgnoreCase("app")) {
                            // Each start app tag starts a new AdsItem. Its fields stay at
                            // AdsItem's defaults unless imgUrl or playPackage follow.
                            item = new AdsItem();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (startTag.equalsIgnoreCase("app")) {
                            result.add(item);
                        } else if (startTag.equalsIgnoreCase("imgUrl")) {
                            item.iconUrl = text;
                        } else if (startTag.equalsIgnoreCase("playPackage")) {
                            item.packageName = text;
                        }
                        break;
                }
                eventType = parser.next();
            }
            br.close();
        }catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    /**
     * Returns the AdsConfigData of the first app element as soon as its end tag is reached, and
     * ignores anything after it. It returns null when there is no app element at all. If parsing
     * fails after the element opened, the partly filled object is returned instead.
     */
    public static AdsConfigData parseAdConfig(String data) {
        AdsConfigData result = null;
        String text = "";
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

            BufferedReader br = new BufferedReader(new StringReader(data));
            parser.setInput(br);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String startTag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (startTag.equalsIgnoreCase("app")) {
                            result = new AdsConfigData();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (startTag.equalsIgnoreCase("app")) {
                            // An early return here means only one configuration is ever read, even
                            // if the string holds several app elements.
                            return result;
                        }else if (startTag.equalsIgnoreCase("bannerConfig")) {
                            result.bannerConfig = text;
                        }else if (startTag.equalsIgnoreCase("InterStartConfig")) {
                            result.interStartConfig = text;
                        }else if (startTag.equalsIgnoreCase("InterEndConfig")) {
                            result.interEndConfig = text;
                        }else if (startTag.equalsIgnoreCase("InAppIconConfig")) {
                            result.inAppIconConfig = text;
                        }else if (startTag.equalsIgnoreCase("InAppExitConfig")) {
                            result.inExitConfig = text;
                        }else if (startTag.equalsIgnoreCase("InSlideMenuConfig")) {
                            result.inSlideConfig = text;
                        }
                        break;
                }
                eventType = parser.next();
            }
            br.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
