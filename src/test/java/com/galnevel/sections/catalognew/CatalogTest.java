package com.galnevel.sections.catalognew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.client.HolderActivity;
import com.galnevel.client.LaunchSupport;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.client.R;
import com.galnevel.sections.catalognew.CatalogController.ItemsTypeToBeDisplayedInMenu;
import com.galnevel.sections.catalognew.entity.Item;
import com.galnevel.sections.catalognew.entity.L1Menu;
import com.galnevel.sections.catalognew.entity.L2Menu;
import com.galnevel.sections.catalognew.entity.cataloghelper.BackgroundCatalogDownloadTaskNew;
import com.galnevel.utilities.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends LaunchSupport {

	private HolderActivity holder;

	@Before
	public void resetCatalog() {
		SnapCart.instance = null;
		CatalogController.menuDataObservers.clear();
		CatalogController.cartScreenOpen = false;
	}

	private void openTab(boolean loggedIn) throws Exception {
		holder = launchToHolder();
		StorageManager.getInstance().getSharedPrefs(holder).edit().putString("PREFS_FAN_ID", loggedIn ? "5" : "").commit();
		((ListView) holder.findViewById(R.id.tabs_list)).performItemClick(null, 1, 1);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment top() {
		List<Fragment> fragments = holder.getSupportFragmentManager().getFragments();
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
		CatalogController.updateControllerAfterChangedMenu(new ArrayList<L1Menu>());
		new BackgroundCatalogDownloadTaskNew(catalogId, "12", "31", holder).execute();
		waitFor("the menus", new Callable<Boolean>() {
			public Boolean call() {
				return !CatalogController.getmap().isEmpty();
			}
		});
	}

	private String timing(int row) {
		ListView timings = view(R.id.timings_list);
		return text(timings.getAdapter().getView(row, null, timings).findViewById(R.id.TextView_noItem));
	}

	@Test
	public void catalogTabShowsTheLocationAndOrderClosesTheEmptyPastOrdersToTheMenu() throws Exception {
		openTab(true);

		ViewGroup types = view(R.id.option_types);
		assertEquals(2, types.getChildCount());
		assertEquals("Delivery", text(types.getChildAt(0)));
		assertEquals("09:00-12:00,14:00-22:00", timing(0));
		assertEquals("Closed", timing(1));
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
		for (Fragment fragment : holder.getSupportFragmentManager().getFragments()) {
			assertFalse(fragment instanceof FragmentPastOrders);
		}
	}

	@Test
	public void downloadAppliesDiscountsByTaxTheOptionTypeFilterAndHiddenRootMenus() throws Exception {
		openTab(false);
		waitForMenus("7");

		Map<String, Item> items = CatalogController.getmap();
		assertEquals(20, items.get("701").getDiscount(), 0);
		assertEquals(10, items.get("702").getDiscount(), 0);
		assertEquals(20, items.get("704").getDiscount(), 0);
		assertEquals("2", items.get("704").getCatalogsItem().getTaxId());
		assertFalse(items.containsKey("703"));
		List<L2Menu> coffee = CatalogController.menus.get(0).getL2Menus();
		assertTrue(coffee.get(1).isHidden());
		assertEquals("Coffee", coffee.get(1).getCatalog().getName());
		assertEquals(2, coffee.get(1).getItem().size());

		CatalogController.optionType = CatalogController.OptionType.PICKUP;
		waitForMenus("7");
		assertTrue(CatalogController.getmap().containsKey("703"));
		assertEquals(1, CatalogController.menus.size());
	}

	@Test
	public void failedDownloadTellsDefaultAndAStoredCatalogNeedsNoRequest() throws Exception {
		openTab(false);
		final List<ItemsTypeToBeDisplayedInMenu> told = new ArrayList<ItemsTypeToBeDisplayedInMenu>();
		idle();
		CatalogController.menuDataObservers.add(new CatalogController.MenuDataObserver() {
			public void onMenuDataChanged(ItemsTypeToBeDisplayedInMenu type) {
				told.add(type);
			}
		});
		new BackgroundCatalogDownloadTaskNew("99", "12", "31", holder).execute();
		waitFor("the failure", new Callable<Boolean>() {
			public Boolean call() {
				return !told.isEmpty();
			}
		});
		assertEquals(ItemsTypeToBeDisplayedInMenu.DEFAULT, told.get(0));
		assertTrue(CatalogController.getmap().isEmpty());

		waitForMenus("7");
		System.setProperty(MyGalneVelApplication.SERVER_PROPERTY, "http://127.0.0.1:9");
		waitForMenus("7");
	}
}
