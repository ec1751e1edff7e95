/*
 * Shows the user's past orders in a RecyclerView and lets them repeat or edit one by rebuilding
 * the cart from that order. Orders come from CatalogController, and each row shows an order-type
 * icon, amount, date, id and item names. Tapping edit or repeat stores the chosen condition and
 * order on the row's holder, empties SnapCart, then matches each ordered item to the catalog map,
 * first by id and then by name. Matched items are re-added with their options and addons. When
 * every item matches, the menu opens at once; a partial match asks through a dialog whose
 * onSuccess opens the menu, and a total miss only shows a toast.
 */
package com.galnevel.sections.catalognew;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.client.HolderActivity;
import com.galnevel.client.R;
import com.galnevel.entities.menu.AttributeListEntity;
import com.galnevel.entities.menu.ItemEntity;
import com.galnevel.entities.menu.OrdersEntity;
import com.galnevel.sections.catalognew.entity.Addon;
import com.galnevel.sections.catalognew.entity.AttributeOption;
import com.galnevel.sections.catalognew.entity.Item;
import com.galnevel.sections.catalognew.entity.Option;
import com.galnevel.sections.catalognew.entity.cataloghelper.ItemAddon;
import com.galnevel.sections.catalognew.entity.cataloghelper.ItemOption;
import com.galnevel.utilities.IAlertCallbackDialog;
import com.galnevel.utilities.ToastUtil;
import com.galnevel.utilities.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PastOrderListAdapter extends RecyclerView.Adapter<PastOrderListAdapter.ViewHolder> {

    private static final String TAG = PastOrderListAdapter.class.getSimpleName();
    private HolderActivity mContext;

    private ArrayList<OrdersEntity> mOrders;
    /**
     * Pattern handed to Utility.convertDate to format each order's creation time.
     */
    private String DATE_FORMAT = "dd MMM, yyyy - hh:mm a";
    private String ORDER_ID_PREFIX = "ID: #";

    /**
     * Resolved once from the WeakReference in the constructor and told to close before the menu
     * screen opens.
     */
    private FragmentPastOrders mReference;

    /**
     * With no orders list yet, an empty list is used, so getItemCount returns 0 instead of
     * failing.
     */
    public PastOrderListAdapter(HolderActivity context, WeakReference<FragmentPastOrders> ref) {
        mContext = context;
        mReference = ref.get();
        if (CatalogController.getOrdersList() != null) {
            mOrders = CatalogController.getOrdersList().getOrders();
        } else {
            mOrders = new ArrayList<>();
        }
    }

    /**
     * Reloads the orders from CatalogController. With orders present it hides the curtain and
     * rebinds all rows; with none it closes the past-orders fragment and opens the menu, so an
     * empty list is never left on screen.
     */
    public void refreshView() {
        mOrders = CatalogController.getOrdersList().getOrders();
        if(mOrders.size()>0) {
            mContext.hideMagicCurtain();
            notifyDataSetChanged();
        } else {
            mReference.setDoClose();
            CatalogController.openMenuScreen(false);
        }
    }

    @Override
    public PastOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_past_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PastOrderListAdapter.ViewHolder holder, int position) {
        OrdersEntity thisOrder = mOrders.get(position);
        String currencyIcon = thisOrder.getLocation().getCurrency().getSymbol();
        String ordertypeString = thisOrder.getOrder().getOrdertype();
        // The delivery check ignores case, and any other order type gets the pickup icon.
        if(SnapCart.DELIVERY_STRING_NMBR.equalsIgnoreCase(ordertypeString)) {
            holder.mIcon.setImageResource(R.drawable.icon_delievery);
        } else {
            holder.mIcon.setImageResource(R.drawable.icon_pickup);
        }
        // The symbol goes through Html.fromHtml, so an HTML-encoded symbol shows as its character;
        // the amount string is appended right after it with no space.
        holder.mAmount.setText(Html.fromHtml(currencyIcon).toString()+thisOrder.getOrder().getAmount());
        holder.mOrdrDate.setText(Utility.convertDate(thisOrder.getOrder().getCreated(),DATE_FORMAT));
        holder.mOid.setText(ORDER_ID_PREFIX+thisOrder.getOrder().getId());

        // Builds a comma-separated list of names, adding a period only after the last of two or
        // more. For example Tea, Cake, Soup gives "Tea, Cake, Soup." while a lone Tea gives "Tea",
        // and no items gives an empty string.
        ArrayList<ItemEntity> itemList = thisOrder.getItem();
        String items = "";
        for (int i = 0; i < itemList.size(); i++) {
            if(i==0) {
                items = itemList.get(i).getName();
            } else {
                items = items+", "+itemList.get(i).getName();
                if(i==itemList.size()-1) {
                    items= items+".";
                }
            }
        }

        holder.mOrdrDetails.setText(items);
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }


    /**
     * Holds one row's views and is its own click and dialog callback. Because the dialog answers
     * later, menuCondition and order are kept in fields that onSuccess reads.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IAlertCallbackDialog {
        private TextView mOid;
        private TextView mAmount;
        private TextView mOrdrDate;
        private TextView mOrdrDetails;
        private Button mBtnRepeatOrdr;
        private Button mBtnEditOrdr;
        private ImageView mIcon;
        private CatalogController.MenuOpeningCondition menuCondition;
        private OrdersEntity order;
        /**
         * Reset and then set by validateOrderItems; true when at least one ordered item could not
         * be found in the catalog.
         */
        private boolean itemsOrderInValid;


        public ViewHolder(View itemView) {
            super(itemView);
            mOid = (TextView) itemView.findViewById(R.id.order_item_oid);
            mAmount = (TextView) itemView.findViewById(R.id.order_item_amt);
            mOrdrDate = (TextView) itemView.findViewById(R.id.order_item_date);
            mOrdrDetails = (TextView) itemView.findViewById(R.id.order_items);
            mBtnRepeatOrdr = (Button) itemView.findViewById(R.id.order_btn_repeat);
            mBtnEditOrdr = (Button) itemView.findViewById(R.id.order_btn_edit);
            mIcon = (ImageView) itemView.findViewById(R.id.order_item_icon);

            // Both buttons share one listener, and onClick tells them apart by view id.
            mBtnEditOrdr.setOnClickListener(this);
            mBtnRepeatOrdr.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_btn_edit:
                    menuCondition = CatalogController.MenuOpeningCondition.EDIT_ORDER;
                    // The holder's current adapter position picks the order that
                    // validateOrderItems will read from the order field.
                    order = mOrders.get(getAdapterPosition());
                    validateOrderItems();
                    // Opens the menu here only when every item matched; otherwise the toast or the
                    // dialog callback decides.
                    if(!itemsOrderInValid) {
                        mReference.setDoClose();
                        CatalogController.setCondition(menuCondition);
                        CatalogController.openMenuScreen(false);
                    }
                    break;
                case R.id.order_btn_repeat:
                    menuCondition = CatalogController.MenuOpeningCondition.REPEAT_ORDER;
                    order = mOrders.get(getAdapterPosition());
                    validateOrderItems();
                    if(!itemsOrderInValid) {
                        mReference.setDoClose();
                        CatalogController.setCondition(menuCondition);
                        CatalogController.openMenuScreen(false);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Rebuilds the cart from the chosen order and counts items missing from the catalog, then
         * picks the outcome by that count. For example, three items with one missing shows a
         * dialog naming that item, while two items with both missing shows only a toast.
         */
        private void validateOrderItems() {
            Log.i(TAG,"validateOrderItems: validating items");
            itemsOrderInValid = false;
            // The cart is emptied first so it holds only this order's items; this happens even
            // when validation later finds missing items.
            SnapCart.getInstance(mContext).justEmptyCartItems();
            Map<String, Item> map = CatalogController.getmap();
            ArrayList<ItemEntity> itemsInBill = order.getItem();
            int unavailableItemCount = 0;
            String itemsUnavailableName = "";
            for(ItemEntity singleItemInBill : itemsInBill) {
                String id = singleItemInBill.getOrdersItem().getItem_id();
                // An exact id match in the catalog map is tried before any name search.
                if(map.containsKey(id)) {
                    Item thisItem = CatalogController.getItemByID(id);
                    addValidatedItemToCart(thisItem,singleItemInBill);
                } else {
                    // searching by name in the whole menu list
                    String itemName = singleItemInBill.getName();
                    Log.i(TAG,"validateOrderItems: item "+itemName +", ID: "+id +" didn't match, finding by name");
                    Item alternateItem = null;
                    // Scans every catalog entry, and the first name equal to the ordered name,
                    // ignoring case, is used.
                    for(Map.Entry<String, Item> entry: map.entrySet()) {
                        Item value = entry.getValue();
                        if(itemName.equalsIgnoreCase(value.getName())) {
                            alternateItem = value;
                            break;
                        }
                    }
                    if(alternateItem!=null && itemName.equalsIgnoreCase(alternateItem.getName())) {
                        Log.i(TAG,"validateOrderItems: found Item by Name "+itemName);
                        addValidatedItemToCart(alternateItem, singleItemInBill);
                    } else {

                        // Only the first missing item's name is kept; it is used only in the
                        // single-missing dialog message.
                        if(unavailableItemCount==0) {
                            itemsUnavailableName = singleItemInBill.getName();
                        }
                        unavailableItemCount++;
                        Log.i(TAG,"validateOrderItems: Item not available "+itemName);
                    }
                }
            }
            String dialogMessage;
            switch (unavailableItemCount) {
                case 0:
                    // All Ordered Items Exists, Good, Kick off
                    break;
                case 1:
                    itemsOrderInValid = true; // single item not available
                    // When the one missing item is the whole order, nothing can be rebuilt, so a
                    // toast is shown and no dialog offers to continue.
                    if(unavailableItemCount==itemsInBill.size()) {
                        ToastUtil.showSmallToast(mContext,R.string.toast_item_not_available);
                    } else {
                        dialogMessage = itemsUnavailableName + mContext.getString(R.string.toast_one_of_all_items_not_available);
                        Utility.showOKAndCancelDialogWithCallback(mContext,dialogMessage,this);
                    }
                    break;
                default:
                    itemsOrderInValid = true; // more than one item not available
                    if(unavailableItemCount==itemsInBill.size()) {
                        ToastUtil.showSmallToast(mContext,R.string.toast_all_items_not_available);
                    } else {
                        dialogMessage = mContext.getString(R.string.toast_few_of_all_items_not_available);
                        Utility.showOKAndCancelDialogWithCallback(mContext,dialogMessage,this);
                    }
                    break;
            }

        }

        /**
         * Builds a cart item from the catalog item and the ordered quantity, then recreates the
         * chosen options and addons. Each ordered attribute is kept only when its attribute-option
         * id appears under one of the catalog item's options or addons; an id missing from the
         * catalog is dropped without notice.
         */
        private void addValidatedItemToCart(Item thisItem, ItemEntity itemFromOrders) {

            SingleCartItem cartItem = CatalogController.getCartItemWithoutAttributes(thisItem);
            // The quantity is stored as a string, and Integer.valueOf throws NumberFormatException
            // if it is not a plain integer.
            cartItem.setQuantity(Integer.valueOf(itemFromOrders.getOrdersItem().getQuantity()));

            List<Option> thisItemOptions = thisItem.getOption();
            List<ItemOption> singleCartItemOptionsList = new ArrayList<>();

            for(Option singleOption : thisItemOptions) {
                List<AttributeOption> attOptionList = singleOption.getAttributeOption();
                for(int i = 0 ; i< itemFromOrders.getAttributes().size();i++) {
                    AttributeListEntity itemAtt = itemFromOrders.getAttributes().get(i);
                    for(int j= 0 ;j<attOptionList.size();j++) {
                        AttributeOption attOp = attOptionList.get(j);
                        if(itemAtt.getAttributeOptions().getId().equals(attOp.getId())) {
                            String attribute_id = attOp.getAttributeId();
                            String name = singleOption.getName();
                            String attribute_option_id = attOp.getId();
                            String attribute_name = attOp.getName();
                            String price = attOp.getPrice();
                            // The ItemOption takes its price and names from the current catalog
                            // entry rather than from the past order.
                            ItemOption singleCartItemOptions = new ItemOption(attribute_id,name,attribute_option_id,attribute_name,price);
                            singleCartItemOptionsList.add(singleCartItemOptions);
                        }
                    }
                }
            }
            // Options are set only when at least one matched, so the cart item keeps whatever
            // getCartItemWithoutAttributes gave it otherwise.
            if(singleCartItemOptionsList!=null && singleCartItemOptionsList.size()>0) {
                cartItem.setOptions(singleCartItemOptionsList);
            }

            List<Addon> thisItemAddons = thisItem.getAddon();
            List<ItemAddon> singleCartItemAddonsList = new ArrayList<>();

            // Same matching as the options loop, but over the catalog item's addons, producing
            // ItemAddon entries.
            for(Addon singleAddon : thisItemAddons) {
                List<AttributeOption> attOptionList = singleAddon.getAttributeOption();
                for(int i = 0 ; i< itemFromOrders.getAttributes().size();i++) {
                    AttributeListEntity itemAtt = itemFromOrders.getAttributes().get(i);
                    for(int j= 0 ;j<attOptionList.size();j++) {
                        AttributeOption attOp = attOptionList.get(j);
                        if(itemAtt.getAttributeOptions().getId().equals(attOp.getId())) {
                            String attribute_id = attOp.getAttributeId();
                            String name = singleAddon.getName();
                            String attribute_option_id = attOp.getId();
                            String attribute_name = attOp.getName();
                            String price = attOp.getPrice();
                            ItemAddon singleCartItemOptions = new ItemAddon(attribute_id,name,attribute_option_id,attribute_name,price);
                            singleCartItemAddonsList.add(singleCartItemOptions);
                        }
                    }
                }
            }
            if(singleCartItemAddonsList!=null && singleCartItemAddonsList.size()>0) {
                cartItem.setAddons(singleCartItemAddonsList);
            }

           // The item is added only after its options and addons are attached.
           SnapCart.getInstance(mContext).addCustomizedItem(cartItem);
        }

        /**
         * Runs when the user agrees to go on without the missing items, using the menuCondition
         * chosen in onClick.
         */
        @Override
        public void onSuccess() {
            mReference.setDoClose();
            CatalogController.setCondition(menuCondition);
            CatalogController.openMenuScreen(false);
        }

        /**
         * The list stays open, and the cart keeps the items added during validation.
         */
        @Override
        public void onCancel() {
            //Do nothing here
        }
    }
}
