/*
 * Lists the logged-in fan's past orders at the selected location. A GET carrying the fan id and
 * location id loads them into CatalogController.ordersList, and the adapter then redraws from it.
 * A loading curtain covers the screen from the request until the view is destroyed. Closing pops
 * this screen and opens the menu screen: New order also empties the cart, while a logged-out user
 * keeps the cart and no request is made.
 */
package com.galnevel.sections.catalognew;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevel.client.BaseFragment;
import com.galnevel.client.ExtraRequestData;
import com.galnevel.client.HolderActivity;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.client.R;
import com.galnevel.entities.menu.OrdersList;
import com.galnevel.social.SocialManager;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.sfCallback;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * The fan's past orders at the location; with none, or nobody logged in, it closes to the menu.
 * New order closes it to the menu with an empty cart.
 */
public class FragmentPastOrders extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.past_orders, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.past_orders_list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter holds this screen only weakly, so it does not keep a closed screen alive.
        final PastOrderListAdapter adapter = new PastOrderListAdapter((HolderActivity) mActivity,
                new WeakReference<FragmentPastOrders>(this));
        list.setAdapter(adapter);
        root.findViewById(R.id.past_orders_new_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen leaves the back stack, then the menu opens with the cart emptied for
                // a fresh order.
                setDoClose();
                CatalogController.openMenuScreen(true);
            }
        });
        if (!SocialManager.getInstance().isUserLoggedIn(mActivity)) {
            setDoClose();
            // Without a logged-in fan there are no orders to load, and the cart is kept.
            CatalogController.openMenuScreen(false);
            return root;
        }
        ((HolderActivity) mActivity).showMagicCurtain(getString(R.string.dialog_msg_loading_orders));
        // The fan id comes from shared preferences and is empty when none is stored.
        MyGalneVelApplication.doGET(mActivity, "http://api.catalog-service.example/orders/list.json", new sfCallback() {
            @Override
            public void onSuccess(Object result) {
                // The reply can arrive after the screen was removed; it is then dropped, and the
                // shared orders list stays as it was.
                if (!isAdded()) {
                    return;
                }
                CatalogController.ordersList = new Gson().fromJson(result.toString(), OrdersList.class);
                adapter.refreshView();
            }

            @Override
            public void onFailure(Object result) {
                if (!isAdded()) {
                    return;
                }
                // A failed load is shown the same way as a fan with no orders.
                CatalogController.ordersList = new OrdersList();
                adapter.refreshView();
            }
        }, new ExtraRequestData().setDoInBackground(true)
                .addParam("fan_id", StorageManager.getInstance().getSharedPrefs(mActivity).getString("PREFS_FAN_ID", ""))
                .addParam("location_id", CatalogController.getCurrentSelectedLocationDataModel().getId()));
        return root;
    }

    /** A screen that is gone takes its loading curtain with it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((HolderActivity) mActivity).hideMagicCurtain();
    }

    /** Closes this screen. */
    public void setDoClose() {
        // Pops the top back stack entry of this screen's fragment manager; the pop runs later, not
        // at once.
        getFragmentManager().popBackStack();
    }
}
