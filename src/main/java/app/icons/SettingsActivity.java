/*
 * Adds a single settings fragment to the activity's content view on first creation, chosen by
 * class name from the intent.
 */
package app.icons;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Hosts one settings fragment: the one whose class name is in the "showFragment" extra, else
 * SettingsFragment.
 */
public class SettingsActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The extra must name a Fragment subclass, because Fragment.instantiate creates it
            // through its public no-argument constructor.
            String fragmentName = getIntent().getStringExtra("showFragment");
            if (fragmentName == null) {
                fragmentName = SettingsFragment.class.getName();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, Fragment.instantiate(this, fragmentName))
                    .commit();
        }
    }
}
