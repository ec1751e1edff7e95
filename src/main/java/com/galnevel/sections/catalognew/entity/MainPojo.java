/*
 * Mirrors the nested JSON answer, one class per level, so a reader reaches the top menus through
 * getResult().getData().getRootMenus().getMenu(). Each level is null when the answer omits it.
 */
package com.galnevel.sections.catalognew.entity;

import java.util.List;

/** A catalogs/api.json answer: {"result":{"data":{"root_menus":{...}}}}. */
public class MainPojo {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private RootMenus root_menus;

        public RootMenus getRootMenus() {
            return root_menus;
        }
    }

    public static class RootMenus {
        /**
         * The flag is a "1"/"0" string that defaults to "0".
         */
        private String hide_veg_nonveg_filter = "0";
        /**
         * No initializer, so the list is null when the answer has no menu.
         */
        private List<L1Menu> menu;

        public String getHide_veg_nonveg_filter() {
            return hide_veg_nonveg_filter;
        }

        public List<L1Menu> getMenu() {
            return menu;
        }
    }
}
