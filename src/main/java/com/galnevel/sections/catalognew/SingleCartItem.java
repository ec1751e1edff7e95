package com.galnevel.sections.catalognew;

import com.galnevel.sections.catalognew.entity.Item;
import com.galnevel.sections.catalognew.entity.cataloghelper.ItemAddon;
import com.galnevel.sections.catalognew.entity.cataloghelper.ItemOption;

import java.util.ArrayList;
import java.util.List;

/** One cart line: an item with its chosen options and addons, a quantity and the item's discount. */
public class SingleCartItem {

    private final String item_id;
    private final String name;
    private final String catalog_id;
    private final float price;
    private final float discount;
    private int quantity = 1;
    private List<ItemOption> options = new ArrayList<ItemOption>();
    private List<ItemAddon> addons = new ArrayList<ItemAddon>();

    SingleCartItem(Item item) {
        item_id = item.getId();
        name = item.getName();
        catalog_id = item.getCatalogsItem().getCatalog_id();
        price = Float.parseFloat(item.getPrice());
        discount = item.getDiscount();
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItemName() {
        return name;
    }

    /** The choices as HTML lines "<b>Size:</b> Large", one line per option or addon name. */
    public String getItemDescriptionWithHeading() {
        StringBuilder text = new StringBuilder();
        String heading = null;
        for (ItemOption choice : choices()) {
            if (choice.getName().equals(heading)) {
                text.append(", ");
            } else {
                text.append(heading == null ? "" : "<br/>").append("<b>").append(choice.getName()).append(":</b> ");
                heading = choice.getName();
            }
            text.append(choice.getAttribute_name());
        }
        return text.toString();
    }

    /** The line's price after its discount. */
    public float getTotalDiscountedPrice() {
        return getTotalOriginalPrice() * (100 - discount) / 100;
    }

    /** The quantity times the unit price with the chosen options and addons. */
    public float getTotalOriginalPrice() {
        float unit = price;
        for (ItemOption choice : choices()) {
            unit += Float.parseFloat(choice.getPrice());
        }
        return unit * quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getDiscountPercent() {
        return discount;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setOptions(List<ItemOption> options) {
        this.options = options;
    }

    public void setAddons(List<ItemAddon> addons) {
        this.addons = addons;
    }

    /** The chosen options, then the chosen addons. */
    List<ItemOption> choices() {
        List<ItemOption> all = new ArrayList<ItemOption>(options);
        all.addAll(addons);
        return all;
    }
}
