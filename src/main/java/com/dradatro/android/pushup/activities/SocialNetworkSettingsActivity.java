/*
 * Builds a vertical list in code, with no layout file, holding one checkbox per social network.
 * Each box is keyed by a network name. Its state is read from SocialAccounts when the screen is
 * created and written back on every change.
 */
package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dradatro.android.common.social.SocialAccounts;
import com.dradatro.android.situp.pro.R;

/**
 * Lists the social network accounts; ticking one connects it, unticking disconnects it.
 */
public class SocialNetworkSettingsActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.settings_social_accounts);
        LinearLayout accounts = new LinearLayout(this);
        accounts.setOrientation(LinearLayout.VERTICAL);
        // "facebook" and "twitter" are the keys under which SocialAccounts reads and stores each
        // connection.
        accounts.addView(createAccountBox("facebook", R.string.facebook));
        accounts.addView(createAccountBox("twitter", R.string.twitter));
        setContentView(accounts);
    }

    /**
     * network is final so that the anonymous listener can capture it; each box writes only its own
     * network.
     */
    private CheckBox createAccountBox(final String network, int label) {
        CheckBox box = new CheckBox(this);
        box.setText(label);
        // The box is checked before the listener is attached, so showing the stored state does not
        // call setConnected.
        box.setChecked(SocialAccounts.isConnected(this, network));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SocialAccounts.setConnected(SocialNetworkSettingsActivity.this, network, isChecked);
            }
        });
        return box;
    }
}
