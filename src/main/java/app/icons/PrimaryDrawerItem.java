/*
 * A regular drawer entry that either opens a fragment or launches an intent, activity or URL, and
 * draws its own row. getView styles the row in order of priority: a custom background wins over
 * the selected look, which wins over the default colours. Hidden items keep their place in the
 * list but render as an empty view.
 */
package app.icons;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class PrimaryDrawerItem implements DrawerItem {

    private int id;
    private int titleResId;
    private String fragmentClassName;
    private Bundle fragmentArguments;
    private Intent intent;
    private Class activityClass;
    private String url;
    protected boolean visible = true;
    private boolean contentBehindStatusBar = false;
    private boolean toolbarTransparent = false;

    /**
     * The string resource shown in the row. It is separate from titleResId, which the activity
     * uses for the action bar.
     */
    protected int title;
    protected int iconRes;
    /**
     * When set, it replaces iconRes in the row.
     */
    private Drawable icon;
    protected boolean showProBadge = false;
    protected String subtitle;
    protected int backgroundRes;
    protected String badgeText;

    private PrimaryDrawerItem() {
    }

    @Override
    public final View getView(Context context, int position, View convertView, ViewGroup parent, DrawerAdapter adapter) {
        // Hidden rows have their own view type in DrawerAdapter, so this bare view is recycled
        // only for other hidden rows.
        if (!visible) {
            return new View(parent.getContext());
        }
        // Compared with the adapter's selectedPosition, so the selected look follows whatever the
        // activity set before notifyDataSetChanged.
        final boolean selected = adapter.selectedPosition == position;
        DrawerItemHolder drawerItemHolder;

        // A view without a DrawerItemHolder tag is inflated afresh; the holder's constructor sets
        // the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layouts.list_item_drawer, parent, false);
            drawerItemHolder = new DrawerItemHolder(convertView);
        } else {
            drawerItemHolder = (DrawerItemHolder) convertView.getTag();
        }

        // Every part of the row is rewritten on each call, since a recycled view may still show
        // another item's values.
        drawerItemHolder.title.setText(title);
        if (icon == null) {
            drawerItemHolder.icon.setImageResource(iconRes);
        } else {
            drawerItemHolder.icon.setImageDrawable(icon);
        }
        drawerItemHolder.goProBadge.setVisibility(showProBadge ? View.VISIBLE : View.GONE);
        // A null badgeText hides the badge, while an empty string still shows it.
        drawerItemHolder.newBadge.setVisibility(badgeText != null ? View.VISIBLE : View.GONE);
        drawerItemHolder.newBadge.setText(badgeText);
        drawerItemHolder.countText.setText(subtitle);
        Resources res = context.getResources();

        // A custom background forces white text and a white icon, whatever the selection.
        if (backgroundRes != 0) {
            drawerItemHolder.container.setBackgroundResource(backgroundRes);
            drawerItemHolder.title.setTextColor(res.getColor(ResourceIds.Colors.white));
            // mutate() gives this row's drawable its own state, so the tint does not spread to
            // other views that share the drawable.
            drawerItemHolder.icon.getDrawable().mutate().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        } else if (selected) {
            drawerItemHolder.container.setBackgroundColor(res.getColor(ResourceIds.Colors.drawer_item_background_selected));
            drawerItemHolder.icon.getDrawable().mutate().setColorFilter(res.getColor(ResourceIds.Colors.drawer_item_text_selected), PorterDuff.Mode.SRC_ATOP);
            drawerItemHolder.title.setTextColor(res.getColor(ResourceIds.Colors.drawer_item_text_selected));
        } else {
            drawerItemHolder.container.setBackgroundResource(0);
            drawerItemHolder.icon.getDrawable().mutate().setColorFilter(res.getColor(ResourceIds.Colors.drawer_item_icon_color), PorterDuff.Mode.SRC_ATOP);
            drawerItemHolder.title.setTextColor(res.getColor(ResourceIds.Colors.drawer_item_text_color));
        }
        return convertView;
    }

    @Override
    public final String getFragmentClassName() {
        return this.fragmentClassName;
    }

    @Override
    public final Fragment createFragment(Context context) {
        // Fragment.instantiate creates the class by name with fragmentArguments, so
        // fragmentClassName must name a Fragment class.
        return Fragment.instantiate(context, this.fragmentClassName, this.fragmentArguments);
    }

    @Override
    public final boolean launch(BaseActivity activity) {
        // Launch targets are checked in the order intent, activity class, URL, and the first one
        // set is used. If none is set, false tells the activity to show the fragment instead.
        if (this.intent != null) {
            activity.startActivity(this.intent);
            return true;
        } else if (this.activityClass != null) {
            activity.startActivity(new Intent(activity, this.activityClass));
            return true;
        } else if (this.url != null) {
            // ACTION_VIEW lets the system pick an app to open the URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final int getTitleRes() {
        return this.titleResId;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final boolean isContentBehindStatusBar() {
        return this.contentBehindStatusBar;
    }

    @Override
    public final boolean isToolbarTransparent() {
        return this.toolbarTransparent;
    }

    /**
     * Caches the row's child views and is stored as the row's tag for reuse.
     */
    public static final class DrawerItemHolder {
        public ImageView icon;
        public TextView title;
        public View goProBadge;
        public TextView countText;
        public TextView newBadge;
        public View container;

        public DrawerItemHolder(View v) {
            this.container = v.findViewById(ResourceIds.Ids.list_item_drawer_container);
            // Layouts without a separate container view use the row's root for the background.
            if (this.container == null) {
                this.container = v;
            }
            this.icon = (ImageView) v.findViewById(ResourceIds.Ids.list_item_drawer_icon);
            this.title = (TextView) v.findViewById(ResourceIds.Ids.list_item_drawer_title);
            this.goProBadge = v.findViewById(ResourceIds.Ids.list_item_drawer_go_pro);
            this.countText = (TextView) v.findViewById(ResourceIds.Ids.list_item_drawer_count_text);
            this.newBadge = (TextView) v.findViewById(ResourceIds.Ids.list_item_drawer_new_badge);
            v.setTag(this);
        }
    }
}
