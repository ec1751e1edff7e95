package com.galnevel.sections.catalognew;

import android.graphics.Color;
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

/** The fan's past orders at the location; with none, or nobody logged in, it closes to the menu. */
public class FragmentPastOrders extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(mActivity);
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        final PastOrderListAdapter adapter = new PastOrderListAdapter((HolderActivity) mActivity,
                new WeakReference<FragmentPastOrders>(this));
        list.setAdapter(adapter);
        if (!SocialManager.getInstance().isUserLoggedIn(mActivity)) {
            setDoCLose();
            CatalogController.openMenuScreen(false);
            return list;
        }
        ((HolderActivity) mActivity).showMagicCurtain(getString(R.string.dialog_msg_loading_orders));
        MyGalneVelApplication.doGET(mActivity, "http://api.catalog-service.example/orders/list.json", new sfCallback() {
            @Override
            public void onSuccess(Object result) {
                CatalogController.ordersList = new Gson().fromJson(result.toString(), OrdersList.class);
                adapter.refreshView();
            }

            @Override
            public void onFailure(Object result) {
                CatalogController.ordersList = new OrdersList();
                adapter.refreshView();
            }
        }, new ExtraRequestData().setDoInBackground(true)
                .addParam("fan_id", StorageManager.getInstance().getSharedPrefs(mActivity).getString("PREFS_FAN_ID", ""))
                .addParam("location_id", CatalogController.getCurrentSelectedLocationDataModel().getId()));
        return list;
    }

    /** Closes this screen. */
    public void setDoCLose() {
        getFragmentManager().popBackStack();
    }
}
