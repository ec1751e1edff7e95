/*
 * Keeps one process-wide cart of lines and the observers to tell of changes. Totals are computed
 * fresh from the lines on each call. Of the methods that change lines, only addCustomizedItem
 * notifies; removing a line or emptying the cart needs a separate notifyObservers call.
 */
package com.galnevel.sections.catalognew;

import android.content.Context;

import com.galnevel.sections.catalognew.entity.cataloghelper.CartObserver;

import java.util.ArrayList;
import java.util.List;

/** The cart: its lines, their totals, and the screens that follow it. */
public class SnapCart {

    /** The order type of a delivery, as checkout sends it and past orders give it back. */
    public static final String DELIVERY_STRING_NMBR = "1";

    static SnapCart instance;
    private final List<SingleCartItem> cartItems = new ArrayList<SingleCartItem>();
    private final List<CartObserver> observers = new ArrayList<CartObserver>();

    public static SnapCart getInstance(Context context) {
        // Created on first use; the context is not used.
        if (instance == null) {
            instance = new SnapCart();
        }
        return instance;
    }

    public float getCartTotal() {
        float total = 0;
        for (SingleCartItem item : cartItems) {
            // Each line adds its discounted total; for example, unit price 10, quantity 2 and 10
            // percent off give 20 * 90 / 100 = 18.
            total += item.getTotalDiscountedPrice();
        }
        return total;
    }

    public int getItemCounts() {
        int count = 0;
        for (SingleCartItem item : cartItems) {
            // Counts units, not lines: lines with quantities 2 and 1 give 3.
            count += item.getQuantity();
        }
        return count;
    }

    public void registerCartObserver(CartObserver observer) {
        observers.add(observer);
    }

    public void removeCartObserver(CartObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers() {
        // Observers run synchronously on the calling thread, in registration order.
        for (CartObserver observer : observers) {
            observer.onCartChanged();
        }
    }

    public void removeCartItem(SingleCartItem item) {
        cartItems.remove(item);
    }

    public boolean isEmpty() {
        return cartItems.isEmpty();
    }

    public List<SingleCartItem> getCartItemsList() {
        // Returns the cart's own list, not a copy.
        return cartItems;
    }

    /** Empties the cart without telling the observers. */
    public void justEmptyCartItems() {
        cartItems.clear();
    }

    public void addCustomizedItem(SingleCartItem item) {
        cartItems.add(item);
        notifyObservers();
    }
}
