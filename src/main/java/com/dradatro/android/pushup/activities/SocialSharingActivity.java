/*
 * Reads the "newRecord" extra to pick the title and message, and fills the stored record, worded
 * as repetitions, into the message. The share button sends that same message as plain text.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;
import com.dradatro.android.situp.pro.R;

/**
 * Shown after a finished workout: a new record (extra "newRecord") or the standing record, to
 * share.
 */
public class SocialSharingActivity extends DradatroBaseFragmentActivity
{
    /**
     * Kept after onCreate so that onShareClick sends exactly the text the screen shows.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_sharing);
        // Defaults to false, so without the extra the screen shows the standing-record text.
        boolean newRecord = getIntent().getBooleanExtra("newRecord", false);
        String record = VoiceFeedbackUtils.getRepetitionsText(this, DataManager.getInstance(this).getRecord());
        ((TextView) findViewById(R.id.sharing_txt_title)).setText(newRecord ? R.string.sharing_new_record
            : R.string.sharing_well_done);
        // The record text is the format argument of whichever message string is chosen.
        message = getString(newRecord ? R.string.sharing_new_record_text : R.string.sharing_record_text, record);
        ((TextView) findViewById(R.id.sharing_txt_result)).setText(message);
    }

    public void onShareClick(View view)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // createChooser shows the app picker every time rather than using a default app.
        startActivity(Intent.createChooser(intent, getString(R.string.sharing_share)));
    }
}
