package com.galnevel.sections.catalognew.entity.cataloghelper;

/** A chosen addon of a cart line. */
public class ItemAddon extends ItemOption {

    public ItemAddon(String attribute_id, String name, String attribute_option_id,
            String attribute_name, String price) {
        super(attribute_id, name, attribute_option_id, attribute_name, price);
    }
}
