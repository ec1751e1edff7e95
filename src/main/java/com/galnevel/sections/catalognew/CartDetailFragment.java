/*
 * Shows the cart held by SnapCart.getInstance as a list with a total, a checkout bar and a
 * back-to-cart bar, colored from the CatalogThemEntity.Checkout strings. The list adapter reads
 * its items from that cart, and each row's view holder changes a quantity directly on the cart
 * item, then calls notifyObservers. This fragment is registered as a cart observer from onStart to
 * onStop and, in onCartChanged, refreshes the total, the count badge and the list. Taking a row's
 * last unit away goes through a confirmation dialog, an emptied cart navigates back, and every
 * quantity change sends a Segment track event.
 */
package com.galnevel.sections.catalognew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.analytics.segmentIO.SegmentAnalytics;
import com.galnevel.client.BaseFragment;
import com.galnevel.client.HolderActivity;
import com.galnevel.client.R;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.sections.catalognew.entity.cataloghelper.CartObserver;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartDetailFragment extends BaseFragment implements CartObserver {

    private HolderActivity holderActivity;

    private ListView cartItemList;
    private CartItemAdapter cartItemAdapter;
    private HomeTabData homeTabData;
    private View rootLayout;
    //for all loader view
    BroadcastReceiver mLoaderViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            rootLayout.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The rows and the cart lookups use this field as their context, and setItemData reads
        // mobAppSettingDataModel from it.
        holderActivity = (HolderActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; without them getArguments returns null and
        // this line throws.
        homeTabData = getArguments().getParcelable("HOME_TAB_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = inflater.inflate(R.layout.catalogue_new_cart_detail_layout, null);
        // The overlay starts hidden; within this class only the order_placed receiver shows it.
        rootLayout.findViewById(R.id.rl_progress).setVisibility(View.GONE);
        ((TextView)rootLayout.findViewById(R.id.tv_cart_currency_symbol)).setText(CatalogController.getCurrency());
        // Theming runs before the badge setup below, so the badge code there can still hide or
        // recolor the badge.
        applyCartTheming();

        cartItemList = (ListView) rootLayout.findViewById(R.id.cart_item_list);
        // The adapter takes the cart's item list once at construction; updateOldData fetches it
        // again.
        cartItemAdapter = new CartItemAdapter();
        cartItemList.setAdapter(cartItemAdapter);
        ((TextView)rootLayout.findViewById(R.id.tv_cart_total_amount)).setText("" + CatalogController.getRoundedAmount(SnapCart.getInstance(holderActivity).getCartTotal()+""));
        cartItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getView sets this tag on every row it returns, so each row view carries its
                // holder and, through it, its cart item.
                CartItemViewHolder cartItemViewHolder = (CartItemViewHolder) view.getTag();
                SingleCartItem cartItem = cartItemViewHolder.getSingleCartItem();

              // Looks up the catalog item by the cart entry's item id and opens its info screen,
              // passing the cart entry along.
              CatalogController.openItemInfo(CatalogController.getItemByID(cartItem.getItem_id()),true,cartItem);
            }
        });

        rootLayout.findViewById(R.id.rl_checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HolderActivity)mActivity).showMagicCurtain(ResourceUtil.getString(R.string.dialog_msg_preparing_order)
                );
                // The preparing-order curtain is shown first, then CatalogController is asked to
                // open checkout with the holder activity.
                CatalogController.attemptToOpenCheckOutWebView((HolderActivity)mActivity,true);

            }
        });

        rootLayout.findViewById(R.id.rl_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CatalogController.onBackPressed();
            }
        });
        // This replaces the badge background that applyCartTheming already tinted, so for a
        // nonzero count the tint is applied again below.
        rootLayout.findViewById(R.id.tv_quantity).setBackground(getResources().getDrawable(R.drawable.bg_circle));
        ((TextView) rootLayout.findViewById(R.id.tv_quantity)).setText(SnapCart.getInstance(holderActivity).getItemCounts() + "");
        // An empty cart hides the badge here; onCartChanged instead greys it and leaves its
        // visibility as it was.
        if (SnapCart.getInstance(holderActivity).getItemCounts() > 0) {
            rootLayout.findViewById(R.id.tv_quantity).setVisibility(View.VISIBLE);
            ((TextView) rootLayout.findViewById(R.id.tv_quantity)).setTextColor(Color.parseColor(CatalogThemEntity.Checkout.secondary_button_text_color));
            rootLayout.findViewById(R.id.tv_quantity).getBackground().setColorFilter(Color.parseColor(CatalogThemEntity.Checkout.secondary_button_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            rootLayout.findViewById(R.id.tv_quantity).setVisibility(View.GONE);
        }

        // Hide the progress curtain after a short delay
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                ((HolderActivity)mActivity).hideMagicCurtain();
            }
        };
        // Hides the holder's curtain 1000 ms after the view is built, whether or not a curtain is
        // showing then.
        handler.postDelayed(r, 1000);
        return rootLayout;
    }

    /**
     * CartObserver callback, received only between onStart and onStop. It reads the total and the
     * count from the cart again, so it reflects changes made by this fragment's rows as well as by
     * any other code that notifies the cart.
     */
    @Override
    public void onCartChanged() {
        ((TextView)rootLayout.findViewById(R.id.tv_cart_total_amount)).setText("" + CatalogController.getRoundedAmount(SnapCart.getInstance(holderActivity).getCartTotal()+""));
        ((TextView) rootLayout.findViewById(R.id.tv_quantity)).setText(SnapCart.getInstance(holderActivity).getItemCounts() + "");
        if (SnapCart.getInstance(holderActivity).getItemCounts() > 0) {
            ((TextView) rootLayout.findViewById(R.id.tv_quantity)).setTextColor(Color.parseColor(CatalogThemEntity.Checkout.secondary_button_text_color));
            rootLayout.findViewById(R.id.tv_quantity).getBackground().setColorFilter(Color.parseColor(CatalogThemEntity.Checkout.secondary_button_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            // With zero items the badge is tinted grey (#BEBEBE) rather than hidden; no branch in
            // this method changes its visibility.
            rootLayout.findViewById(R.id.tv_quantity).getBackground().setColorFilter(Color.parseColor("#BEBEBE"), PorterDuff.Mode.SRC_ATOP);
        }
        // Refetches the cart list and redraws the rows, so removed items vanish and quantities
        // match the cart.
        cartItemAdapter.updateOldData();
    }

    @Override
    public void onStart() {
        // The observer, the open-screen flag and the receiver are all set here and cleared in
        // onStop in the same set, so they pair up across each start and stop.
        SnapCart.getInstance(holderActivity).registerCartObserver(this);
        CatalogController.setCartScreenOpen(true);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mLoaderViewReceiver,
                new IntentFilter("order_placed"));
        super.onStart();


    }

    @Override
    public void onStop() {
        SnapCart.getInstance(holderActivity).removeCartObserver(this);
        CatalogController.setCartScreenOpen(false);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mLoaderViewReceiver);
        super.onStop();
    }

    /**
     * Holds one row's views and the cart item bound to it; it is both the row's tag and the click
     * listener for its plus and minus buttons, which it tells apart by view id.
     */
    class CartItemViewHolder implements View.OnClickListener {
        private TextView tvItemName;
        private TextView tvItemDescription;
        private TextView tvItemTotalDiscountedPrice;
        private TextView tvItemOriginalPrice;
        private ImageView imPlus;
        private ImageView imMinus;
        private TextView tvQuantity;
        private SingleCartItem singleCartItem;

        public SingleCartItem getSingleCartItem() {
            return singleCartItem;
        }

        public CartItemViewHolder(TextView tvItemName, TextView tvItemDescription, TextView tvItemTotalDiscountedPrice, TextView tvItemOriginalPrice, TextView tvQuantity, ImageView imPlus, ImageView imMinus) {
            this.tvItemName = tvItemName;
            this.tvItemDescription = tvItemDescription;
            this.tvItemTotalDiscountedPrice = tvItemTotalDiscountedPrice;
            this.tvItemOriginalPrice = tvItemOriginalPrice;
            this.imPlus = imPlus;
            this.imMinus = imMinus;
            this.tvQuantity = tvQuantity;
            // The strike-through flag is set once per holder; because holders are reused across
            // rows, it stays on for every item the holder later shows.
            this.tvItemOriginalPrice.setPaintFlags(this.tvItemOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        /**
         * Rebinds every view to the given item, so a reused holder keeps no text from its last
         * row. The original price shows only when the app settings allow it and the discount
         * percent is nonzero; for example, a 0 discount hides it even when the settings allow it.
         */
        private void setItemData(SingleCartItem singleCartItem) {
            this.singleCartItem = singleCartItem;
            tvItemName.setText(singleCartItem.getItemName());
            tvItemDescription.setText(Html.fromHtml(singleCartItem.getItemDescriptionWithHeading()));
            tvItemTotalDiscountedPrice.setText(CatalogController.getTotalWithCurrency(singleCartItem.getTotalDiscountedPrice() + ""));
            tvItemOriginalPrice.setText(CatalogController.getTotalWithCurrency(singleCartItem.getTotalOriginalPrice() + ""));
            tvQuantity.setText(singleCartItem.getQuantity() + "");
            imPlus.setOnClickListener(this);
            imMinus.setOnClickListener(this);
            if(holderActivity.mobAppSettingDataModel.isOriginalPriceVisible() &&
                    singleCartItem.getDiscountPercent()!=0)
            {
                tvItemOriginalPrice.setVisibility(View.VISIBLE);
            }else{
                tvItemOriginalPrice.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ib_minus:
                    // Minus above one decrements in place; at one it asks for confirmation
                    // instead, so this branch never takes a quantity below one. For example, 3
                    // becomes 2 with a toast and an event, while 1 opens the dialog.
                    if (singleCartItem.getQuantity() > 1) {
                        singleCartItem.setQuantity(singleCartItem.getQuantity() - 1);
                        tvQuantity.setText(singleCartItem.getQuantity() + "");
                        Toast.makeText(holderActivity, "1 Item Removed !", Toast.LENGTH_SHORT).show();
                        // The row's count was set directly above; notifying observers makes this
                        // fragment refresh the total, the badge and the list.
                        SnapCart.getInstance(holderActivity).notifyObservers();
                        // Both id and sku carry the item id; quantity and price are read after the
                        // change, so they hold the new quantity and the item's new total
                        // discounted price.
                        Map<String,String> data = new HashMap<>();
                        data.put("name",singleCartItem.getItemName()+"");
                        data.put("location_id",""+CatalogController.getCurrentSelectedLocationDataModel().getId());
                        data.put("id",singleCartItem.getItem_id()+"");
                        data.put("sku",singleCartItem.getItem_id()+"");
                        data.put("quantity",singleCartItem.getQuantity()+"");
                        data.put("price",""+singleCartItem.getTotalDiscountedPrice());
                        data.put("catalog_id",singleCartItem.getCatalog_id()+"");
                        data.put("category",CatalogController.getCurrentListOfItemToBeDisplayedInMenu().getCatalog().getName()+"");
                        SegmentAnalytics.getInstance(holderActivity).sendTrackEventData("Removed Product", data);
                    } else {
                        showConfirmationAlert(singleCartItem);
                    }
                    break;
                case R.id.ib_plus:
                    // Plus has no upper bound; each tap adds one and sends an "Added Product"
                    // event built the same way as the removal event.
                    singleCartItem.setQuantity(singleCartItem.getQuantity() + 1);
                    tvQuantity.setText(singleCartItem.getQuantity() + "");
                    Toast.makeText(holderActivity, "1 Item Added !", Toast.LENGTH_SHORT).show();
                    SnapCart.getInstance(holderActivity).notifyObservers();
                    Map<String,String> data = new HashMap<>();
                    data.put("name",singleCartItem.getItemName()+"");
                    data.put("location_id",""+CatalogController.getCurrentSelectedLocationDataModel().getId());
                    data.put("id",singleCartItem.getItem_id()+"");
                    data.put("sku",singleCartItem.getItem_id()+"");
                    data.put("quantity",singleCartItem.getQuantity()+"");
                    data.put("price",""+singleCartItem.getTotalDiscountedPrice());
                    data.put("catalog_id",singleCartItem.getCatalog_id()+"");
                    data.put("category",CatalogController.getCurrentListOfItemToBeDisplayedInMenu().getCatalog().getName()+"");
                    SegmentAnalytics.getInstance(holderActivity).sendTrackEventData("Added Product", data);
                    break;
            }
        }
    }

    /**
     * On Yes the quantity is set to 0 before the event is built, so the "Removed Product" event
     * reports quantity 0. The item is then taken out of the cart, the list is redrawn and
     * observers are notified; if the cart is now empty it navigates back. No leaves the cart as it
     * was.
     */
    private void showConfirmationAlert(final SingleCartItem singleCartItem) {
        new AlertDialog.Builder(holderActivity)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        singleCartItem.setQuantity(0);

                        Map<String,String> data = new HashMap<>();
                        data.put("name",singleCartItem.getItemName()+"");
                        data.put("location_id",""+CatalogController.getCurrentSelectedLocationDataModel().getId());
                        data.put("id",singleCartItem.getItem_id()+"");
                        data.put("sku",singleCartItem.getItem_id()+"");
                        data.put("quantity",singleCartItem.getQuantity()+"");
                        data.put("price",""+singleCartItem.getTotalDiscountedPrice());
                        data.put("catalog_id",singleCartItem.getCatalog_id()+"");
                        data.put("category", CatalogController.getCurrentListOfItemToBeDisplayedInMenu().getCatalog().getName()+"");
                        SegmentAnalytics.getInstance(holderActivity).sendTrackEventData("Removed Product", data);


                        SnapCart.getInstance(holderActivity).removeCartItem(singleCartItem);
                        // The adapter is redrawn before the observers run; the onCartChanged those
                        // observers reach then fetches the list again through updateOldData.
                        cartItemAdapter.notifyDataSetChanged();
                        SnapCart.getInstance(holderActivity).notifyObservers();
                        if (SnapCart.getInstance(holderActivity).isEmpty()) {
                            CatalogController.onBackPressed();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setTitle(AppConstants.APP_NAME)
                .setMessage("Do you want to remove this item from the cart?")
                .show();
    }

    /**
     * Adapter over the cart's item list; a position serves both as the index and as the row id.
     */
    private class CartItemAdapter extends BaseAdapter {
        List<SingleCartItem> cartItems;

        CartItemAdapter() {
            cartItems = SnapCart.getInstance(holderActivity).getCartItemsList();
        }

        @Override
        public int getCount() {
            return cartItems.size();
        }

        @Override
        public SingleCartItem getItem(int i) {
            return cartItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Because the id is the position, ids shift when an earlier item is removed.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CartItemViewHolder cartItemViewHolder;
            // A new row inflates its layout and builds a holder from its views; a reused row takes
            // the holder from its tag. Both then bind item i, and the tag is set again either way.
            if (view == null) {
                view = View.inflate(holderActivity, R.layout.catalogue_new_cart_single_item, null);
                TextView tvItemName = (TextView) view.findViewById(R.id.tv_title);
                TextView tvItemDescription = (TextView) view.findViewById(R.id.tv_detail);
                TextView tvItemTotalDiscountedPrice = (TextView) view.findViewById(R.id.tv_discountedpricewithcurrency);
                TextView tvItemOriginalPrice = (TextView) view.findViewById(R.id.tv_originalpricewithcurrency);
                ImageView imPlus = (ImageView) view.findViewById(R.id.ib_plus);
                ImageView imMinus = (ImageView) view.findViewById(R.id.ib_minus);
                TextView tvQuantity = (TextView) view.findViewById(R.id.tv_itemcount);
                cartItemViewHolder = new CartItemViewHolder(tvItemName, tvItemDescription, tvItemTotalDiscountedPrice, tvItemOriginalPrice, tvQuantity, imPlus, imMinus);
                cartItemViewHolder.setItemData(getItem(i));
            } else {
                cartItemViewHolder = (CartItemViewHolder) view.getTag();
                cartItemViewHolder.setItemData(getItem(i));
            }
            view.setTag(cartItemViewHolder);
            return view;
        }

        /**
         * Called from onCartChanged so the adapter shows the cart's current list and not the one
         * taken at construction.
         */
        public void updateOldData() {
            cartItems = SnapCart.getInstance(holderActivity).getCartItemsList();
            notifyDataSetChanged();
        }
    }

    /**
     * Each color is a string from CatalogThemEntity.Checkout parsed by Color.parseColor, which
     * throws IllegalArgumentException on an unparseable value. The primary button color fills the
     * cart bar; the primary text color tints the icons, the labels and both separators; the
     * secondary pair colors the count badge.
     */
    public void applyCartTheming(){
        View view=rootLayout.findViewById(R.id.cart_layout);
        view.setBackgroundColor(Color.parseColor(CatalogThemEntity.Checkout.primary_button_color));
        ( (ImageView)rootLayout.findViewById(R.id.im_cart)).setColorFilter(Color.parseColor(CatalogThemEntity.Checkout.primary_button_text_color));
        ( (ImageView)rootLayout.findViewById(R.id.im_checkout_arrow)).setColorFilter(Color.parseColor(CatalogThemEntity.Checkout.primary_button_text_color));
        ((TextView)rootLayout.findViewById(R.id.tv_total)).setTextColor(Color.parseColor(CatalogThemEntity.Checkout.primary_button_text_color));
        ((TextView)rootLayout.findViewById(R.id.tv_cart_currency_symbol)).setTextColor(Color.parseColor(CatalogThemEntity.Checkout.primary_button_text_color));
        ((TextView)rootLayout.findViewById(R.id.tv_cart_total_amount)).setTextColor(Color.parseColor(CatalogThemEntity.Checkout.primary_button_text_color));
        ((TextView)rootLayout.findViewById(R.id.tv_checkout)).setTextColor(Color.parseColor(CatalogThemEntity.Checkout.primary_button_text_color));
        ((TextView)rootLayout.findViewById(R.id.tv_quantity)).setTextColor(Color.parseColor(CatalogThemEntity.Checkout.secondary_button_text_color));
        // SRC_ATOP keeps the drawable's shape and replaces its colors with the tint.
        rootLayout.findViewById(R.id.tv_quantity).getBackground().setColorFilter(Color.parseColor(CatalogThemEntity.Checkout.secondary_button_color), PorterDuff.Mode.SRC_ATOP);
        rootLayout.findViewById(R.id.seperator1).setBackgroundColor(Color.parseColor(CatalogThemEntity.Checkout.primary_button_text_color));
        rootLayout.findViewById(R.id.seperator2).setBackgroundColor(Color.parseColor(CatalogThemEntity.Checkout.primary_button_text_color));

    }
}
