/*
 * Adapts a list of AppInfo2 entries to rows. Each row shows the app's name, its description and an
 * icon loaded from iconUrl through AQuery. Tapping a row opens the app's store page through
 * AppLinks. Rows are inflated once and reused through a holder stored in the view tag. Items are
 * identified only by position, because getItem returns null and getItemId returns 0.
 */
package com.student.studio.androidlib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.student.studio.androidlib.AppLinks;
import com.student.studio.androidlib.ResourceIds;
import com.student.studio.lib.model.AppInfo2;

import java.util.List;

/**
 * The Class AppListAdapter.
 */
public final class AppListAdapter extends BaseAdapter {

    /**
     * The context.
     */
    Context context;

    /**
     * The items.
     */
    List<AppInfo2> items;

    /**
     * Instantiates a new app list adapter.
     *
     * @param context the context
     * @param items   the items
     */
    public AppListAdapter(Context context, List<AppInfo2> items) {
        // This must be an Activity, because getView casts it to get a layout inflater.
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // The size is read on each call, so changes to the shared list appear after
        // notifyDataSetChanged.
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppInfo2 item = items.get(position);
        // A null entry skips inflation and binding, and convertView is returned as passed, which
        // is null when no row is being recycled.
        if (item != null) {
            AppListViewHolder holder;
            // This may wrap a null convertView. It is used only through id(holder.iconView), which
            // targets the icon view directly.
            AQuery imageLoader = new AQuery(convertView);
            if (convertView == null) {
                LayoutInflater vi = ((Activity) context).getLayoutInflater();
                convertView = vi.inflate(ResourceIds.LayoutIds.item_apps_gris_menu_right, parent, false);

                holder = new AppListViewHolder();
                holder.titleView = (TextView) convertView.findViewById(ResourceIds.ViewIds.grid_item_label);
                holder.descView = (TextView) convertView.findViewById(ResourceIds.ViewIds.grid_item_des);
                holder.iconView = (ImageView) convertView.findViewById(ResourceIds.ViewIds.grid_item_image);

                convertView.setTag(holder);
            } else {
                holder = (AppListViewHolder) convertView.getTag();
            }

            holder.titleView.setText(item.name);
            holder.descView.setText(item.des);
            // Loads the icon without AQuery's memory cache but with its file cache, at a target
            // width of 100.
            imageLoader.id(holder.iconView).image(items.get(position).iconUrl, false, true, 100, AQuery.PRESET);
            // The listener is set on the whole row and replaced on every bind, so a recycled row
            // opens the package of its current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AppLinks.openMarketPage(context, item.packageName);
                }
            });
        }
        return convertView;
    }

    // =====================================================
    // ----- InnerClass -----
    // =====================================================

    /**
     * The Class AppListViewHolder.
     */
    static final class AppListViewHolder {
        /**
         * Found once at inflation, so a recycled row skips findViewById.
         */
        TextView titleView;
        TextView descView;
        ImageView iconView;
    }
}
