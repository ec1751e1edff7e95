/*
 * Builds an item screen from the item, and the optional cart line, that
 * CatalogController.openItemInfo sets before adding it. Options become radio groups that allow one
 * choice each, and addons become checkboxes that allow any number. Each button is mapped to the
 * ItemOption or ItemAddon it represents. The add button turns the checked buttons into the line's
 * options and addons with the chosen quantity. It then adds a new line to SnapCart, or refreshes
 * the cart's observers for an edited line, and goes back.
 */
package com.galnevel.sections.catalognew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnevel.client.BaseFragment;
import com.galnevel.client.R;
import com.galnevel.sections.catalognew.entity.Addon;
import com.galnevel.sections.catalognew.entity.AttributeOption;
import com.galnevel.sections.catalognew.entity.Item;
import com.galnevel.sections.catalognew.entity.Option;
import com.galnevel.sections.catalognew.entity.cataloghelper.ItemAddon;
import com.galnevel.sections.catalognew.entity.cataloghelper.ItemOption;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An item: one choice per option, any addons, a quantity; adds a cart line or changes one. */
public class ItemInfoFragment extends BaseFragment {

    Item item;
    /** The cart line to change, or null to add a new one. */
    SingleCartItem cartItem;
    private int quantity;
    /**
     * Insertion ordered, so the chosen options and addons keep screen order: options before
     * addons, with each option's values together.
     */
    private final Map<CompoundButton, ItemOption> choices = new LinkedHashMap<CompoundButton, ItemOption>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.item_info, container, false);
        ((TextView) root.findViewById(R.id.item_name)).setText(item.getName());
        ((TextView) root.findViewById(R.id.item_description)).setText(item.getDescription());
        ((TextView) root.findViewById(R.id.item_price)).setText(CatalogController.getTotalWithCurrency(item.getPrice()));
        ViewGroup attributes = (ViewGroup) root.findViewById(R.id.item_attributes);
        // Options come first and addons after them in one list; instanceof Addon tells them apart
        // below.
        List<Option> options = new ArrayList<Option>(item.getOption());
        options.addAll(item.getAddon());
        for (Option option : options) {
            boolean isAddon = option instanceof Addon;
            TextView heading = new TextView(mActivity);
            heading.setText(option.getName());
            attributes.addView(heading);
            // Addon checkboxes go straight into the attributes view, outside any RadioGroup, so
            // they do not exclude each other.
            ViewGroup group = isAddon ? attributes : new RadioGroup(mActivity);
            if (!isAddon) {
                attributes.addView(group);
            }
            for (AttributeOption choice : option.getAttributeOption()) {
                CompoundButton button = isAddon ? new CheckBox(mActivity) : new RadioButton(mActivity);
                button.setText(choice.getName() + " " + CatalogController.getTotalWithCurrency(choice.getPrice()));
                group.addView(button);
                choices.put(button, isAddon
                        ? new ItemAddon(choice.getAttributeId(), option.getName(), choice.getId(), choice.getName(), choice.getPrice())
                        : new ItemOption(choice.getAttributeId(), option.getName(), choice.getId(), choice.getName(), choice.getPrice()));
                // For a new line, the first value of each option starts checked (its group has
                // exactly one child right after the first add) and no addon is checked. For a line
                // being edited, exactly the values already on it are checked.
                button.setChecked(cartItem == null ? !isAddon && group.getChildCount() == 1 : isChosen(choice.getId()));
            }
        }
        // Editing starts from the line's quantity, and a new line starts from one.
        quantity = cartItem == null ? 1 : cartItem.getQuantity();
        final TextView count = (TextView) root.findViewById(R.id.item_quantity);
        count.setText("" + quantity);
        View.OnClickListener change = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus adds one and minus removes one, never going below one: at 1, minus gives
                // max(1, 0) = 1.
                quantity = Math.max(1, quantity + (v.getId() == R.id.item_plus ? 1 : -1));
                count.setText("" + quantity);
            }
        };
        root.findViewById(R.id.item_plus).setOnClickListener(change);
        root.findViewById(R.id.item_minus).setOnClickListener(change);
        Button add = (Button) root.findViewById(R.id.item_add);
        add.setText(cartItem == null ? R.string.add_to_cart : R.string.update_cart);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An edited line is changed in place, so the cart keeps the same object.
                SingleCartItem line = cartItem == null ? CatalogController.getCartItemWithoutAttributes(item) : cartItem;
                List<ItemOption> chosenOptions = new ArrayList<ItemOption>();
                List<ItemAddon> chosenAddons = new ArrayList<ItemAddon>();
                for (Map.Entry<CompoundButton, ItemOption> choice : choices.entrySet()) {
                    // ItemAddon is tested first because an addon is also an ItemOption and would
                    // otherwise land among the options.
                    if (choice.getKey().isChecked() && choice.getValue() instanceof ItemAddon) {
                        chosenAddons.add((ItemAddon) choice.getValue());
                    } else if (choice.getKey().isChecked()) {
                        chosenOptions.add(choice.getValue());
                    }
                }
                // These replace the line's previous quantity and choices entirely.
                line.setQuantity(quantity);
                line.setOptions(chosenOptions);
                line.setAddons(chosenAddons);
                if (cartItem == null) {
                    SnapCart.getInstance(mActivity).addCustomizedItem(line);
                } else {
                    // The edited line is already in the cart, so only the screens showing it need
                    // telling.
                    SnapCart.getInstance(mActivity).notifyObservers();
                }
                // Closes this screen in both cases.
                CatalogController.onBackPressed();
            }
        });
        return root;
    }

    private boolean isChosen(String attributeOptionId) {
        // Called only when editing, when cartItem is non-null; it matches on attribute option id
        // across both options and addons.
        for (ItemOption chosen : cartItem.choices()) {
            if (chosen.getAttribute_option_id().equals(attributeOptionId)) {
                return true;
            }
        }
        return false;
    }
}
