/*
 * Supplies menu items as list rows, leaving out the menu's selectedItem. expandedIndex stores that
 * item's index in the prepared items, and getItem and getCount shift past it. overflowOnly chooses
 * between the prepared item list and the visible items. notifyDataSetChanged recomputes the index
 * before refreshing, so rows follow the current selection.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuListAdapter extends BaseAdapter {
    public final boolean overflowOnly;
    public final LayoutInflater inflater;
    public final int itemLayoutRes;
    public final MenuModel menu;
    /**
     * -1 means no item is skipped; otherwise rows at or after this index are shifted by one.
     */
    public int expandedIndex = -1;
    public boolean forceShowIcon;

    public MenuListAdapter(MenuModel menuModel, LayoutInflater layoutInflater, boolean overflowOnly, int itemLayoutRes) {
        this.overflowOnly = overflowOnly;
        this.inflater = layoutInflater;
        this.menu = menuModel;
        this.itemLayoutRes = itemLayoutRes;
        findExpandedIndex();
    }

    /**
     * Looks up selectedItem by identity in the prepared items and stores its index, or -1 when
     * there is no selection or it is not found.
     */
    public final void findExpandedIndex() {
        MenuModel menuModel = this.menu;
        MenuItemModel menuItemModel = menuModel.selectedItem;
        if (menuItemModel != null) {
            menuModel.prepareItems();
            ArrayList<MenuItemModel> arrayList = menuModel.items;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if (arrayList.get(i) == menuItemModel) {
                    this.expandedIndex = i;
                    return;
                }
            }
        }
        this.expandedIndex = -1;
    }

    @Override
    public final MenuItemModel getItem(int i) {
        boolean overflowOnly = this.overflowOnly;
        MenuModel menuModel = this.menu;
        ArrayList<MenuItemModel> items;
        if (overflowOnly) {
            menuModel.prepareItems();
            items = menuModel.items;
        } else {
            items = menuModel.getVisibleItems();
        }
        int expandedIndex = this.expandedIndex;
        // Skips the hidden item: with expandedIndex 2, rows 0 and 1 map to items 0 and 1, and row
        // 2 maps to item 3.
        if (expandedIndex >= 0 && i >= expandedIndex) {
            i++;
        }
        return items.get(i);
    }

    @Override
    public final int getCount() {
        boolean overflowOnly = this.overflowOnly;
        MenuModel menuModel = this.menu;
        ArrayList<MenuItemModel> items;
        if (overflowOnly) {
            menuModel.prepareItems();
            items = menuModel.items;
        } else {
            items = menuModel.getVisibleItems();
        }
        // One row fewer when an item is hidden, for example 5 items with one skipped gives 4 rows.
        return this.expandedIndex < 0 ? items.size() : items.size() - 1;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        boolean dividerEnabled = false;
        if (view == null) {
            // A recycled view is reused as is; a new one is inflated from itemLayoutRes without
            // attaching it to the parent.
            view = this.inflater.inflate(this.itemLayoutRes, viewGroup, false);
        }
        MenuItemModel item = getItem(i);
        int groupId = item.groupId;
        int previous = i - 1;
        // Row 0 compares with its own group, so it never gets a divider.
        int previousGroupId = previous >= 0 ? getItem(previous).groupId : groupId;
        MenuModel menuModel = this.menu;
        ListMenuItemView listMenuItemView = (ListMenuItemView) view;
        // A divider appears only when the menu enables group dividers and this row's group differs
        // from the previous row's.
        if (menuModel.isGroupDividerEnabled() && groupId != previousGroupId) {
            dividerEnabled = true;
        }
        listMenuItemView.setGroupDividerEnabled(dividerEnabled);
        MenuItemView menuItemView = (MenuItemView) view;
        // forceShowIcon is only ever set to true here, never reset on the view.
        if (this.forceShowIcon) {
            listMenuItemView.setForceShowIcon(true);
        }
        menuItemView.initialize(getItem(i));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The index must be recomputed before the base notification, so the counts that observers
        // read reflect the current selection.
        findExpandedIndex();
        super.notifyDataSetChanged();
    }
}
