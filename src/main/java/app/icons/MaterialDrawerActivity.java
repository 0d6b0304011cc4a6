/*
 * A base activity for screens with a navigation drawer. It tracks the current drawer item, swaps
 * that item's fragment into the content area, and restyles the toolbar, status bar and action-bar
 * title to match. Every selection goes through selectDrawerItem, which is reached from state
 * restore, from a new intent carrying "current_item", or from a DrawerItemsChangedEvent that
 * reloads the adapter from ProjectConfiguration. currentItemId, currentPosition and the adapter's
 * selectedPosition must stay in step, because together they decide whether a fragment is replaced.
 * The toolbar and status-bar flags come from the chosen item and are saved with the instance
 * state.
 */
package app.icons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MaterialDrawerActivity extends BaseActivity implements DrawerLayout.DrawerListener, DrawerTracker.DrawerCallbacks {

    /**
     * The activity that NavUtils.navigateUpTo targets when usesActivityNavigation is set. It is
     * static, so one value serves every instance.
     */
    private static Class<? extends Activity> sActivityClass;

    protected DrawerTracker drawerTracker;

    /**
     * Together with currentFragment and currentFragmentItemId, this lets selectDrawerItem see that
     * the requested item's fragment is already showing.
     */
    private boolean fragmentShown = false;
    private Fragment currentFragment;
    /**
     * -1 matches no item id, not even the divider's 0.
     */
    private int currentFragmentItemId = -1;


    private int statusBarHeight;
    private boolean usesActivityNavigation = false;
    private Toolbar toolbar;
    protected DrawerLayout drawerLayout;
    private DrawerContainer drawerContainer;
    protected ListView drawerList;
    protected ActionBarDrawerToggle drawerToggle;
    private DrawerAdapter drawerAdapter;
    /**
     * The id of the selected item. Values of 0 or below are not reselected on restore.
     */
    private int currentItemId = 0;
    /**
     * The adapter index of currentItemId. It is used to check the row and to look up its title.
     */
    private int currentPosition = 0;
    private boolean drawerIndicatorEnabled = true;
    private InsetsHandler insetsHandler;
    private float toolbarElevation = -1;
    private boolean toolbarTransparent = false;
    private boolean contentBehindStatusBar = false;

    public static void setActivityClass(Class<? extends Activity> activityClass) {
        sActivityClass = activityClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the activity so that DrawerItemsChangedEvent reaches
        // onEventMainThread. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreInstanceState; "current_item" is also
        // the extra that onNewIntent reads.
        outState.putInt("current_item", currentItemId);
        outState.putBoolean("isToolbarTransparent", toolbarTransparent);
        outState.putBoolean("isContentBehindStatusBar", contentBehindStatusBar);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("current_item")) {
            currentItemId = savedInstanceState.getInt("current_item");
            if (currentItemId > 0) {
                // With forced set, the fragment is replaced whenever the same-fragment checks
                // fail, even if a tagged fragment exists and the position equals selectedPosition.
                selectDrawerItem(currentItemId, true);

                // The title is looked up by currentPosition in ProjectConfiguration's list, which
                // assumes that list is in the same order as the adapter.
                updateActionBar(ProjectConfiguration.getInstance().getDrawerItems().get(currentPosition).getTitleRes());
            }
        }
        // These are read after selectDrawerItem, so the saved flags override the ones it took from
        // the item.
        toolbarTransparent = savedInstanceState.getBoolean("isToolbarTransparent", false);
        contentBehindStatusBar = savedInstanceState.getBoolean("isContentBehindStatusBar", false);
        updateToolbarLayout();
        updateStatusBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Items are matched by id rather than position, so the extra stays valid when the adapter
        // order changes.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("current_item")) {
            final int itemIdToBeSelected = intent.getExtras().getInt("current_item");
            DrawerItem drawerItem = null;
            for (int i = 0; i < drawerAdapter.getCount(); i++) {
                DrawerItem candidate = drawerAdapter.getItem(i);
                if (candidate.getId() == itemIdToBeSelected) {
                    drawerItem = candidate;
                    break;
                }
            }
            if (drawerItem == null) {
                Logger.forTag("MaterialDrawerActivity").error("selectDrawerItem: DrawerItem is null");
                return;
            }
            // An item that starts an activity or opens a URL handles the tap itself. Only other
            // items are selected, and with forced false their fragment is replaced only when
            // needed.
            boolean launched = drawerItem.launch(this);
            if (!launched) {
                selectDrawerItem(drawerItem.getId(), false);
            }
        }
    }

    private void updateActionBar(int titleRes) {
        ActionBar actionBar = getSupportActionBar();
        // Title resource 0 shows the app logo in place of a title.
        if (titleRes == 0) {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setLogo(ResourceIds.Drawables.logo);
            actionBar.setSubtitle(null);
        } else {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(titleRes);
            actionBar.setSubtitle(null);

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        drawerTracker.onOpened();

        InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // getCurrentFocus is null when nothing has focus; in that case there is no keyboard window
        // token to hide.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrawerItemsChangedEvent drawerItemsChangedEvent) {
        // Rebuilds the adapter from the shared configuration and reselects by id. If the current
        // id is gone, selectDrawerItem falls back to the first item.
        ArrayList<DrawerItem> drawerItems = ProjectConfiguration.getInstance().getDrawerItems();
        drawerAdapter.clear();
        drawerAdapter.addAll(drawerItems);
        drawerAdapter.notifyDataSetChanged();
        selectDrawerItem(currentItemId, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null) {
            // When the toggle consumes the home press to open or close the drawer, the event stops
            // here.
            if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void selectDrawerItem(int itemId, boolean forced) {
        // With no adapter or no items there is nothing to select, and the state is left untouched.
        if (drawerAdapter == null || drawerAdapter.isEmpty()) {
            return;
        }
        // Kept so that an existing fragment is reused only when the id has not changed.
        final int previousItemId = currentItemId;
        currentItemId = itemId;
        DrawerItem drawerItem = null;
        for (int i = 0; i < drawerAdapter.getCount(); i++) {
            DrawerItem candidate = drawerAdapter.getItem(i);
            if (candidate.getId() == currentItemId) {
                drawerItem = candidate;
                currentPosition = i;
                break;
            }
        }

        // An unknown id falls back to position 0. For example, asking for id 7 from a list without
        // it selects item 0 and stores that item's id.
        if (drawerItem == null) {
            drawerItem = drawerAdapter.getItem(0);
            currentItemId = drawerItem.getId();
            currentPosition = 0;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_current_drawer");

        // The fragment already in the container is reused when its class matches the item and the
        // id is unchanged.
        boolean isSameInstanceOldFragment = fragment != null && fragment.getClass().getName().equals(drawerItem.getFragmentClassName()) && previousItemId == currentItemId;
        boolean isSameNewFragment = fragmentShown && currentFragment != null && currentFragment.getClass().getName().equals(drawerItem.getFragmentClassName()) && currentFragmentItemId == drawerItem.getId();

        // When the fragment is already showing, only the list highlight is resynced and the drawer
        // closed; the toolbar flags and title are left as they are.
        if (isSameInstanceOldFragment || isSameNewFragment) {
            //everything is set up
            this.drawerAdapter.selectedPosition = currentPosition;
            this.drawerAdapter.notifyDataSetChanged();
            this.drawerList.setItemChecked(currentPosition, true);
            this.drawerLayout.closeDrawer(drawerContainer);
            return;
        }

        // Set before the branch, so onSaveInstanceState records the new item's style even when no
        // fragment is replaced.
        toolbarTransparent = drawerItem.isToolbarTransparent();
        contentBehindStatusBar = drawerItem.isContentBehindStatusBar();

        if (usesActivityNavigation) {
            Intent intent = new Intent(this, sActivityClass);
            // The original itemId is passed, not the fallback id chosen above.
            intent.putExtra("current_item", itemId);
            NavUtils.navigateUpTo(this, intent);
        } else {

            // The fragment is replaced when forced, when no tagged fragment exists, or when the
            // position differs from the adapter's last selection. This is compared before
            // selectedPosition is updated below.
            if (forced || fragment == null || currentPosition != this.drawerAdapter.selectedPosition) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // commitAllowingStateLoss lets this run after the state has been saved without
                // throwing, though the change may then be lost.
                fragmentManager.beginTransaction().replace(ResourceIds.Ids.activity_material_drawer_fragment, drawerItem.createFragment(this), "fragment_current_drawer").commitAllowingStateLoss();
                updateActionBar(drawerItem.getTitleRes());
                updateStatusBar();
                updateToolbarLayout();

            }
        }

        // This always runs, including in activity-navigation mode, so the highlighted row follows
        // currentPosition.
        this.drawerAdapter.selectedPosition = currentPosition;
        this.drawerAdapter.notifyDataSetChanged();
        this.drawerList.setItemChecked(currentPosition, true);
        this.drawerLayout.closeDrawer(drawerContainer);
    }

    private void updateToolbarLayout() {
        // Skipped until both the toolbar and the content layout exist.
        if (toolbar == null || contentLayout == null) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (toolbarTransparent) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            // Passing 0 removes the BELOW rule, so the content starts at the top under the
            // transparent toolbar.
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            toolbar.setBackgroundColor(getResources().getColor(ResourceIds.Colors.primary));
            params.addRule(RelativeLayout.BELOW, ResourceIds.Ids.activity_material_drawer_toolbar);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        contentLayout.setLayoutParams(params);
    }

    private void updateStatusBar() {
        // Below API 21 the method returns at once, so neither the window flags nor the toolbar
        // margin are touched.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        if (contentBehindStatusBar) {
            // Lets the content draw under the status bar while keeping the layout stable.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        if (drawerLayout != null && insetsHandler != null) {
            if (contentBehindStatusBar) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                drawerLayout.setStatusBarBackgroundColor(getResources().getColor(ResourceIds.Colors.status_bar_scrim));
                // The top inset is turned off because the content is meant to sit under the status
                // bar.
                insetsHandler.setApplyTopInset(false);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                drawerLayout.setStatusBarBackgroundColor(getResources().getColor(ResourceIds.Colors.primary));
                insetsHandler.setApplyTopInset(true);
            }
        }


        if (toolbar != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            if (contentBehindStatusBar) {
                // Moves the toolbar down below the status bar when the content draws behind it.
                params.topMargin = statusBarHeight;
            } else {
                params.topMargin = 0;
            }
            toolbar.setLayoutParams(params);
        }
    }
}
