/*
 * Starts other screens through Intents: a store listing for a package, a developer's store page,
 * the Ads_2_Activity screen with a fixed set of extras, and a feedback e-mail chooser. Every
 * helper calls startActivity on the Context it is given. The click listeners in this package pass
 * the shared appContext field as that Context.
 */
package com.student.studio.androidlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppLinks {
    /**
     * Shared Context that this package's click listeners pass to the helpers below; nothing in
     * this class assigns it, so it must be set before those listeners run.
     */
    public static Context appContext;

    /**
     * Tries the market: scheme first and, if that start throws (for example when no app handles
     * it), retries with the web store URL for the same package; an exception from the second start
     * is not caught. NEW_TASK lets a non-Activity Context launch either one.
     */
    public static void openMarketPage(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("market://details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Any exception is caught and printed, so a failed launch returns quietly; unlike
     * openMarketPage, no task flag is set.
     */
    public static void openDeveloperPage(Context context,String developerId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("https://play.google.com/store/apps/developer?id=" + developerId));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startAdsOff(Context context){
        Intent intent = new Intent(context, Ads_2_Activity.class);
        intent.putExtra(Ads_1_Activity.exitOnBackExtra,1);
        intent.putExtra(Ads_1_Activity.showAdmobExtra,0);
        intent.putExtra(Ads_1_Activity.showStarappExtra,0);
        intent.putExtra(Ads_1_Activity.appTypeExtra,"-1");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same screen and extras as startAdsOff except appTypeExtra, which is "1" here and "-1" there;
     * the keys are the names Ads_1_Activity defines.
     */
    public static void startAdsOn(Context context){
        Intent intent = new Intent(context, Ads_2_Activity.class);
        intent.putExtra(Ads_1_Activity.exitOnBackExtra,1);
        intent.putExtra(Ads_1_Activity.showAdmobExtra,0);
        intent.putExtra(Ads_1_Activity.showStarappExtra,0);
        intent.putExtra(Ads_1_Activity.appTypeExtra,"1");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The subject is "Feedback " plus the app label, a space and versionName: label Notes with
     * version 1.2 gives "Feedback Notes 1.2". If the package lookup throws NameNotFoundException,
     * the subject stays "Feedback ".
     */
    public static void sendFeedbackEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL,new String[] { "feedback@support.example" });
        String subject = "Feedback ";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appLabel = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            subject = subject + appLabel;
            subject = subject + " " + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String body = "";
        try{
            body += "\n\n----------------------------";
            body += "\nModel:" + android.os.Build.MODEL;
            body += "\nSDK:" + android.os.Build.VERSION.RELEASE;
            body += "\npkg:" + context.getApplicationInfo().packageName;
            // The body grows one line at a time, so if this lookup throws, the lines already added
            // are kept and only Version is missing.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            body += "\nVersion:" + info.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, "Send Feedback:"));
    }
}
