/*
 * A separator row in the navigation drawer. It has id 0, no title and no fragment, and asks for no
 * toolbar or status-bar change. DrawerAdapter disables it and gives it its own view type, so
 * divider views are recycled only among dividers.
 */
package app.icons;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DividerDrawerItem implements DrawerItem {

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final String getFragmentClassName() {
        return null;
    }

    @Override
    public final Fragment createFragment(Context context) {
        return null;
    }

    @Override
    public final boolean isToolbarTransparent() {
        return false;
    }

    @Override
    public final boolean isContentBehindStatusBar() {
        return false;
    }

    @Override
    public final boolean launch(BaseActivity activity) {
        // Returning true counts the tap as handled, so MaterialDrawerActivity.onNewIntent does not
        // go on to select this item.
        return true;
    }

    @Override
    public final View getView(Context context, int position, View convertView, ViewGroup parent, DrawerAdapter adapter) {
        if (convertView == null) {
            // The layout is inflated with no parent, so the layout params of its root are not
            // applied. A recycled view is returned unchanged.
            return LayoutInflater.from(context).inflate(ResourceIds.Layouts.list_item_drawer_divider, null);
        }
        return convertView;
    }

    @Override
    public final int getTitleRes() {
        return 0;
    }
}
