/*
 * Each listener knows only whether its day is available. An available day's id is read from the
 * clicked row's text and passed to chooseTrainingDay.
 */
package com.dradatro.android.pushup.activities;

import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;

/**
 * A day of the training-day chooser: an available day is chosen by the id its row shows; a locked
 * one leads to the go-pro link.
 */
class TrainingDayClickListener implements View.OnClickListener {
    private final TrainingDayChooseActivity activity;
    private final boolean active;

    TrainingDayClickListener(TrainingDayChooseActivity activity, boolean active) {
        this.activity = activity;
        this.active = active;
    }

    @Override
    public void onClick(View v) {
        if (!active) {
            CommonUtils.openLink(activity, ProConfig.getInstance().getGoProLink());
            return;
        }

        // The id comes from the row's text view rather than the row's position; text that is not
        // an integer makes parseInt throw NumberFormatException.
        TextView idView = (TextView) v.findViewById(R.id.training_day_choose_day_item_txt_day_id);
        activity.chooseTrainingDay(Integer.parseInt(idView.getText().toString()));
    }
}
