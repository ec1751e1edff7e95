/*
 * Holds the ordering flow's shared state in static fields and opens each of its screens on the
 * activity given to openCatalog. openCatalog must run first: it stores the activity, the tab, the
 * catalog id and the first location, and empties the menus. The location screen then sets the
 * option type. The menus arrive through updateControllerAfterChangedMenu, which rebuilds the item
 * map and tells registered menu screens on the main thread. Checkout posts the cart with the
 * location, option type and total; the thank-you screen empties the cart and tells its observers.
 */
package com.galnevel.sections.catalognew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.galnevel.client.ExtraRequestData;
import com.galnevel.client.HolderActivity;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.client.R;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.entities.menu.OrdersList;
import com.galnevel.sections.catalognew.entity.Item;
import com.galnevel.sections.catalognew.entity.L1Menu;
import com.galnevel.sections.catalognew.entity.L2Menu;
import com.galnevel.social.SocialManager;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.utilities.ResourceUtil;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.ToastUtil;
import com.galnevel.utilities.sfCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The ordering catalog's state (location, option type, menus, orders) and its screens. */
public class CatalogController {

    /**
     * The order is relied on in two places. Checkout sends ordinal plus one as the order type
     * (DELIVERY 1, PICKUP 2, DINE_IN 3), and the location screen maps its delivery, pickup and
     * dine-in flags to values() by index, so reordering changes both.
     */
    public enum OptionType {
        DELIVERY, PICKUP, DINE_IN
    }

    public enum MenuOpeningCondition {
        DEFAULT, EDIT_ORDER, REPEAT_ORDER
    }

    public enum ItemsTypeToBeDisplayedInMenu {
        DEFAULT
    }

    /** Told on the main thread when the menus changed or their download failed. */
    interface MenuDataObserver {
        void onMenuDataChanged(ItemsTypeToBeDisplayedInMenu type);
    }

    /**
     * Menu screens add themselves in onStart and remove themselves in onStop; the list is read
     * only inside the runnable posted to the main thread.
     */
    static final List<MenuDataObserver> menuDataObservers = new ArrayList<MenuDataObserver>();
    /**
     * Every screen-opening method adds its fragment to this activity, so it stays null until
     * openCatalog runs.
     */
    static HolderActivity holderActivity;
    static HomeTabData homeTabData;
    static String catalogId;
    static OptionType optionType;
    static List<L1Menu> menus;
    /**
     * Reset on every menu update to the first menu, or to null when there are none; the menu
     * screen's tab buttons also set it.
     */
    static L1Menu currentMenu;
    static OrdersList ordersList;
    static MenuOpeningCondition condition = MenuOpeningCondition.DEFAULT;
    /**
     * Set by the cart screen through setCartScreenOpen and read by openThankYouScreen to decide
     * whether to pop that screen.
     */
    static boolean cartScreenOpen;
    private static LocationDataModel location;
    private static Map<String, Item> map;

    /** Opens the location screen for the tab's first location; the menus come with Order. */
    public static void openCatalog(HolderActivity activity, HomeTabData tab) {
        holderActivity = activity;
        homeTabData = tab;
        try {
            // Tab data is JSON with a "catalog_id" string and a "locations" array, and only the
            // first location is used. An empty array or a missing key raises JSONException, which
            // is rethrown unchecked so the catalog does not open half set up.
            JSONObject data = new JSONObject(tab.getData());
            catalogId = data.getString("catalog_id");
            location = new Gson().fromJson(data.getJSONArray("locations").getJSONObject(0).toString(),
                    LocationDataModel.class);
        } catch (JSONException e) {
            throw new IllegalStateException("catalog tab data is unreadable", e);
        }
        // Clears any menus and items left from an earlier catalog before the new download fills
        // them.
        updateControllerAfterChangedMenu(new ArrayList<L1Menu>());
        activity.addFragment(new CatalogLocationFragment());
    }

    public static String getCurrency() {
        return location.getLocationPropertyDataModel().getCurrency();
    }

    public static String getRoundedAmount(String amount) {
        // Locale.US keeps the decimal separator a dot whatever the device locale; for example
        // "12.5" gives "12.50" and "3.456" gives "3.46". Text that is not a number throws
        // NumberFormatException.
        return String.format(Locale.US, "%.2f", Float.parseFloat(amount));
    }

    public static String getTotalWithCurrency(String amount) {
        // The currency goes straight before the number with no space, so "$" and "5" give "$5.00".
        return getCurrency() + getRoundedAmount(amount);
    }

    public static Item getItemByID(String id) {
        // Returns null for an id not in the current menus, including before any menus arrive; when
        // two items share an id, the one met last wins.
        return map.get(id);
    }

    public static Map<String, Item> getmap() {
        return map;
    }

    public static void openItemInfo(Item item, boolean isFromCart, SingleCartItem cartItem) {
        ItemInfoFragment fragment = new ItemInfoFragment();
        fragment.item = item;
        // The cart line is passed only when coming from the cart; a null line makes the item
        // screen add a new line instead of changing one.
        fragment.cartItem = isFromCart ? cartItem : null;
        holderActivity.addFragment(fragment);
    }

