package com.galnevel.sections.catalognew.entity;

/** One choice of an option or addon, with its price per unit. */
public class AttributeOption {

    private String id;
    private String attribute_id;
    private String name;
    private String price = "0";

    public String getId() {
        return id;
    }

    public String getAttributeId() {
        return attribute_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
