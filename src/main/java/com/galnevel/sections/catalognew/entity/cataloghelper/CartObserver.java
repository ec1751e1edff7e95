package com.galnevel.sections.catalognew.entity.cataloghelper;

/** Told when the cart's lines or quantities change. */
public interface CartObserver {

    void onCartChanged();
}
