package com.galnevel.sections.catalognew;

import android.content.Context;

import com.galnevel.sections.catalognew.entity.cataloghelper.CartObserver;

import java.util.List;

/** The cart. TODO(catalog issues): fill in. */
public class SnapCart {

	public static final String DELIVERY_STRING_NMBR = "1";

	public static SnapCart getInstance(Context context) {
		throw new UnsupportedOperationException();
	}

	public float getCartTotal() {
		throw new UnsupportedOperationException();
	}

	public int getItemCounts() {
		throw new UnsupportedOperationException();
	}

	public void registerCartObserver(CartObserver observer) {
		throw new UnsupportedOperationException();
	}

	public void removeCartObserver(CartObserver observer) {
		throw new UnsupportedOperationException();
	}

	public void notifyObservers() {
		throw new UnsupportedOperationException();
	}

	public void removeCartItem(SingleCartItem item) {
		throw new UnsupportedOperationException();
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException();
	}

	public List<SingleCartItem> getCartItemsList() {
		throw new UnsupportedOperationException();
	}

	public void justEmptyCartItems() {
		throw new UnsupportedOperationException();
	}

	public void addCustomizedItem(SingleCartItem item) {
		throw new UnsupportedOperationException();
	}
}
