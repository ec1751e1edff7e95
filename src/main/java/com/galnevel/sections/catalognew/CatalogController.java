package com.galnevel.sections.catalognew;

import com.galnevel.client.HolderActivity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.entities.menu.OrdersList;
import com.galnevel.sections.catalognew.entity.Item;
import com.galnevel.sections.catalognew.entity.L1Menu;

import java.util.List;
import java.util.Map;

/** The ordering catalog's state and navigation. TODO(catalog issues): fill in. */
public class CatalogController {

	public enum OptionType {
		DELIVERY, PICKUP, DINE_IN
	}

	public enum MenuOpeningCondition {
		DEFAULT, EDIT_ORDER, REPEAT_ORDER
	}

	public enum ItemsTypeToBeDisplayedInMenu {
		DEFAULT
	}

	public static void openCatalog(HolderActivity activity, HomeTabData tab) {
		throw new UnsupportedOperationException("catalog not built yet");
	}

	public static String getCurrency() {
		throw new UnsupportedOperationException();
	}

	public static String getRoundedAmount(String amount) {
		throw new UnsupportedOperationException();
	}

	public static String getTotalWithCurrency(String amount) {
		throw new UnsupportedOperationException();
	}

	public static Item getItemByID(String id) {
		throw new UnsupportedOperationException();
	}

	public static Map<String, Item> getmap() {
		throw new UnsupportedOperationException();
	}

	public static void openItemInfo(Item item, boolean isFromCart, SingleCartItem cartItem) {
		throw new UnsupportedOperationException();
	}

	public static void attemptToOpenCheckOutWebView(HolderActivity activity, boolean isFromCart) {
		throw new UnsupportedOperationException();
	}

	public static void onBackPressed() {
		throw new UnsupportedOperationException();
	}

	public static LocationDataModel getCurrentSelectedLocationDataModel() {
		throw new UnsupportedOperationException();
	}

	public static OptionType getCurrentSelectedOptionType() {
		throw new UnsupportedOperationException();
	}

	public static L1Menu getCurrentListOfItemToBeDisplayedInMenu() {
		throw new UnsupportedOperationException();
	}

	public static void setCartScreenOpen(boolean open) {
		throw new UnsupportedOperationException();
	}

	public static boolean isCartScreenOpen() {
		throw new UnsupportedOperationException();
	}

	public static void openCartDetail() {
		throw new UnsupportedOperationException();
	}

	public static void openThankYouScreen(String total) {
		throw new UnsupportedOperationException();
	}

	public static OrdersList getOrdersList() {
		throw new UnsupportedOperationException();
	}

	public static SingleCartItem getCartItemWithoutAttributes(Item item) {
		throw new UnsupportedOperationException();
	}

	public static void setCondition(MenuOpeningCondition condition) {
		throw new UnsupportedOperationException();
	}

	public static void openMenuScreen(boolean addToBackStack) {
		throw new UnsupportedOperationException();
	}

	public static void notifyMenuDataObservers(ItemsTypeToBeDisplayedInMenu type) {
		throw new UnsupportedOperationException();
	}

	public static void setHideVegButton(boolean hide) {
		throw new UnsupportedOperationException();
	}

	public static void updateControllerAfterChangedMenu(List<L1Menu> menus) {
		throw new UnsupportedOperationException();
	}
}
