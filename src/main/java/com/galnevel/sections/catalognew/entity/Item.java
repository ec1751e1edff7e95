/*
 * Models a menu item read from the catalog answer: price and availability flags as strings, its
 * catalog link, option and addon lists, and a discount that can be set later. The lists start
 * empty and catalogs_item starts as a new CatalogsItem, so their getters return objects even when
 * the answer leaves these fields out. The getters hand back the stored lists themselves, not
 * copies.
 */
package com.galnevel.sections.catalognew.entity;

import java.util.ArrayList;
import java.util.List;

/** A menu item with its options (choose one) and addons (choose any). */
public class Item {

    private String id;
    private String name;
    private String description = "";
    /**
     * Kept as the string given, for example "0" when absent; it is not parsed here.
     */
    private String price = "0";
    /**
     * "1" means the item is offered for that order type; all three default to "1".
     */
    private String is_delivery = "1";
    private String is_pickup = "1";
    private String is_dine_in = "1";
    /**
     * A fresh CatalogsItem has tax id "0" and a null catalog id.
     */
    private CatalogsItem catalogs_item = new CatalogsItem();
    private List<Option> option = new ArrayList<Option>();
    private List<Addon> addon = new ArrayList<Addon>();
    /**
     * Zero until setDiscount is called; no field of the answer is read into it here.
     */
    private float discount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getIsDelivery() {
        return is_delivery;
    }

    public String getIsPickup() {
        return is_pickup;
    }

    public String getIsDineIn() {
        return is_dine_in;
    }

    public CatalogsItem getCatalogsItem() {
        return catalogs_item;
    }

    public List<Option> getOption() {
        return option;
    }

    public List<Addon> getAddon() {
        return addon;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /** The item's place in its catalog: the catalog and the tax that applies ("0": the menu's). */
    public static class CatalogsItem {
        private String catalog_id;
        private String tax_id = "0";

        /**
         * Null when the answer gives no catalog id, since this field has no initializer.
         */
        public String getCatalog_id() {
            return catalog_id;
        }

        public String getTaxId() {
            return tax_id;
        }

        /**
         * The only setter of CatalogsItem, so the tax id can be replaced after the item is read.
         */
        public void setTaxId(String taxId) {
            tax_id = taxId;
        }
    }
}
