package com.galnevel.sections.catalognew;

import com.galnevel.sections.catalognew.entity.cataloghelper.ItemAddon;
import com.galnevel.sections.catalognew.entity.cataloghelper.ItemOption;

import java.util.List;

/** One cart line. TODO(catalog issues): fill in. */
public class SingleCartItem {

	public String getItem_id() {
		throw new UnsupportedOperationException();
	}

	public String getItemName() {
		throw new UnsupportedOperationException();
	}

	public String getItemDescriptionWithHeading() {
		throw new UnsupportedOperationException();
	}

	public float getTotalDiscountedPrice() {
		throw new UnsupportedOperationException();
	}

	public float getTotalOriginalPrice() {
		throw new UnsupportedOperationException();
	}

	public int getQuantity() {
		throw new UnsupportedOperationException();
	}

	public void setQuantity(int quantity) {
		throw new UnsupportedOperationException();
	}

	public float getDiscountPercent() {
		throw new UnsupportedOperationException();
	}

	public String getCatalog_id() {
		throw new UnsupportedOperationException();
	}

	public void setOptions(List<ItemOption> options) {
		throw new UnsupportedOperationException();
	}

	public void setAddons(List<ItemAddon> addons) {
		throw new UnsupportedOperationException();
	}
}
