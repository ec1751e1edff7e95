package com.galnevel.sections.catalognew.entity;

import java.util.ArrayList;
import java.util.List;

/** A top menu: its catalog record, its own items and its sub menus. */
public class L1Menu {

    private Catalog catalog;
    private Photo photo;
    private List<Item> item = new ArrayList<Item>();
    private List<L2Menu> l2_menus = new ArrayList<L2Menu>();

    public Catalog getCatalog() {
        return catalog;
    }

    public Photo getPhoto() {
        return photo;
    }

    public List<Item> getItem() {
        return item;
    }

    public List<L2Menu> getL2Menus() {
        return l2_menus;
    }
}
