/*
 * Records one chosen option of a cart line as five final strings, set only by the constructor.
 * ItemAddon reuses it unchanged for addons, so both kinds share one shape.
 */
package com.galnevel.sections.catalognew.entity.cataloghelper;

/** A chosen option of a cart line. */
public class ItemOption {

    private final String attribute_id;
    private final String name;
    private final String attribute_option_id;
    private final String attribute_name;
    /**
     * Kept as the string given; no number is parsed here.
     */
    private final String price;

    /**
     * Argument order is attribute id, name, option id, attribute name, price; passing two strings
     * in swapped positions still compiles.
     */
    public ItemOption(String attribute_id, String name, String attribute_option_id,
            String attribute_name, String price) {
        this.attribute_id = attribute_id;
        this.name = name;
        this.attribute_option_id = attribute_option_id;
        this.attribute_name = attribute_name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getAttribute_option_id() {
        return attribute_option_id;
    }

    public String getAttribute_name() {
        return attribute_name;
    }

    public String getPrice() {
        return price;
    }
}
