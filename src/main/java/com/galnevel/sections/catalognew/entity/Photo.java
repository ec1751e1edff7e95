/*
 * Holds the url of a menu photo, the only field read.
 */
package com.galnevel.sections.catalognew.entity;

public class Photo {

    private String url;

    public String getUrl() {
        return url;
    }
}
