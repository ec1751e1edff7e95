package com.galnevel.sections.catalognew.entity;

import java.util.ArrayList;
import java.util.List;

/** A sub menu; a hidden one holds the items that sit on its top menu itself. */
public class L2Menu {

    private Catalog catalog;
    private List<Item> item = new ArrayList<Item>();
    private boolean hidden;

    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public void setPhoto(Photo photo) {
        // The menu screen shows no photos of sub menus.
    }

    public List<Item> getItem() {
        return item;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
