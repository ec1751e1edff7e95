/*
 * Holds one menu's catalog record. The delivery, pickup and dine-in flags are the strings "1" or
 * "0", and their field initializers offer all three with tax id "0" when a field is absent. Only
 * the discount can change after reading, through its setter.
 */
package com.galnevel.sections.catalognew.entity;

/** A menu's own record: name, tax id and the option types it is offered for ("1"/"0"). */
public class Catalog {

    private String name;
    private String tax_id = "0";
    private String is_delivery = "1";
    private String is_pickup = "1";
    private String is_dine_in = "1";
    /**
     * Zero until setDiscount is called.
     */
    private float discount;

    public String getName() {
        return name;
    }

    public String getTaxId() {
        return tax_id;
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

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }
}
