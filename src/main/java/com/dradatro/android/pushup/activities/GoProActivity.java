/*
 * Shows the go-pro layout and opens the pro store link that ProConfig gives when onGoProClick is
 * called.
 */
package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.view.View;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;

/**
 * Offers the pro version through its store link.
 */
public class GoProActivity extends DradatroBaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_pro);
    }

    /**
     * Public with a single View parameter, which is the signature Android needs for a click
     * handler named in a layout's android:onClick.
     */
    public void onGoProClick(View view)
    {
        CommonUtils.openLink(this, ProConfig.getInstance().getGoProLink());
    }
}
