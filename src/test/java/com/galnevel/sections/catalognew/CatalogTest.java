/*
 * Drives the catalog tab end to end against the test server: locations and order types, menu
 * downloads and their filters, the cart, web checkout and past orders. CatalogController and
 * SnapCart keep static state, so resetCatalog clears the cart, the menu observers and the cart
 * flag before each test, and an Analytics singleton whose middleware records every payload into
 * EVENTS is installed once per JVM. Helpers open the tab as a logged-in or logged-out fan, find
 * views inside the topmost fragment, and poll the main looper until background downloads and
 * requests have answered.
 */
package com.galnevel.sections.catalognew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnevel.client.HolderActivity;
import com.galnevel.client.LaunchSupport;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.client.R;
import com.galnevel.db.DBProvider;
import com.galnevel.sections.catalognew.CatalogController.ItemsTypeToBeDisplayedInMenu;
import com.galnevel.sections.catalognew.entity.Item;
import com.galnevel.sections.catalognew.entity.L1Menu;
import com.galnevel.sections.catalognew.entity.L2Menu;
import com.galnevel.sections.catalognew.entity.cataloghelper.BackgroundCatalogDownloadTaskNew;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.segment.analytics.Analytics;
import com.segment.analytics.Middleware;
import com.segment.analytics.integrations.TrackPayload;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends LaunchSupport {

	/**
	 * Static because the Analytics singleton is installed only once and then lives across tests;
	 * it is emptied before each test instead.
	 */
	private static final List<TrackPayload> EVENTS = new ArrayList<TrackPayload>();
	private static boolean recording;
	private HolderActivity holder;

	@Before
	public void resetCatalog() {
		if (!recording) {
			// The middleware stores each payload and does not pass it along the chain, so events
			// are only recorded.
			Analytics.setSingletonInstance(new Analytics.Builder(app, "test").middleware(new Middleware() {
				public void intercept(Middleware.Chain chain) {
					EVENTS.add((TrackPayload) chain.payload());
				}
			}).build());
			recording = true;
		}
		EVENTS.clear();
		// Dropping the cart instance makes the next getInstance build an empty cart.
		SnapCart.instance = null;
		CatalogController.menuDataObservers.clear();
		CatalogController.cartScreenOpen = false;
	}

	private void openTab(boolean loggedIn) throws Exception {
		holder = launchToHolder();
		// A fan id of "5" means logged in and "" logged out; it is written before the tab opens so
		// the tab reads the right state.
		StorageManager.getInstance().getSharedPrefs(holder).edit().putString("PREFS_FAN_ID", loggedIn ? "5" : "").commit();
		((ListView) holder.findViewById(R.id.tabs_list)).performItemClick(null, 1, 1);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment top() {
		List<Fragment> fragments = holder.getSupportFragmentManager().getFragments();
		// The last fragment added is taken as the one on screen.
		return fragments.get(fragments.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T) top().getView().findViewById(id);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private void waitForMenus(String catalogId) throws Exception {
		// The wait below ends when the item map is non-empty, so the menus are first replaced by
		// an empty list to keep an earlier download from ending it.
		CatalogController.updateControllerAfterChangedMenu(new ArrayList<L1Menu>());
		// "12" is the same section id later passed to setCatalogData, and "31" is the location id
		// that tracked events report.
		new BackgroundCatalogDownloadTaskNew(catalogId, "12", "31", holder).execute();
		waitFor("the menus", new Callable<Boolean>() {
			public Boolean call() {
				return !CatalogController.getmap().isEmpty();
			}
		});
	}

	private String timing(int row) {
		ListView timings = view(R.id.timings_list);
		// A fresh row view is built from the adapter, so the text can be read without a layout
		// pass.
		return text(timings.getAdapter().getView(row, null, timings).findViewById(R.id.TextView_noItem));
	}

	@Test
	public void catalogTabShowsTheLocationAndOrderClosesTheEmptyPastOrdersToTheMenu() throws Exception {
		openTab(true);

		ViewGroup types = view(R.id.option_types);
		assertEquals(2, types.getChildCount());
		assertEquals("Delivery", text(types.getChildAt(0)));
		// Row 0 is a day with two opening spans joined by a comma; row 1 is a closed day.
		assertEquals("09:00-12:00,14:00-22:00", timing(0));
		assertEquals("Closed", timing(1));
		// Choosing the second order type swaps in that type's own timings.
		types.getChildAt(1).performClick();
		assertEquals("08:00-22:00", timing(0));

		view(R.id.location_order).performClick();
		waitFor("the menu with its items", new Callable<Boolean>() {
			public Boolean call() {
				return top() instanceof CatalogMenuFragment && ((ListView) view(R.id.menu_list)).getCount() == 4;
			}
		});
		ListView menu = view(R.id.menu_list);
		assertEquals("Cold brews", menu.getAdapter().getItem(0));
		assertEquals("Espresso  $3.00", menu.getAdapter().getItem(2));
		// This fan has no orders, so the order button goes straight to the menu and no past-orders
		// screen stays in the stack.
		for (Fragment fragment : holder.getSupportFragmentManager().getFragments()) {
			assertFalse(fragment instanceof FragmentPastOrders);
		}
	}

	@Test
	public void downloadAppliesDiscountsByTaxTheOptionTypeFilterAndHiddenRootMenus() throws Exception {
		openTab(false);
		waitForMenus("7");

		Map<String, Item> items = CatalogController.getmap();
		// Expected discounts per item: 701 and 704 get 20, 702 gets 10, and 704 carries tax id 2.
		assertEquals(20, items.get("701").getDiscount(), 0);
		assertEquals(10, items.get("702").getDiscount(), 0);
		assertEquals(20, items.get("704").getDiscount(), 0);
		assertEquals("2", items.get("704").getCatalogsItem().getTaxId());
		// Item 703 is left out under the default order type and appears once optionType is PICKUP.
		assertFalse(items.containsKey("703"));
		List<L2Menu> coffee = CatalogController.menus.get(0).getL2Menus();
		// The second submenu of the first root menu is hidden yet keeps its catalog name and both
		// items.
		assertTrue(coffee.get(1).isHidden());
		assertEquals("Coffee", coffee.get(1).getCatalog().getName());
		assertEquals(2, coffee.get(1).getItem().size());

		CatalogController.optionType = CatalogController.OptionType.PICKUP;
		waitForMenus("7");
		assertTrue(CatalogController.getmap().containsKey("703"));
		// Under PICKUP only one root menu remains.
		assertEquals(1, CatalogController.menus.size());
	}

	@Test
	public void failedDownloadTellsDefaultAStoredCatalogNeedsNoRequestAndABrokenOneIsFetchedAgain() throws Exception {
		openTab(false);
		final List<ItemsTypeToBeDisplayedInMenu> told = new ArrayList<ItemsTypeToBeDisplayedInMenu>();
		idle();
		CatalogController.menuDataObservers.add(new CatalogController.MenuDataObserver() {
			public void onMenuDataChanged(ItemsTypeToBeDisplayedInMenu type) {
				told.add(type);
			}
		});
		// Catalog "99" is not on the server, so the download fails and observers are told DEFAULT
		// with no items loaded.
		new BackgroundCatalogDownloadTaskNew("99", "12", "31", holder).execute();
		waitFor("the failure", new Callable<Boolean>() {
			public Boolean call() {
				return !told.isEmpty();
			}
		});
		assertEquals(ItemsTypeToBeDisplayedInMenu.DEFAULT, told.get(0));
		assertTrue(CatalogController.getmap().isEmpty());

		waitForMenus("7");
		// With the server unreachable, this download must come from the catalog stored by the
		// previous one.
		System.setProperty(MyGalneVelApplication.SERVER_PROPERTY, "http://127.0.0.1:9");
		waitForMenus("7");
		// Storing "{}" as section 12's catalog 7 leaves no usable catalog, so with the server URL
		// restored the next download fetches again.
		DBProvider.getDatabaseHandle().getSectionsTableManager().setCatalogData(12, 7, "{}", AppConstants.getAppId());
		System.setProperty(MyGalneVelApplication.SERVER_PROPERTY, server.getUrl());
		waitForMenus("7");
	}

	private TrackPayload event(final int count) throws Exception {
		waitFor("the event", new Callable<Boolean>() {
			public Boolean call() {
				return EVENTS.size() == count;
			}
		});
		// count is the number of events expected so far, so the newest is at count - 1.
		return EVENTS.get(count - 1);
	}

	private View cartRow(int row) {
		ListView lines = view(R.id.cart_item_list);
		return lines.getAdapter().getView(row, null, lines);
	}

	@Test
	public void menuItemGoesToTheCartWherePlusMinusAndRemoveChangeTheTotals() throws Exception {
		openTab(false);
		view(R.id.location_order).performClick();
		waitFor("the menu", new Callable<Boolean>() {
			public Boolean call() {
				// Logged out, the menu has three rows, against four for the logged-in fan above.
				return top() instanceof CatalogMenuFragment && ((ListView) view(R.id.menu_list)).getCount() == 3;
			}
		});
		// The cart bar stays hidden while the cart is empty.
		assertEquals(View.GONE, view(R.id.menu_cart_bar).getVisibility());
		((ListView) view(R.id.menu_list)).performItemClick(null, 2, 2);
		idle();
		ViewGroup attributes = view(R.id.item_attributes);
		((RadioGroup) attributes.getChildAt(1)).getChildAt(1).performClick();
		attributes.getChildAt(3).performClick();
		view(R.id.item_plus).performClick();
		view(R.id.item_add).performClick();
		idle();
		// 702 has a 10 discount, so a line priced 5.50 becomes 4.95 and two of them total 9.90
		// against 11.00 undiscounted.
		assertEquals("2 in cart · Total $9.90", text(view(R.id.menu_cart_bar)));

		view(R.id.menu_cart_bar).performClick();
		idle();
		View row = cartRow(0);
		assertEquals("Latte", text(row.findViewById(R.id.tv_title)));
		assertEquals("Size: Large\nExtras: Extra shot", text(row.findViewById(R.id.tv_detail)));
		assertEquals("$9.90", text(row.findViewById(R.id.tv_discountedpricewithcurrency)));
		assertEquals("$11.00", text(row.findViewById(R.id.tv_originalpricewithcurrency)));
		assertEquals("9.90", text(view(R.id.tv_cart_total_amount)));
		row.findViewById(R.id.ib_plus).performClick();
		// Plus adds one to the line: 3 × 4.95 = 14.85.
		assertEquals("14.85", text(view(R.id.tv_cart_total_amount)));
		assertEquals("3", text(view(R.id.tv_quantity)));
		TrackPayload added = event(1);
		assertEquals("Added Product", added.event());
		// The event reports the line's new quantity and its full discounted line price, not the
		// one unit added.
		assertEquals(Arrays.asList("702", "3", "31", "Coffee", "14.85"), Arrays.asList(added.properties().getString("sku"),
				added.properties().getString("quantity"), added.properties().getString("location_id"),
				added.properties().getString("category"), added.properties().getString("price")));

		((ListView) view(R.id.cart_item_list)).performItemClick(row, 0, 0);
		idle();
		view(R.id.item_minus).performClick();
		view(R.id.item_minus).performClick();
		view(R.id.item_add).performClick();
		idle();
		assertEquals("1", text(view(R.id.tv_quantity)));
		// Minus at quantity 1 asks to confirm removal; confirming tracks Removed Product with
		// quantity 0 and an empty cart returns to the menu.
		cartRow(0).findViewById(R.id.ib_minus).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Removed Product", event(2).event());
		assertEquals("0", event(2).properties().getString("quantity"));
		assertTrue(SnapCart.getInstance(holder).isEmpty());
		assertTrue(top() instanceof CatalogMenuFragment);
	}

	private void openCart(boolean loggedIn) throws Exception {
		openTab(loggedIn);
		waitForMenus("7");
		// Puts one 702 with no attributes into the cart and opens the cart directly, skipping the
		// location and menu screens.
		SnapCart.getInstance(holder).addCustomizedItem(CatalogController.getCartItemWithoutAttributes(CatalogController.getItemByID("702")));
		CatalogController.openCartDetail();
		idle();
	}

	private WebCheckoutScreen.WebCheckoutJSInteface checkout() throws Exception {
		view(R.id.rl_checkout).performClick();
		waitFor("the web checkout", new Callable<Boolean>() {
			public Boolean call() {
				return top() instanceof WebCheckoutScreen;
			}
		});
		// The page's JavaScript bridge is taken from the WebView so tests can call the page's
		// callbacks directly.
		return (WebCheckoutScreen.WebCheckoutJSInteface) shadowOf((WebView) view(R.id.webview)).getJavascriptInterface("JSInterface");
	}

	@Test
	public void checkoutLoggedOutStartsStoreLoginNamingTheTab() throws Exception {
		openCart(false);
		view(R.id.rl_checkout).performClick();
		// Logged out, checkout opens StoreLogin with the tab's name as FROM_SCREEN and hides the
		// curtain instead of opening the web checkout.
		Intent login = shadowOf(holder).getNextStartedActivity();
		assertEquals(StoreLogin.class.getName(), login.getComponent().getClassName());
		assertEquals("Order Online", login.getStringExtra("FROM_SCREEN"));
		assertEquals(View.GONE, holder.findViewById(R.id.magic_curtain).getVisibility());
	}

	@Test
	public void checkoutOpensTheOrderingPageWherePaymentCompleteThanksWithTheTotal() throws Exception {
		openCart(true);
		View progress = view(R.id.rl_progress);
		// An onStop and onStart pass runs before checkout, so checkout is exercised on a restarted
		// activity.
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(holder);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(holder);
		WebCheckoutScreen.WebCheckoutJSInteface bridge = checkout();
		assertTrue(top().getArguments().getBoolean("is_coming_from_cart"));
		// The server answers the order request with id 1, which goes into the checkout URL.
		assertEquals(server.getUrl() + "/orders/checkout?order_id=1", ((WebView) view(R.id.webview)).getUrl());
		bridge.PaymentComplete("3.60");
		idle();
		// The progress view captured on the cart screen is shown after payment.
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals("Thank you! Your order of $3.60 is placed.", text(top().getView()));
		// After payment only two fragments remain and the cart is emptied.
		assertEquals(2, holder.getSupportFragmentManager().getFragments().size());
		assertTrue(SnapCart.getInstance(holder).isEmpty());
	}

	@Test
	public void editCartReturnsToTheCartAndPaymentFailedOrALoadErrorGoesBackButNotFromAnotherPage() throws Exception {
		openCart(true);
		checkout().EditCart();
		// EditCart posts its navigation to the main looper; a 1 ms idle runs it.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
		assertTrue(top() instanceof CartDetailFragment);

		WebCheckoutScreen.WebCheckoutJSInteface bridge = checkout();
		WebView page = view(R.id.webview);
		String url = page.getUrl();
		page.loadUrl("http://example.org/");
		// PaymentFailed is ignored while the WebView shows another page; only on the checkout URL
		// does it toast and return to the cart.
		bridge.PaymentFailed();
		assertTrue(top() instanceof WebCheckoutScreen);
		page.loadUrl(url);
		bridge.PaymentFailed();
		assertEquals("Order failed", ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof CartDetailFragment);

		checkout();
		page = view(R.id.webview);
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// A connection error followed by the page finishing on the checkout URL returns to the
		// cart and hides the curtain.
		client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "refused", url);
		client.onPageFinished(page, url);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(top() instanceof CartDetailFragment);
		assertEquals(View.GONE, holder.findViewById(R.id.magic_curtain).getVisibility());
	}

	/** Places an order through the stand-in's checkout; a line is "id name choice,choice". */
	private void placeOrder(String... lines) throws Exception {
		// Each line "id name choices" becomes one item with quantity 2; comma-separated choices
		// become option objects, so "702 Latte 802,811" gives options 802 and 811. At least one
		// line is needed, since substring(1) drops the leading comma.
		String items = "";
		for (String line : lines) {
			String[] f = line.split(" ");
			items += ",{'item_id':'" + f[0] + "','name':'" + f[1] + "','quantity':2,'addons':[],'options':["
					+ (f.length > 2 ? "{'attribute_option_id':'" + f[2].replace(",", "'},{'attribute_option_id':'") + "'}" : "") + "]}";
		}
		// Fan 5, location 31, order type 1 and amount 7.20 are fixed whatever items are sent.
		MyGalneVelApplication.execute("POST", server.getUrl() + "/orders/checkout.json",
				"fan_id=5&location_id=31&order_type=1&amount=7.20&currency=%24&items=" + URLEncoder.encode("[" + items.substring(1) + "]", "UTF-8"));
	}

	private RecyclerView pastOrders(final int count) throws Exception {
		openTab(true);
		view(R.id.location_order).performClick();
		waitFor("the past orders and the menus", new Callable<Boolean>() {
			public Boolean call() {
				return top() instanceof FragmentPastOrders && !CatalogController.getmap().isEmpty()
						&& ((RecyclerView) view(R.id.past_orders_list)).getAdapter().getItemCount() == count;
			}
		});
		RecyclerView list = view(R.id.past_orders_list);
		// Measuring and laying out at 480×1600 creates the row views, so getChildAt finds them.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	private void click(RecyclerView list, int row, int button) {
		list.getChildAt(row).findViewById(button).performClick();
		idle();
	}

	@Test
	public void pastOrdersShowTheOrderAndRepeatRebuildsTheCartForTheMenuAfterTheDialog() throws Exception {
		// Scone, item 798, is not on the menus, so repeating must warn about it.
		placeOrder("702 Latte 802,811,899", "600 Espresso", "798 Scone");
		RecyclerView list = pastOrders(1);
		View row = list.getChildAt(0);
		assertEquals("ID: #1", text(row.findViewById(R.id.order_item_oid)));
		assertEquals("$7.20", text(row.findViewById(R.id.order_item_amt)));
		assertTrue(text(row.findViewById(R.id.order_item_date)).matches("\\d\\d \\w{3}, \\d{4} - .*"));
		assertEquals("Latte, Espresso, Scone.", text(row.findViewById(R.id.order_items)));
		// Order type 1 is shown with the delivery icon.
		assertEquals(R.drawable.icon_delievery, shadowOf(((ImageView) row.findViewById(R.id.order_item_icon)).getDrawable()).getCreatedFromResId());

		click(list, 0, R.id.order_btn_repeat);
		assertEquals("Scone is no longer available. Continue with the other items?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(top() instanceof CatalogMenuFragment);
		assertEquals(CatalogController.MenuOpeningCondition.REPEAT_ORDER, CatalogController.condition);
		List<SingleCartItem> cart = SnapCart.getInstance(holder).getCartItemsList();
		assertEquals(2, cart.size());
		// The Latte line keeps both chosen options and its quantity of 2 from the order.
		assertEquals("<b>Size:</b> Large<br/><b>Extras:</b> Extra shot", cart.get(0).getItemDescriptionWithHeading());
		assertEquals(2, cart.get(0).getQuantity());
		assertEquals("701", cart.get(1).getItem_id());
	}

	@Test
	public void cancelAndAllMissingStayAndARowThatHadAMissingItemNavigatesForAValidOrder() throws Exception {
		placeOrder("702 Latte", "798 Scone");
		placeOrder("798 Scone");
		placeOrder("701 Espresso");
		RecyclerView list = pastOrders(3);
		click(list, 0, R.id.order_btn_edit);
		// Cancelling the warning leaves the past-orders screen in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		click(list, 1, R.id.order_btn_edit);
		// The second order has only Scone, which is missing, so it toasts and stays.
		assertEquals(app.getString(R.string.toast_item_not_available), ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof FragmentPastOrders);

		// Swapping the orders without rebinding the rows shows that a click uses the order now at
		// that position, the Espresso one with item 701.
		Collections.swap(CatalogController.getOrdersList().getOrders(), 1, 2);
		click(list, 1, R.id.order_btn_edit);
		assertTrue(top() instanceof CatalogMenuFragment);
		assertEquals(CatalogController.MenuOpeningCondition.EDIT_ORDER, CatalogController.condition);
		assertEquals("701", SnapCart.getInstance(holder).getCartItemsList().get(0).getItem_id());
	}

	@Test
	public void newOrderOpensTheMenuWithAnEmptyCart() throws Exception {
		placeOrder("701 Espresso");
		pastOrders(1);
		SnapCart.getInstance(holder).addCustomizedItem(CatalogController.getCartItemWithoutAttributes(CatalogController.getItemByID("701")));
		// New order empties the cart before opening the menu.
		view(R.id.past_orders_new_order).performClick();
		idle();
		assertTrue(top() instanceof CatalogMenuFragment);
		assertTrue(SnapCart.getInstance(holder).isEmpty());
	}

	@Test
	public void backWhileTheOrdersLoadDropsTheirAnswerAndTheCurtain() throws Exception {
		openTab(true);
		view(R.id.location_order).performClick();
		// Running the pending transaction shows the curtain at once, while the orders request is
		// still out.
		holder.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.VISIBLE, holder.findViewById(R.id.magic_curtain).getVisibility());
		holder.onBackPressed();
		// The wait lets the orders answer arrive after back; it must be dropped, leaving the
		// location screen and a hidden curtain.
		Thread.sleep(500);
		idle();
		assertTrue(top() instanceof CatalogLocationFragment);
		assertEquals(View.GONE, holder.findViewById(R.id.magic_curtain).getVisibility());
	}
}
