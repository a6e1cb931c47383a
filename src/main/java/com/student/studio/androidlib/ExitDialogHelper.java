/*
 * Shows an exit confirmation dialog. When the device is online, the dialog also offers a shuffled
 * grid of other apps, read from the cached list file or the bundled asset. Before display, apps
 * already installed are removed and, outside English and Vietnamese locales, so are market-only
 * entries. The list lives in a static field, so later calls reuse the already filtered list
 * instead of parsing again. The confirm button finishes the activity saved in the static context.
 * A separate check compares the package name with a prefix chosen by type and leaves the app when
 * they differ.
 */
package com.student.studio.androidlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.student.studio.lib.model.AppInfo2;
import com.student.studio.lib.util.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class ExitDialogHelper {

	/**
	 * Set on every show call and read later by the click listeners and removeMarketOnlyApps. It
	 * must be an Activity, because the confirm and error paths cast it to one.
	 */
	static Context context;
    /**
     * Read once when the class loads, so a locale change during the process is not seen here.
     */
    static String language = Locale.getDefault().getLanguage();
    /**
     * Null until the first online show. Once filled, entries removed by filtering stay removed for
     * later calls, and it is reloaded only when it becomes empty.
     */
    private static List<AppInfo2> cachedApps = null;

	// need full layout file = dialog_exit_app
	public static void show(final Context context, final String developerId, String title, String message) {
		
		// If setting up the dialog throws, the activity is finished instead, so pressing back
		// still leaves the app.
		try {
			ExitDialogHelper.context = context;
			boolean isConnected = com.student.studio.lib.util.NetworkUtils.isConnected(context);
			final Dialog dialog = new Dialog(context, ResourceIds.StyleIds.DialogSlideAnim);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(ResourceIds.LayoutIds.dialog_exit_app);

			Button butCancel = (Button)dialog.findViewById(ResourceIds.ViewIds.dialog_confim_back);
		    // if button is clicked, close the custom dialog
		    butCancel.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	dialog.dismiss();
		        }
		    });
		    
		    Button butOke = (Button)dialog.findViewById(ResourceIds.ViewIds.dialog_confim_oke);
		    // if button is clicked, close the custom dialog and finish the activity
		    butOke.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	dialog.dismiss();
		        	((Activity)ExitDialogHelper.context).finish(); 
		        }
		    });

            Button butMoreApp = (Button)dialog.findViewById(ResourceIds.ViewIds.dialog_confim_moreapp);
            TextView txtTitle = (TextView)dialog.findViewById(ResourceIds.ViewIds.ExitTitle);
            TextView txtMessage = (TextView)dialog.findViewById(ResourceIds.ViewIds.textViewMessage);
            GridView gridview = (GridView)dialog.findViewById(ResourceIds.ViewIds.grid);

            if (isConnected) {
                butMoreApp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AppLinks.openDeveloperPage(ExitDialogHelper.context, developerId);
                    }
                });

                if (title != null && title.length() > 0) {
                    txtTitle.setText(title);
                }
                if (message != null && message.length() > 0) {
                    txtMessage.setText(message);
                }

                // Parses again only when nothing is held. The private cached file is tried first,
                // and the asset is used when it yields nothing.
                if (cachedApps == null || cachedApps.size() == 0) {
                    cachedApps = new ArrayList<AppInfo2>();
                    cachedApps.clear();
                    cachedApps = AppListParser.parseCachedApps(context);
                    if (cachedApps == null || cachedApps.size() == 0) {
                        cachedApps = AppListParser.parseDefaultApps(context);
                    }
                }

                if (cachedApps.size() > 0) {
                    // remove installed app

                    List<AppInfo> installedApps = VappsService.getInstalledApps();
                    AppLogger.logDebug("filter app");
                    try {
                        if (cachedApps != null && cachedApps.size() > 0 && installedApps != null && installedApps.size() > 0) {
                            // For each installed app, at most one cached entry with the same
                            // package name (ignoring case) is removed, because of the break. The
                            // current app's own entry is kept. A cached entry with a null
                            // packageName throws, which ends filtering and is only logged.
                            for (int i = 0; i < installedApps.size(); i++) {
                                for (int j = 0; j < cachedApps.size(); j++) {
                                    if (cachedApps.get(j).packageName.equalsIgnoreCase(installedApps.get(i).packageName) &&
                                            !cachedApps.get(j).packageName.equalsIgnoreCase(context.getApplicationInfo().packageName)) {
                                        cachedApps.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                    }catch (Exception ex) {
                        AppLogger.logError(ex.toString());
                    }

                    //remove market only apps
                    removeMarketOnlyApps();
                    //replace Vietnamese name
                    applyVietnameseNames();

                    // apply adapter
                    try {
                        // Filtering can empty the list. In that case the grid is hidden and the
                        // plain exit message is shown, but the More Apps button stays visible,
                        // unlike the branch below.
                        if (cachedApps != null && cachedApps.size() > 0) {
                            long seed = System.nanoTime();
                            // Shuffles the shared list in place with a time-based seed, so the
                            // order differs on each showing.
                            Collections.shuffle(cachedApps, new Random(seed));
                            gridview.setAdapter(new AppGridAdapter(context, cachedApps));
                        } else {
                            gridview.setVisibility(View.GONE);
                            txtMessage.setText(ResourceIds.StringIds.confirm_exit_app);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    gridview.setVisibility(View.GONE);
                    butMoreApp.setVisibility(View.GONE);
                    txtMessage.setText(ResourceIds.StringIds.confirm_exit_app);
                }
            } else {
                // With no network, only the confirm and cancel buttons remain, with the default
                // exit text.
                butMoreApp.setVisibility(View.GONE);
                gridview.setVisibility(View.GONE);
                txtMessage.setText(ResourceIds.StringIds.confirm_exit_app);
            }
		    
	        dialog.show();
		} catch (Exception ex) {
			AppLogger.logError(ex.toString());
			try {
				((Activity)ExitDialogHelper.context).finish();
			} catch (Exception exx) {
				AppLogger.logError(exx.toString());
			}
		}
	}

    private static void removeMarketOnlyApps() {
        // Runs only when more than three entries exist, so a list of three or fewer keeps its
        // market-only apps. It removes entries with market equal to 1 when the device language is
        // neither "en" nor "vi", except the current app's own entry. The i-- re-checks the same
        // index after the shift. For example, with [A(1), B(1), C], removing A moves B to index 0,
        // and B is then checked too.
        if (cachedApps != null && cachedApps.size() > 3) {
            for (int i = 0; i < cachedApps.size(); i++) {
                if (cachedApps.get(i).market == 1 && !language.equalsIgnoreCase("en") && !language.equalsIgnoreCase("vi")) {
                    if (!cachedApps.get(i).packageName.equalsIgnoreCase(context.getApplicationInfo().packageName)) {
                        cachedApps.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    private static void applyVietnameseNames() {
        // For the "vi" locale, name is replaced by nameVi only when nameVi is longer than four
        // characters. Shorter values keep the default name. The shared cached objects are changed,
        // so the replaced names persist for later calls.
        if (language.equalsIgnoreCase("vi") && cachedApps != null && cachedApps.size() > 0) {
            for(int i = 0; i < cachedApps.size(); i++) {
                if (cachedApps.get(i).nameVi != null && cachedApps.get(i).nameVi.length() > 4) {
                    cachedApps.get(i).name = cachedApps.get(i).nameVi;
                }
            }
        }
    }

    // Sends the user to the home screen and finishes the activity when the
    // package name is not the expected prefix plus the given name.
    public static boolean checkPackageOrExit(Context context, String packageName, int type) {
        // Any type outside 1 to 6 keeps this default prefix. For example, type 2 with packageName
        // "x" expects the package "com.tntvn.studio.app.x".
        String pkgPrefix = "com.student.studio.app.";
        if (type == 1) pkgPrefix = "com.proapp.pro.app.";
        else if (type == 2) pkgPrefix = "com.tntvn.studio.app.";
        else if (type == 3) pkgPrefix = "com.nextstudio.game.";
        else if (type == 4) pkgPrefix = "com.nextapp.apps.";
        else if (type == 5) pkgPrefix = "com.nextapp.app.";
        else if (type == 6) pkgPrefix = "com.proapp.pro.";
        boolean result = true;
        // The comparison ignores case. On a mismatch, context is cast to Activity, so a
        // non-Activity context throws here.
        if (!context.getPackageName().equalsIgnoreCase(pkgPrefix + packageName)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity)context).startActivity(intent);
            ((Activity)context).finish();
            result = false;
        }
        return result;
    }
}
