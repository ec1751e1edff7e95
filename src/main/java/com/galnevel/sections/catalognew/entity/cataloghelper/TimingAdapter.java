/*
 * Adapts per-day timing rows for a list, showing each day's name and the time ranges for the order
 * type chosen at construction, or "Closed" when that type has no timings. Rows alternate two
 * background colours from CatalogThemEntity by position, and recycled row views reuse their
 * ViewHolder through the view tag.
 */
package com.galnevel.sections.catalognew.entity.cataloghelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.client.R;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.LocationTiming;
import com.galnevel.datamodel.entities.TimingTableRow;
import com.galnevel.imageloader.ImageLoader;
import com.galnevel.sections.catalognew.CatalogController;

import java.util.ArrayList;

public class TimingAdapter extends ArrayAdapter<TimingTableRow> {

    private Context mContext;
    private ImageLoader imageLoader;
    private ArrayList<TimingTableRow> timingList;
    private CatalogController.OptionType mCurrentSelectedOption;

    public TimingAdapter(Context ctx, int resource, int textViewResourceId,
                         ArrayList<TimingTableRow> timingList, CatalogController.OptionType currentSelectedOption) {
        super(ctx, resource, textViewResourceId, timingList);
        mContext = ctx;
        this.timingList = timingList;
        imageLoader = new ImageLoader(mContext);
        mCurrentSelectedOption = currentSelectedOption;
    }

    private class ViewHolder {
        TextView TextView_title,TextView_noItem;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is created only for a new row; parentLayout is not kept in it and is
            // looked up on every call.
            convertView = View.inflate(mContext, R.layout.timings_list_item_new, null);

            holder.TextView_noItem = (TextView) convertView.findViewById(R.id.TextView_noItem);
            holder.TextView_title = (TextView) convertView.findViewById(R.id.TextView_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LinearLayout ll = (LinearLayout)convertView.findViewById(R.id.parentLayout);
        // Even positions (0, 2, 4 …) take the even colour; both colour strings must be accepted by
        // Color.parseColor, which throws IllegalArgumentException otherwise.
        if (position % 2 == 0) {
            ll.setBackgroundColor(Color.parseColor(CatalogThemEntity.list_item_color_even));
        }else{
            ll.setBackgroundColor(Color.parseColor(CatalogThemEntity.list_item_color_odd));
        }
        holder.TextView_title.setText(getItem(position).getDay());
        String timingStr;
        Resources resources = mContext.getResources();
        String pickup = resources.getString(R.string.menus_pickup);
        String delivery = resources.getString(R.string.menus_delivery);
        // DELIVERY and PICKUP have their own branches; any other value, DINE_IN or null, shows the
        // dine-in timings.
        if(mCurrentSelectedOption == CatalogController.OptionType.DELIVERY){
            if (getItem(position).getDelieveryTiming() != null) {
                timingStr = "";
                ArrayList<LocationTiming> list = getItem(position).getDelieveryTiming();
                for (int i = 0; i < list.size(); i++) {
                    // Every range is prefixed with a comma and the first comma is then removed.
                    // Example: ranges 10-12 and 14-18 build ",10-12,14-18" and show "10-12,14-18".
                    // An empty list shows an empty text, while a null list shows "Closed".
                    timingStr += "," + list.get(i).getStartTime() + "-" + list.get(i).getEndTime();
                }
                timingStr = timingStr.replaceFirst(",", "");
                holder.TextView_noItem.setText(timingStr);
            } else {
                holder.TextView_noItem.setText("Closed");
            }
        }else if(mCurrentSelectedOption == CatalogController.OptionType.PICKUP){
            if (getItem(position).getPickUpTiming() != null) {
                timingStr = "";
                ArrayList<LocationTiming> list = getItem(position).getPickUpTiming();
                for (int i = 0; i < list.size(); i++) {
                    timingStr += "," + list.get(i).getStartTime() + "-" + list.get(i).getEndTime();
                }
                // The same comma-joining as the delivery branch, applied to the pickup ranges.
                timingStr = timingStr.replaceFirst(",", "");
                holder.TextView_noItem.setText(timingStr);
            } else {
                holder.TextView_noItem.setText("Closed");
            }
        } else {
            if (getItem(position).getDineInTiming() != null) {
                timingStr = "";
                ArrayList<LocationTiming> list = getItem(position).getDineInTiming();
                for (int i = 0; i < list.size(); i++) {
                    timingStr += "," + list.get(i).getStartTime() + "-" + list.get(i).getEndTime();
                }
                // The same comma-joining again, applied to the dine-in ranges.
                timingStr = timingStr.replaceFirst(",", "");
                holder.TextView_noItem.setText(timingStr);
            } else {
                holder.TextView_noItem.setText("Closed");
            }
        }
        return convertView;
    }
}