    /** Logged out: StoreLogin. Else the cart is posted and its ordering page opens. */
    public static void attemptToOpenCheckOutWebView(final HolderActivity activity, final boolean isFromCart) {
        if (!SocialManager.getInstance().isUserLoggedIn(activity)) {
            activity.hideMagicCurtain();
            // The tab name tells the login screen where it was opened from; the cart is not posted
            // on this path.
            activity.startActivity(new Intent(activity, StoreLogin.class).putExtra("FROM_SCREEN", homeTabData.getName()));
            return;
        }
        SnapCart cart = SnapCart.getInstance(activity);
        // optionType must already be chosen on the location screen, because its ordinal is read
        // here. The amount is the discounted cart total rounded to two decimals, and the items are
        // the cart lines as Gson JSON.
        ExtraRequestData request = new ExtraRequestData().setDoInBackground(true)
                .setResultType(ExtraRequestData.ResultType.JSON)
                .addParam("fan_id", StorageManager.getInstance().getSharedPrefs(activity).getString("PREFS_FAN_ID", ""))
                .addParam("location_id", location.getId())
                .addParam("order_type", String.valueOf(optionType.ordinal() + 1))
                .addParam("amount", getRoundedAmount(cart.getCartTotal() + ""))
                .addParam("currency", getCurrency())
                .addParam("items", new Gson().toJson(cart.getCartItemsList()));
        MyGalneVelApplication.doPOST(activity, "http://api.catalog-service.example/orders/checkout.json", new sfCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject answer = (JSONObject) result;
                // A reply without a true "success" is handled exactly like a failed request.
                if (!answer.optBoolean("success")) {
                    onFailure(result);
                    return;
                }
                Fragment screen = new WebCheckoutScreen();
                // The checkout screen gets the tab, the URL from the reply and whether checkout
                // began in the cart.
                screen.setArguments(tabArguments());
                screen.getArguments().putString("URL", answer.optString("url"));
                screen.getArguments().putBoolean("is_coming_from_cart", isFromCart);
                activity.addFragment(screen);
            }

            @Override
            public void onFailure(Object result) {
                // Drops the loading curtain so the user can try again.
                activity.hideMagicCurtain();
                ToastUtil.showLongToast(activity, ResourceUtil.getString(R.string.toast_checkout_error));
            }
        }, request);
    }

    public static void onBackPressed() {
        holderActivity.onBackPressed();
    }

    public static LocationDataModel getCurrentSelectedLocationDataModel() {
        return location;
    }

    public static OptionType getCurrentSelectedOptionType() {
        return optionType;
    }

    /** The top menu that the menu screen shows. */
    public static L1Menu getCurrentListOfItemToBeDisplayedInMenu() {
        return currentMenu;
    }

    public static void setCartScreenOpen(boolean open) {
        cartScreenOpen = open;
    }

    public static boolean isCartScreenOpen() {
        return cartScreenOpen;
    }

    public static void openCartDetail() {
        Fragment fragment = new CartDetailFragment();
        fragment.setArguments(tabArguments());
        holderActivity.addFragment(fragment);
    }

    /** The order is placed: the cart is emptied and closed, and the thank-you screen shows the total. */
    public static void openThankYouScreen(String total) {
        // Emptying alone does not notify, so the observers are told separately and can show the
        // empty cart.
        SnapCart.getInstance(holderActivity).justEmptyCartItems();
        SnapCart.getInstance(holderActivity).notifyObservers();
        if (cartScreenOpen) {
            // Not immediate: the cart shows its progress view on order_placed first.
            holderActivity.getSupportFragmentManager().popBackStack();
        }
        Fragment fragment = new ThankYouFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("total", total);
        holderActivity.addFragment(fragment);
    }

    public static OrdersList getOrdersList() {
        return ordersList;
    }

    public static SingleCartItem getCartItemWithoutAttributes(Item item) {
        return new SingleCartItem(item);
    }

    public static void setCondition(MenuOpeningCondition menuOpeningCondition) {
        condition = menuOpeningCondition;
    }

    /** Opens the menu screen; clearCart empties the cart first. */
    public static void openMenuScreen(boolean clearCart) {
        if (clearCart) {
            SnapCart.getInstance(holderActivity).justEmptyCartItems();
        }
        holderActivity.hideMagicCurtain();
        holderActivity.addFragment(new CatalogMenuFragment());
    }

    public static void notifyMenuDataObservers(final ItemsTypeToBeDisplayedInMenu type) {
        // Posting defers delivery to a later main-thread turn even when called on the main thread,
        // so callers on any thread reach the views only from the main thread. An observer removed
        // before the runnable runs is not called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (MenuDataObserver observer : menuDataObservers) {
                    observer.onMenuDataChanged(type);
                }
            }
        });
    }

    public static void setHideVegButton(boolean hide) {
        // The menu screen has no veg/non-veg filter to hide.
    }

    /** Keeps the menus (the first one shown) and the item map, and tells the menu observers. */
    public static void updateControllerAfterChangedMenu(List<L1Menu> l1Menus) {
        Map<String, Item> items = new HashMap<String, Item>();
        for (L1Menu l1Menu : l1Menus) {
            for (L2Menu l2Menu : l1Menu.getL2Menus()) {
                for (Item item : l2Menu.getItem()) {
                    items.put(item.getId(), item);
                }
            }
        }
        menus = l1Menus;
        map = items;
        // Because the first top menu is picked here, any menu update switches the screen back to
        // the first tab.
        currentMenu = l1Menus.isEmpty() ? null : l1Menus.get(0);
        notifyMenuDataObservers(ItemsTypeToBeDisplayedInMenu.DEFAULT);
    }

    private static Bundle tabArguments() {
        // Every screen opened with these arguments finds the tab under "HOME_TAB_DATA".
        Bundle args = new Bundle();
        args.putParcelable("HOME_TAB_DATA", homeTabData);
        return args;
    }
}
