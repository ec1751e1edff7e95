/*
 * Builds the order confirmation as one white, centred TextView instead of inflating a layout, and
 * fills the thank_you string with the total from the fragment's arguments.
 */
package com.galnevel.sections.catalognew;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevel.client.BaseFragment;
import com.galnevel.client.R;

/** Tells the fan that the order is placed, with its total. */
public class ThankYouFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(mActivity);
        text.setBackgroundColor(Color.WHITE);
        // A clickable view takes the touches itself, so they do not reach views beneath it.
        text.setClickable(true);
        text.setGravity(Gravity.CENTER);
        // The arguments must be set and hold "total", because getArguments() returns null for a
        // fragment created without them.
        text.setText(getString(R.string.thank_you, CatalogController.getTotalWithCurrency(getArguments().getString("total"))));
        return text;
    }
}
