/*
 * Loads a catalog's menu tree into CatalogController, using a copy stored in the local database
 * first and an HTTP fetch otherwise. doInBackground returns true only when the stored JSON parses
 * and the discount pass succeeds; otherwise it starts a request whose callback stores the raw
 * response and runs the same pass. setDefaultMenusWithUpdatedDiscount sets discounts from the
 * currently selected location, keeps only menus and items for the selected order type, wraps
 * root-level items in a hidden L2 section and passes the list to updateControllerAfterChangedMenu.
 * Both catalog_id and apptab_id must parse as integers for the database calls.
 */
package com.galnevel.sections.catalognew.entity.cataloghelper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.galnevel.client.ExtraRequestData;
import com.galnevel.client.MyGalneVelApplication;
import com.galnevel.datamodel.entities.LocationTaxDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.sections.catalognew.CatalogController;
import com.galnevel.sections.catalognew.entity.Item;
import com.galnevel.sections.catalognew.entity.L1Menu;
import com.galnevel.sections.catalognew.entity.L2Menu;
import com.galnevel.sections.catalognew.entity.MainPojo;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.sfCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BackgroundCatalogDownloadTaskNew extends AsyncTask<Object, Object, Boolean> {

    private static final String TAG = BackgroundCatalogDownloadTaskNew.class.getSimpleName();
    private DBProvider dbPro;
    private String catalog_id;
    private Context context;
    private String apptab_id;


    public BackgroundCatalogDownloadTaskNew(String catalog_id, String apptab_id, String location_id, Context context) {

        this.catalog_id = catalog_id;
        this.apptab_id = apptab_id;
        this.context = context;
        // The shared handle is opened at construction, before any read in doInBackground or write
        // in the server callback.
        dbPro = DBProvider.getDatabaseHandle();
        dbPro.open();

    }

    @Override
    protected Boolean doInBackground(Object... params) {

        // False means the request was only started; its result reaches CatalogController through
        // the callback, not this return value. If a stored catalog parses but the discount pass
        // fails, the controller first gets an empty menu list and is later refreshed by the fetch.
        boolean isCatalogFound = fetchSavedCatalog();
        if (isCatalogFound) {
            return true;
        } else {
            fetchCatalogFromServer();
            return false;
        }
    }

    public void fetchCatalogFromServer() {

        String url = "http://api.catalog-service.example/catalogs/api.json?catalog_id=" + catalog_id + "&apptab_id=" + apptab_id;
        Log.i(TAG, "fetchCatalogFromServer " + System.currentTimeMillis());

        sfCallback sfCallback = new sfCallback() {
            @Override
            public void onFailure(Object data) {
                Log.e(TAG, "onFailure: fetchCatalogFromServer");
                // A network failure stores nothing and tells the menu observers to use the DEFAULT
                // view.
                CatalogController.notifyMenuDataObservers(CatalogController.ItemsTypeToBeDisplayedInMenu.DEFAULT);
            }

            @Override
            public void onSuccess(Object data) {

                try {

                    Gson gson = new Gson();
                    Log.i(TAG, "onSuccess: *****gson " + gson);
                    MainPojo mainPojo = gson.fromJson(data.toString(), MainPojo.class);
                    Log.i(TAG, "onSuccess: mainPojo " + mainPojo);

                    // The raw response is stored only after Gson has parsed it, so a response that
                    // fails to parse never replaces the stored copy; a failure here or in parsing
                    // reports DEFAULT.
                    dbPro.getSectionsTableManager().setCatalogData(Integer.parseInt(apptab_id), Integer.parseInt(catalog_id),
                            data.toString(), AppConstants.getAppId());


                    // The boolean result is not needed here, because a failed pass has already
                    // published an empty menu list.
                    setDefaultMenusWithUpdatedDiscount(mainPojo);

                } catch (Exception e) {
                    e.printStackTrace();
                    CatalogController.notifyMenuDataObservers(CatalogController.ItemsTypeToBeDisplayedInMenu.DEFAULT);

                }

            }
        };

        ExtraRequestData extraRequestData = new ExtraRequestData().setDoInBackground(true);

        MyGalneVelApplication.doGET(null, url, sfCallback, extraRequestData);
    }

    public boolean fetchSavedCatalog() {
        boolean isCatalogFound;
        // Both ids are parsed before the try block, so a non-numeric id throws out of this method
        // instead of returning false.
        String savedCatalog = dbPro.getSectionsTableManager().getCatalogData(Integer.parseInt(apptab_id), Integer.parseInt(catalog_id));

        if (null != savedCatalog) {
            try {
                Gson gson = new Gson();
                Log.i(TAG, "fetchSavedCatalog: *****gson  " + gson);

                MainPojo mainPojo = gson.fromJson(savedCatalog, MainPojo.class);

                Log.i(TAG, "fetchSavedCatalog: *****mainPojo " + gson);

                isCatalogFound = setDefaultMenusWithUpdatedDiscount(mainPojo);

            } catch (Exception e) {
                isCatalogFound = false;
                e.printStackTrace();
            }
        } else {
            isCatalogFound = false;
        }
        return isCatalogFound;
    }

    /**
     * Returns the discount of the first tax whose id matches, ignoring case, or 0 when none
     * matches. Example: a tax with id "5" and discount "12.5" gives 12.5f for taxID "5"; a
     * non-numeric discount throws and aborts the whole discount pass.
     */
    private float getDiscountByTaxID(List<LocationTaxDataModel> taxes, String taxID) {
        String discount = "0";
        for (LocationTaxDataModel tax : taxes) {
            if (tax.getTaxId().equalsIgnoreCase(taxID)) {
                discount = tax.getDiscount();
                break;
            }
        }
        return Float.parseFloat(discount);
    }

    private boolean setDefaultMenusWithUpdatedDiscount(MainPojo mainPojo) {
        List<L1Menu> defaultL1Menus;
        boolean applied = true;

        try {
            // Any null along these chains or in the loops below lands in the catch, which
            // publishes an empty menu list and returns false.
            String data = mainPojo.getResult().getData().getRootMenus().getHide_veg_nonveg_filter();
            // Only "1", in any letter case, hides the veg/non-veg button; any other value shows
            // it.
            if (data.equalsIgnoreCase("1"))
                CatalogController.setHideVegButton(true);
            else
                CatalogController.setHideVegButton(false);

            defaultL1Menus = mainPojo.getResult().getData().getRootMenus().getMenu();

            //seting the updated discount on all items in the menu

            String currentLocationDiscount = CatalogController.getCurrentSelectedLocationDataModel().getLocationPropertyDataModel().getDiscount();
            List<LocationTaxDataModel> taxes = CatalogController.getCurrentSelectedLocationDataModel().getLocationCategories();
            // A catalog taxId of "0" takes the location-wide discount; any other id takes the
            // discount of the matching location tax category. Example: with location discount
            // "10", a menu with taxId "0" gets 10.0; with a category "5" whose discount is "15",
            // taxId "5" gets 15.0; an id with no category gets 0.
            for (L1Menu l1Menu : defaultL1Menus) {
                //seting the discount
                if (l1Menu.getCatalog().getTaxId().equalsIgnoreCase("0"))
                    l1Menu.getCatalog().setDiscount(Float.parseFloat(currentLocationDiscount));
                else {
                    l1Menu.getCatalog().setDiscount(getDiscountByTaxID(taxes, l1Menu.getCatalog().getTaxId()));
                }

                float currentL1MenuDiscount = l1Menu.getCatalog().getDiscount();
                String l1taxID = l1Menu.getCatalog().getTaxId();


                //seting the items for the current L1Menu
                for (Item item : l1Menu.getItem()) {
                    // An item with taxId "0" inherits the menu's tax id and its already computed
                    // discount, and the id is written into the item. Under a menu whose own id is
                    // "0", the item keeps "0" and gets the location discount.
                    if (item.getCatalogsItem().getTaxId().equalsIgnoreCase("0")) {
                        item.getCatalogsItem().setTaxId(l1taxID);
                        item.setDiscount(currentL1MenuDiscount);
                    } else {
                        item.setDiscount(getDiscountByTaxID(taxes, item.getCatalogsItem().getTaxId()));
                    }
                }


                //seting the tax id for the L2Menu and its items
                for (L2Menu l2Menu : l1Menu.getL2Menus()) {
                    // Each L2 menu gets its discount from its own tax id, the same way as an L1
                    // menu and without regard to its parent; its items then inherit from the L2
                    // menu, not the L1.
                    String taxID = l2Menu.getCatalog().getTaxId();
                    if (l2Menu.getCatalog().getTaxId().equalsIgnoreCase("0"))
                        l2Menu.getCatalog().setDiscount(Float.parseFloat(currentLocationDiscount));
                    else {
                        l2Menu.getCatalog().setDiscount(getDiscountByTaxID(taxes, taxID));
                    }

                    float currentL2MenuDiscount = l2Menu.getCatalog().getDiscount();


                    for (Item item : l2Menu.getItem()) {
                        if (item.getCatalogsItem().getTaxId().equalsIgnoreCase("0")) {
                            item.getCatalogsItem().setTaxId(taxID);
                            item.setDiscount(currentL2MenuDiscount);
                        } else {
                            item.setDiscount(getDiscountByTaxID(taxes, item.getCatalogsItem().getTaxId()));
                        }
                    }
                }

            }
            // Filtering runs after the discounts are set; it builds a new top-level list and also
            // removes entries from the kept menus' own lists in place.
            defaultL1Menus = applyOptionTypeFilter(defaultL1Menus);


        } catch (Exception e) {
            e.printStackTrace();
            defaultL1Menus = new ArrayList<>();
            applied = false;
        }

        Log.i(TAG, "setDefaultMenusWithUpdatedDiscount: ");

        //set the menu
        CatalogController.updateControllerAfterChangedMenu(defaultL1Menus);
        return applied;
    }


    /**
     * Keeps an L1 menu only when its flag for the selected option type is "1", then removes its
     * items and L2 menus whose flag is "0"; any other child value keeps the child. A dropped L1
     * menu's children are not touched. A null option type throws from the switch, and the caller's
     * catch turns that into an empty menu list.
     */
    private List<L1Menu> applyOptionTypeFilter(List<L1Menu> l1Menus) {
        List<L1Menu> tempL1Menus = new ArrayList<>();

        CatalogController.OptionType currentOptionType = CatalogController.getCurrentSelectedOptionType();

        for (L1Menu menu : l1Menus) {
            switch (currentOptionType) {

                case DELIVERY:
                    if (menu.getCatalog().getIsDelivery().equalsIgnoreCase("1")) {
                        tempL1Menus.add(menu);

                        //filter items on L1 based on delivery
                        for (Iterator<Item> itemsIterator = menu.getItem().iterator(); itemsIterator.hasNext(); ) {
                            Item item = itemsIterator.next();
                            if (item.getIsDelivery().equalsIgnoreCase("0"))
                                itemsIterator.remove();
                        }

                        //filter L2menus and items based on delivery
                        for (Iterator<L2Menu> l2MenuIterator = menu.getL2Menus().iterator(); l2MenuIterator.hasNext(); ) {
                            L2Menu l2Menu = l2MenuIterator.next();

                            if (l2Menu.getCatalog().getIsDelivery().equalsIgnoreCase("0"))
                                l2MenuIterator.remove();
                            else {
                                for (Iterator<Item> itemsIterator = l2Menu.getItem().iterator(); itemsIterator.hasNext(); ) {
                                    Item item = itemsIterator.next();
                                    if (item.getIsDelivery().equalsIgnoreCase("0"))
                                        itemsIterator.remove();
                                }
                            }
                        }

                    }
                    break;

                case PICKUP:
                    if (menu.getCatalog().getIsPickup().equalsIgnoreCase("1")) {
                        tempL1Menus.add(menu);

                        //filter items on L1 based on Pickup
                        for (Iterator<Item> itemsIterator = menu.getItem().iterator(); itemsIterator.hasNext(); ) {
                            Item item = itemsIterator.next();
                            if (item.getIsPickup().equalsIgnoreCase("0"))
                                itemsIterator.remove();
                        }

                        //filter L2menus and items based on pickup
                        for (Iterator<L2Menu> l2MenuIterator = menu.getL2Menus().iterator(); l2MenuIterator.hasNext(); ) {
                            L2Menu l2Menu = l2MenuIterator.next();

                            if (l2Menu.getCatalog().getIsPickup().equalsIgnoreCase("0"))
                                l2MenuIterator.remove();
                            else {
                                for (Iterator<Item> itemsIterator = l2Menu.getItem().iterator(); itemsIterator.hasNext(); ) {
                                    Item item = itemsIterator.next();
                                    if (item.getIsPickup().equalsIgnoreCase("0"))
                                        itemsIterator.remove();
                                }
                            }
                        }
                    }
                    break;

                case DINE_IN:
                    if (menu.getCatalog().getIsDineIn().equalsIgnoreCase("1")) {
                        tempL1Menus.add(menu);

                        //filter items on L1 based on dineIn
                        for (Iterator<Item> itemsIterator = menu.getItem().iterator(); itemsIterator.hasNext(); ) {
                            Item item = itemsIterator.next();
                            if (item.getIsDineIn().equalsIgnoreCase("0"))
                                itemsIterator.remove();
                        }

                        //filter L2menus and items based on dineIn
                        for (Iterator<L2Menu> l2MenuIterator = menu.getL2Menus().iterator(); l2MenuIterator.hasNext(); ) {
                            L2Menu l2Menu = l2MenuIterator.next();

                            if (l2Menu.getCatalog().getIsDineIn().equalsIgnoreCase("0"))
                                l2MenuIterator.remove();
                            else {
                                for (Iterator<Item> itemsIterator = l2Menu.getItem().iterator(); itemsIterator.hasNext(); ) {
                                    Item item = itemsIterator.next();
                                    if (item.getIsDineIn().equalsIgnoreCase("0"))
                                        itemsIterator.remove();
                                }
                            }
                        }
                    }
                    break;
            }
        }
        // Root-level wrapping runs only on the menus that passed the filter, using their already
        // filtered item lists.
        return applyParentSectionOnItemsOnRootLevel(tempL1Menus);
    }


    /**
     * Adds a hidden L2 section to each L1 menu that has direct items, giving it the L1 catalog,
     * photo and item list, and appends it after the real L2 menus so code that walks only L2
     * sections still reaches those items. The L1 item list is not cleared, and menus with no
     * direct items are left unchanged.
     */
    private List<L1Menu> applyParentSectionOnItemsOnRootLevel(List<L1Menu> l1Menus) {
        for (L1Menu l1Menu : l1Menus) {
            if (!l1Menu.getItem().isEmpty()) {
                L2Menu l2Menu = new L2Menu();
                l2Menu.setHidden(true);
                l2Menu.setCatalog(l1Menu.getCatalog());
                l2Menu.setPhoto(l1Menu.getPhoto());
                l2Menu.setItem(l1Menu.getItem());

                l1Menu.getL2Menus().add(l2Menu);
            }
        }
        return l1Menus;
    }
}
