/*
 * Adapts a list of apps to grid cells, each showing the app's name and an icon loaded from a URL,
 * and a tap on the icon opens that app's store page. Cells are recycled through a holder kept as
 * the view's tag. The context must be an Activity, because its layout inflater is used.
 */
package com.student.studio.androidlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.student.studio.lib.model.AppInfo2;

import java.util.List;

public final class AppGridAdapter extends BaseAdapter {
	Context context;
	List<AppInfo2> apps;

	public AppGridAdapter(Context c, List<AppInfo2> apps) {
		context = c;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is offered; getView builds each cell from the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppInfo2 app = apps.get(position);

		ViewHolder holder = null;
		AQuery imgLoader = new AQuery(convertView);
		if (convertView == null) {
			 convertView = ((Activity) context).getLayoutInflater().inflate(
					 ResourceIds.LayoutIds.item_apps, parent, false);

			holder = new ViewHolder();
			holder.label = (TextView) convertView
					.findViewById(ResourceIds.ViewIds.grid_item_label);
			holder.icon = (ImageView) convertView
					.findViewById(ResourceIds.ViewIds.grid_item_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry gets the cell unfilled.
		if (app == null) {
			return convertView;
		}

		holder.label.setText(app.name);
		
		// Loads the icon URL with memory and file caching and a target width of 100.
		imgLoader.id(holder.icon).image(apps.get(position).iconUrl, true, true, 100, AQuery.PRESET);

		// Set on every bind, so a recycled cell opens the app it now shows rather than the one it
		// held before.
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLinks.openMarketPage(context, app.packageName);
			}
		});

		return convertView;
	}

	static final class ViewHolder {
		TextView label;
		ImageView icon;
	}
}
