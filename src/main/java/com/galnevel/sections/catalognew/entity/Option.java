package com.galnevel.sections.catalognew.entity;

import java.util.ArrayList;
import java.util.List;

/** An attribute of an item of which one choice is taken, such as a size. */
public class Option {

    private String name;
    private List<AttributeOption> attribute_option = new ArrayList<AttributeOption>();

    public String getName() {
        return name;
    }

    public List<AttributeOption> getAttributeOption() {
        return attribute_option;
    }
}
