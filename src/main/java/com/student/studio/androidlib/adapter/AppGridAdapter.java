/*
 * Adapts a list of AppInfo2 entries to a grid. Each cell shows the app's name and an icon loaded
 * from its iconUrl through AQuery. Tapping the cell's container opens that app's store page
 * through AppLinks. Cells are inflated from a layout once and then reused through a holder stored
 * in the view tag. getItem returns null and getItemId returns 0 for every position, so items are
 * identified only by position.
 */
package com.student.studio.androidlib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.student.studio.androidlib.AppLinks;
import com.student.studio.androidlib.ResourceIds;
import com.student.studio.lib.model.AppInfo2;

import java.util.List;

/**
 * The Class AppGridAdapter.
 */
public final class AppGridAdapter extends BaseAdapter {

    /**
     * The context.
     */
    Context context;

    /**
     * The items.
     */
    List<AppInfo2> items;

    /**
     * Instantiates a new app grid adapter.
     *
     * @param context the context
     * @param items   the items
     */
    public AppGridAdapter(Context context, List<AppInfo2> items) {
        // This must be an Activity, because getView casts it to get a layout inflater and any
        // other Context throws ClassCastException.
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
        // Returns null for every position; code that needs an entry has to index the items list
        // directly.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    /**
     * Grid cells are reused through the ViewHolder kept in the view tag. A null item gets a cell
     * that is left unfilled.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppInfo2 item = items.get(position);
        AppGridViewHolder holder;
        // This is built over convertView before any inflation, so it may wrap null. It is used
        // only through id(holder.iconView), which targets the icon view directly.
        AQuery imageLoader = new AQuery(convertView);
        if (convertView == null) {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            convertView = vi.inflate(ResourceIds.LayoutIds.item_apps_gris, parent, false);
            holder = new AppGridViewHolder();
            holder.labelView = (TextView) convertView.findViewById(ResourceIds.ViewIds.grid_item_label);
            holder.iconView = (ImageView) convertView.findViewById(ResourceIds.ViewIds.grid_item_image);
            holder.containerView = (LinearLayout) convertView.findViewById(ResourceIds.ViewIds.item_free_app_container);
            convertView.setTag(holder);
        } else {
            holder = (AppGridViewHolder) convertView.getTag();
        }
        if (item != null) {

            holder.labelView.setText(item.name);
            // Loads the icon without AQuery's memory cache but with its file cache, at a target
            // width of 100.
            imageLoader.id(holder.iconView).image(items.get(position).iconUrl, false, true, 100, AQuery.PRESET);

            // A new listener is set on every bind and replaces the one from the cell's earlier
            // position, so a reused cell opens the package of the item it now shows.
            holder.containerView.setOnClickListener(new View.OnClickListener() {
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
     * The Class AppGridViewHolder.
     */
    static final class AppGridViewHolder {
        /**
         * Found once at inflation, so a reused cell skips findViewById.
         */
        TextView labelView;
        ImageView iconView;
        LinearLayout containerView;
    }
}
