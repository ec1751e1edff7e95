/*
 * Shows the selected location and builds one button per order type it offers, in delivery, pickup,
 * dine-in order. Choosing a type stores it as the controller's option type and lists the
 * location's timings for it. The first offered type is chosen as soon as the view is built, so
 * checkout has an option type even without a tap. Order starts the catalog download in the
 * background and opens the past orders screen at once; the menus reach that flow later through the
 * controller.
 */
package com.galnevel.sections.catalognew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.client.BaseFragment;
import com.galnevel.client.HolderActivity;
import com.galnevel.client.R;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.LocationPropertyDataModel;
import com.galnevel.sections.catalognew.entity.cataloghelper.BackgroundCatalogDownloadTaskNew;
import com.galnevel.sections.catalognew.entity.cataloghelper.TimingAdapter;

/** A location: a button per option type it offers, its timings for the chosen one, and Order. */
public class CatalogLocationFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.catalog_location, container, false);
        final LocationDataModel location = CatalogController.getCurrentSelectedLocationDataModel();
        ((TextView) root.findViewById(R.id.location_name)).setText(location.getName());
        final ListView timings = (ListView) root.findViewById(R.id.timings_list);
        LocationPropertyDataModel property = location.getLocationPropertyDataModel();
        String[] offered = { property.getIsDelivery(), property.getIsPickup(), property.getIsDineIn() };
        int[] labels = { R.string.menus_delivery, R.string.menus_pickup, R.string.menus_dine_in };
        View.OnClickListener first = null;
        for (int i = 0; i < offered.length; i++) {
            // A flag counts as offered only when it is exactly "1"; any other value, null
            // included, skips that type.
            if (!"1".equals(offered[i])) {
                continue;
            }
            // Index i lines up with OptionType's declared order, which matches the order of the
            // offered and labels arrays.
            final CatalogController.OptionType type = CatalogController.OptionType.values()[i];
            View.OnClickListener choose = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CatalogController.optionType = type;
                    timings.setAdapter(new TimingAdapter(mActivity, R.layout.timings_list_item_new,
                            R.id.TextView_title, location.getTimings(), type));
                }
            };
            Button button = new Button(mActivity);
            button.setText(labels[i]);
            button.setOnClickListener(choose);
            ((ViewGroup) root.findViewById(R.id.option_types)).addView(button);
            // Keeps only the listener of the first offered type.
            first = first == null ? choose : first;
        }
        // The listener never reads its view argument, so calling it with null selects the first
        // offered type as a click would.
        first.onClick(null);
        root.findViewById(R.id.location_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The past orders screen is added without waiting for the download to finish.
                new BackgroundCatalogDownloadTaskNew(CatalogController.catalogId, CatalogController.homeTabData.getId(),
                        location.getId(), mActivity).execute();
                ((HolderActivity) mActivity).addFragment(new FragmentPastOrders());
            }
        });
        return root;
    }
}
