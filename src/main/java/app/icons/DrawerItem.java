/*
 * The contract for one drawer row: its id, its titles, the fragment it opens or an outside launch,
 * the toolbar and status-bar styling it wants, and how it draws its own list view.
 */
package app.icons;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public interface DrawerItem {
    String getFragmentClassName();

    int getId();

    Fragment createFragment(Context context);

    boolean launch(BaseActivity activity);

    int getTitleRes();

    boolean isContentBehindStatusBar();

    boolean isToolbarTransparent();

    View getView(Context context, int position, View convertView, ViewGroup parent, DrawerAdapter adapter);
}
