/*
 * Backs the drawer list with DrawerItem entries and lets each item build its own row view.
 * MaterialDrawerActivity writes selectedPosition, and PrimaryDrawerItem reads it to style the
 * selected row.
 */
package app.icons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public final class DrawerAdapter extends ArrayAdapter<DrawerItem> {

    /**
     * Package-visible so the activity can set it before calling notifyDataSetChanged. It starts at
     * 0.
     */
    int selectedPosition;
    private Context context;

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        DrawerItem item = getItem(position);
        // Dividers are type 2, hidden primary items type 1 and visible ones type 0, matching the
        // count of 3, so a convertView always comes from a row of the same kind. Every item that
        // is not a divider must be a PrimaryDrawerItem, or the cast throws ClassCastException.
        return (item instanceof DividerDrawerItem) ? 2 : (!((PrimaryDrawerItem) item).isVisible() ? 1 : 0);
    }

    @Override
    public final boolean isEnabled(int position) {
        return !(getItem(position) instanceof DividerDrawerItem);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(context, position, convertView, parent, this);
    }

    protected DrawerAdapter(Context context) {
        // Resource id 0 is passed because getView is overridden and the base adapter never
        // inflates rows itself.
        super(context, 0);
        this.context = context;
    }
}
