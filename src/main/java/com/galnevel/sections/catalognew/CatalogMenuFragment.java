/*
 * Renders the controller's menus as a row of top-menu buttons over a list of the current top
 * menu's items, plus a cart bar with the item count and total. It observes the menu data and the
 * cart only between onStart and onStop, and redraws everything on each change. The list rows and
 * rowItems are kept in step, so a row's position finds its item, with null marking a heading.
 * Tapping an item opens its screen for a new cart line; tapping the bar opens the cart.
 */
package com.galnevel.sections.catalognew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.client.BaseFragment;
import com.galnevel.client.R;
import com.galnevel.sections.catalognew.entity.Item;
import com.galnevel.sections.catalognew.entity.L1Menu;
import com.galnevel.sections.catalognew.entity.L2Menu;
import com.galnevel.sections.catalognew.entity.cataloghelper.CartObserver;

import java.util.ArrayList;
import java.util.List;

/** The menus: a button per top menu, its items under their menu names, and the cart bar. */
public class CatalogMenuFragment extends BaseFragment implements CatalogController.MenuDataObserver, CartObserver {

    private View root;
    /**
     * Same length and order as the adapter's rows, with null at heading positions.
     */
    private final List<Item> rowItems = new ArrayList<Item>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.catalog_menu, container, false);
        ((ListView) root.findViewById(R.id.menu_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Heading rows have no item, so tapping them does nothing.
                if (rowItems.get(position) != null) {
                    CatalogController.openItemInfo(rowItems.get(position), false, null);
                }
            }
        });
        root.findViewById(R.id.menu_cart_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatalogController.openCartDetail();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        CatalogController.menuDataObservers.add(this);
        SnapCart.getInstance(mActivity).registerCartObserver(this);
        // Changes made while the screen was stopped were not delivered, so the menus and the cart
        // bar are redrawn straight after registering.
        onMenuDataChanged(CatalogController.ItemsTypeToBeDisplayedInMenu.DEFAULT);
        onCartChanged();
    }

    @Override
    public void onStop() {
        // Once unregistered, a stopped screen is no longer redrawn by menu or cart changes.
        CatalogController.menuDataObservers.remove(this);
        SnapCart.getInstance(mActivity).removeCartObserver(this);
        super.onStop();
    }

    @Override
    public void onMenuDataChanged(CatalogController.ItemsTypeToBeDisplayedInMenu type) {
        ViewGroup tabs = (ViewGroup) root.findViewById(R.id.menu_tabs);
        // The buttons are rebuilt from scratch each time, so the tabs always match the current
        // menus list.
        tabs.removeAllViews();
        for (final L1Menu menu : CatalogController.menus) {
            Button button = new Button(mActivity);
            button.setText(menu.getCatalog().getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and this screen redraws itself; other menu observers
                    // are not told.
                    CatalogController.currentMenu = menu;
                    onMenuDataChanged(CatalogController.ItemsTypeToBeDisplayedInMenu.DEFAULT);
                }
            });
            tabs.addView(button);
        }
        // A hidden sub menu holds the top menu's own items: they need no heading of their own.
        List<String> rows = new ArrayList<String>();
        // Cleared together with rows so that positions stay aligned.
        rowItems.clear();
        if (CatalogController.currentMenu != null) {
            for (L2Menu l2Menu : CatalogController.currentMenu.getL2Menus()) {
                if (!l2Menu.isHidden()) {
                    rows.add(l2Menu.getCatalog().getName());
                    rowItems.add(null);
                }
                for (Item item : l2Menu.getItem()) {
                    // For example, an item "Tea" priced "2" with currency "$" shows as "Tea
                    // $2.00".
                    rows.add(item.getName() + "  " + CatalogController.getTotalWithCurrency(item.getPrice()));
                    rowItems.add(item);
                }
            }
        }
        ((ListView) root.findViewById(R.id.menu_list)).setAdapter(
                new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onCartChanged() {
        SnapCart cart = SnapCart.getInstance(mActivity);
        TextView bar = (TextView) root.findViewById(R.id.menu_cart_bar);
        bar.setText(getString(R.string.cart_bar, cart.getItemCounts(),
                CatalogController.getTotalWithCurrency(cart.getCartTotal() + "")));
        // An empty cart hides the bar, so the cart screen cannot be opened from here.
        bar.setVisibility(cart.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
