package com.dradatro.android.common.ui.activities.base;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's screens: an ActionBarSherlock fragment activity.
 */
public abstract class DradatroBaseFragmentActivity extends SherlockFragmentActivity {
}
