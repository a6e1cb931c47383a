/*
 * Builds the right slide menu: buttons for promotions, feedback email, rating, sharing, an about
 * dialog and a random store page, plus a grid of listed apps and one featured app picked at
 * random. onCreateView inflates the layout, and onActivityCreated wires the buttons and fills the
 * grid, first from the cached app list and then from a default list that sets needsReload. While
 * needsReload is set, onResume retries the cache; once the cache yields entries, it swaps in a new
 * adapter and picks the featured app again. The app lists are static, so every instance shares
 * them.
 */
package com.student.studio.app.compass;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.actionbarsherlock.app.SherlockFragment;
import com.proapp.pro.app.compass.R;
import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.AppLinks;
import com.student.studio.androidlib.AppListParser;
import com.student.studio.androidlib.AppLogger;
import com.student.studio.androidlib.Downloader;
import com.student.studio.androidlib.adapter.AppListAdapter;
import com.student.studio.lib.model.AppInfo2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class RightMenuFragment extends SherlockFragment {
	View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The container is overwritten at once; the layout is inflated with no parent and returned
		// so the fragment framework can attach it.
		rootView = container;
		rootView = inflater.inflate(R.layout.menu_frame_right, null);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		ImageButton giftButton = (ImageButton)rootView.findViewById(R.id.imageButtonRightMenuGift);
		giftButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				AppLinks.startAdsOff(getActivity());
			}});
		
		// initial feedback button
		ImageButton feedbackBtn = (ImageButton)rootView.findViewById(R.id.imageButtonRightMenuFeedback);
		feedbackBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				AppLinks.sendFeedbackEmail(getActivity());
			}
		});
		
		// rate app button
		ImageButton rateButton = (ImageButton)rootView.findViewById(R.id.imageButtonRightMenuRate);
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rating targets this app's own store page, using the package name of the running
				// application.
				AppLinks.openMarketPage(getActivity(), getActivity().getApplicationInfo().packageName);
			}
		});
		
		// share app button
		ImageButton shareButton = (ImageButton)rootView.findViewById(R.id.imageButtonRightMenuShare);
		shareButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Context activity = getActivity();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// If the label lookup throws, appName stays empty and the share still goes out
				// with a blank name.
				String appName = "";
				try {
					appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra(Intent.EXTRA_SUBJECT,
						activity.getString(com.student.studio.androidlib.R.string.share_app_title));
				// The localized message gets the app name through String.format; after a blank
				// line come the name and a store link. For package a.b.c the link ends in
				// id=a.b.c.
				intent.putExtra(Intent.EXTRA_TEXT,
						String.format(activity.getString(com.student.studio.androidlib.R.string.share_app_message), appName)
						+ "\n\n" + appName + "\nhttps://play.google.com/store/apps/details?id="
						+ activity.getApplicationInfo().packageName);
				activity.startActivity(Intent.createChooser(intent, "Share App"));
			}
		});
		
		// initial about app button
		ImageButton aboutButton = (ImageButton)rootView.findViewById(R.id.imageButtonRightMenuAbout);
		aboutButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Context activity = getActivity();
				// The dialog buttons read AppLinks.appContext, so it must be set before any of them
				// can be clicked.
				AppLinks.appContext = activity;
				final Dialog dialog = new Dialog(activity, com.student.studio.androidlib.R.style.DialogSlideAnim);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(com.student.studio.androidlib.R.layout.popup_about);
				((Button) dialog.findViewById(com.student.studio.androidlib.R.id.dialog_aout_confim_send_email))
						.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppLinks.sendFeedbackEmail(AppLinks.appContext);
						dialog.dismiss();
					}
				});
				((Button) dialog.findViewById(com.student.studio.androidlib.R.id.dialog_about_confim_more_app))
						.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppLinks.openDeveloperPage(AppLinks.appContext, AppConstants.mainDeveloperName);
						dialog.dismiss();
					}
				});
				((Button) dialog.findViewById(com.student.studio.androidlib.R.id.dialog_about_confim_oke))
						.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView aboutText = (TextView) dialog.findViewById(com.student.studio.androidlib.R.id.textViewAboutApp);
				ImageView aboutIcon = (ImageView) dialog.findViewById(com.student.studio.androidlib.R.id.imageViewAboutIcon);
				TextView aboutTitle = (TextView) dialog.findViewById(com.student.studio.androidlib.R.id.AboutTitle);
				// If the package lookup throws, the title stays empty and the icon keeps its
				// layout default, but the dialog is still shown.
				String title = "";
				try {
					PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
					title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
					title = title + " (" + packageInfo.versionName + ")";
					aboutIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(activity.getPackageManager()));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				aboutText.setText("Developed by Example Studio\ncontact@studio.example\n\nTo contact me, Please send email.");
				aboutTitle.setText(title);
				dialog.show();
			}
		});
		
		// initial the store button
		ImageButton storeButton = (ImageButton)rootView.findViewById(R.id.imageButtonRightMenuStore);
		storeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Random r = new Random();
				// nextInt(3) yields 0, 1 or 2, each mapped to one keyword; the initial value of
				// storeKeyword covers the switch having no default branch.
				int storeType = r.nextInt(3);
				
				String storeKeyword = AppConstants.mainDeveloperName;
				switch(storeType)
				{
				case 0:storeKeyword = AppConstants.mainDeveloperName;break;
				case 1:storeKeyword = AppConstants.partnerDeveloperName;break;
				case 2:storeKeyword = AppConstants.cameraAppName;break;
				}
				AppLinks.openDeveloperPage(getActivity(), storeKeyword);
			}
		});
		
		// initial appOfDay
		appOfDayLayout = (RelativeLayout)rootView.findViewById(R.id.right_menu_app_day);
		appOfDayImage = (ImageView)rootView.findViewById(R.id.imageViewAppOfDay);
		appOfDayImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// appOfDayUrl holds the package name chosen by loadAppOfDay and is empty until a
				// featured app is picked.
				AppLinks.openMarketPage(getActivity(), appOfDayUrl);
			}
		});
		
		// initial app list
		GridView appGrid = (GridView)rootView.findViewById(R.id.gridViewMenuRightAppList);
		appList = new ArrayList<AppInfo2>();
		appList.clear();

		// Cached apps are tried first; a null or empty result switches to the built-in default
		// list and sets needsReload so that onResume tries the cache again later.
		appList = AppListParser.parseCachedApps(getActivity());
		if(appList == null || appList.size() == 0)
		{			
			appList = AppListParser.parseDefaultApps(getActivity());
			needsReload = true;
		}
		
		adapter=new AppListAdapter(getActivity(), appList);
		appGrid.setAdapter(adapter);
		
		// The grid is hidden only when even the default list has no entries.
		if(appList.size() == 0)
		{
			appGrid.setVisibility(GridView.GONE);
		}
		else
		{
			appGrid.setVisibility(GridView.VISIBLE);
		}
		
		// fill app of day
		loadAppOfDay();
		AppLogger.logDebug("menu Right initital completed");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AppLogger.logDebug("menu Right onPause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppLogger.logDebug("menu Right onResume");
		// needsReload is set only when the first fill fell back to the defaults, and it is cleared
		// once the cache returns entries.
		if(needsReload)
		{
			AppLogger.logDebug("menu right reload applist ...");
			appList = AppListParser.parseCachedApps(getActivity());
			// While the cache is still empty, the default entries stay in the grid and the retry
			// repeats on every later resume.
			if(appList.size() > 0)
			{
				AppLogger.logDebug("menu right reload applist sucess");
				// appList is reassigned, so the grid gets an adapter on the new list.
				adapter = new AppListAdapter(getActivity(), appList);
				((GridView) rootView.findViewById(R.id.gridViewMenuRightAppList)).setAdapter(adapter);
				needsReload = false;
				// The featured app is picked again, because its fallback source is appList, which
				// has just been replaced.
				loadAppOfDay();
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		AppLogger.logDebug("menu Right onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		AppLogger.logDebug("menu Right onStop");
	}
	
	AppListAdapter adapter;
	/**
	 * Static, so the lists outlive a single fragment instance and are shared by all of them; every
	 * fill assigns a new list instead of editing the old one.
	 */
	private static List<AppInfo2> appList;
	private static List<AppInfo2> appOfDayList;
	
	AppInfo2 appOfDay;
	ImageView appOfDayImage;
	RelativeLayout appOfDayLayout;
	
	String appOfDayUrl = "";
	Boolean needsReload = false;
	
	private void loadAppOfDay()
	{
		// fill app of day
		AppLogger.logDebug("menu right load AppOfDay");
		// Entries from the downloaded popup-ads file are preferred; when there are none, the
		// featured app is drawn from the same list the grid shows.
		appOfDayList = AppListParser.parsePopupAds(getActivity(), Downloader.popupAdsFile);

		if(appOfDayList == null || appOfDayList.size() == 0)
		{
			appOfDayList = appList;
		}
			
		Random r = new Random();		
		if(appOfDayList != null && appOfDayList.size() > 0)
		{
			// nextInt(size) gives an index from 0 to size-1; with 5 entries, each index from 0 to
			// 4 is equally likely.
			int appDay = r.nextInt(appOfDayList.size());			
			appOfDay = appOfDayList.get(appDay);			
		}
		else
		{
			appOfDay = null;
		}

		if(appOfDay != null)
		{
			appOfDayUrl = appOfDay.packageName;
			AQuery imageLoader = new AQuery(rootView);
			// The icon loads asynchronously through AQuery, with memory and file caching enabled
			// and a target width of 100.
			imageLoader.id(appOfDayImage).image(appOfDay.iconUrl, true, true, 100, AQuery.PRESET);	
		}
		else
		{
			// With no candidate app, the whole featured section is hidden and appOfDayUrl keeps
			// its last value.
			appOfDayLayout.setVisibility(RelativeLayout.GONE);
		}
	}
	
}
