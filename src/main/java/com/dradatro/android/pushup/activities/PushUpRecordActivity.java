/*
 * Runs an open-ended record workout in which each tap counts a push-up, and a set is treated as
 * ended 7000 ms after its last tap. onCountTap drives the state. With no set running and no
 * countdown, a tap starts a countdown from 3. With the countdown at 1 or less, a tap logs the
 * pause and calls startSet. During a set, a tap updates the current set view and re-arms a 7000 ms
 * delayed message. startPause and startSet both increment setNumber, so sets and pauses share one
 * sequence of step numbers. finishSet stores each set and the running record, and onBackPressed
 * saves the totals and leaves for the next screen.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.events.workout.CountdownEvent;
import com.dradatro.android.pushup.events.workout.CurrentRecordEvent;
import com.dradatro.android.pushup.events.workout.PauseStartedEvent;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.model.StepType;
import com.dradatro.android.pushup.model.WorkoutType;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.R;

import gueei.binding.Binder;

public class PushUpRecordActivity extends PushUpActivity
{
    /**
     * True from the tap that starts a countdown until the tap that ends it; while true, taps are
     * not counted and isReadyToFinish reports false.
     */
    private boolean countingDown;

    /**
     * Message 0 is posted 7000 ms after each counted tap and removed on the next tap or when
     * leaving; startPause and finishSet subtract the same 7000 ms from their timestamps.
     */
    private final DelayHandler handler = new DelayHandler(this);

    /**
     * Stored record read just before the session starts in finishSet, so it excludes this workout;
     * it stays -1 in the free version, where onBackPressed never uses it.
     */
    private int bestRecord = -1;

    @Override
    protected final void prepareViews()
    {
        VoiceFeedbackUtils.applyTypeface(contentView);
        super.prepareViews();
    }

    @Override
    protected final void resetViews()
    {
        super.resetViews();
        titleSwitcher.setCurrentText(getString(R.string.i_am_done).toUpperCase());
        counterText.setText(String.valueOf(0));
        // The single set view added below is the container's only child, hence index 0; each
        // startPause then appends an arrow and a set view.
        childIndex = 0;
        currentSetView = (TextView) inflater.inflate(R.layout.push_up_set_item, null, false);
        setsContainer.addView(currentSetView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
        currentSetView.setText(String.valueOf(0));
        subText.setText(getString(R.string.tap_to_continue).toUpperCase());
    }

    @Override
    protected final View createContentView()
    {
        if (contentView == null)
        {
            contentView = Binder.bindView(this, Binder.inflateView(this, R.layout.activity_push_up, null, false),
                PushUpViewModel.getInstance().getMainViewModel());
        }

        return contentView;
    }

    @Override
    protected final boolean onCountTap(int count)
    {
        if (isWorkoutFinished())
        {
            return true;
        }
        // First tap, or first tap during a pause: begins a countdown from 3 and hides the hint,
        // and no push-up is counted.
        if (!running && !countingDown)
        {
            this.countingDown = true;
            countdown = 3;
            counterText.setText(getCountdownText(countdown));
            subText.setVisibility(View.GONE);
            EventManager.getInstance().fire(new CountdownEvent(countdown));
            startTimer();
        }
        else
        {
            // A tap while no set runs and the countdown is at 1 or less ends the countdown and the
            // pause together; onAutoTap delivers such a tap with count 1.
            if (countdown <= 1 && !running)
            {
                countingDown = false;
                stopTimer();
                resetTimerView();

                // how long was the pause
                long now = System.currentTimeMillis();
                // Example: setStartTime 12,400 ms ago gives a 12-second step while pauseTime grows
                // by 12,400, so pauseTime is kept in milliseconds and the step in whole seconds.
                int seconds = (int) ((now - setStartTime) / 1000L);
                pauseTime += (int) (now - setStartTime);

                // add the pause (the free version logs no step)
                if (isPro)
                {
                    dataManager.addStep(viewModel.getMainViewModel().getSession().getId(), setNumber,
                        StepType.PAUSE, seconds, setStartTime, now);
                }

                startSet();
            }
            else if (!countingDown && !super.onCountTap(count))
            {
                currentSetView.setText(String.valueOf(currentCount));
                currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
                currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);

                // restart the timer
                handler.removeMessages(0);
                // Removing before re-posting keeps a single pending message, so the 7000 ms always
                // run from the latest tap.
                handler.sendEmptyMessageDelayed(0, 7000);
            }
        }
        return true;
    }

    /**
     * Appends an arrow and a fresh set view showing 0, switches the counter to pause styling, and
     * numbers the pause as its own step. childIndex grows by 2 because one arrow and one set view
     * were added. Clearing running lets the next tap start a countdown in onCountTap.
     */
    void startPause()
    {
        arrowView = createArrowView();
        currentSetView = (TextView) inflater.inflate(R.layout.push_up_set_item, null, false);
        setsContainer.addView(arrowView);
        setsContainer.addView(currentSetView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
        currentSetView.setText(String.valueOf(0));
        arrowView.setImageResource(R.drawable.arrow_pause_active);
        counterText.setTextAppearance(getApplicationContext(), R.style.push_up_counter_pause_text);
        counterText.setTypeface(VoiceFeedbackUtils.getTypeface(this));
        detailText.setVisibility(View.GONE);
        subText.setVisibility(View.VISIBLE);
        subText.setText(getString(R.string.tap_to_continue).toUpperCase());
        recordLayout.setVisibility(View.GONE);
        setsScrollView.scrollTo(setsScrollView.getWidth(), 0);
        childIndex += 2;
        animateCounter(currentCount, 0, R.string.pause, 300, false);
        EventManager.getInstance().fire(new PauseStartedEvent());
        setNumber++;
        running = false;
        // the pause began when the inactivity timeout started
        setStartTime = System.currentTimeMillis() - 7000L;
    }

    /**
     * Marks the current set view active, resets the counter to 0 and stamps setStartTime. The pro
     * build also shows recordValue, which finishSet refreshed after the previous set.
     */
    private void startSet()
    {
        currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
        currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
        if (arrowView != null)
        {
            arrowView.setImageResource(R.drawable.arrow_pause);
        }
        counterText.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
        counterText.setTypeface(VoiceFeedbackUtils.getTypeface(this));
        detailText.setVisibility(View.VISIBLE);
        detailText.setText(VoiceFeedbackUtils.formatTime(this, 0));
        subText.setVisibility(View.GONE);
        if (isPro)
        {
            recordLayout.setVisibility(View.VISIBLE);
            recordText.setText(String.valueOf(recordValue));
        }
        setNumber++;
        running = true;
        currentCount = 0;
        counterText.setText(String.valueOf(currentCount));
        setStartTime = System.currentTimeMillis();
    }

    final void finishSet()
    {
        this.stopTimer();

        // Only the first finished set (setNumber 1) starts the RECORD session, so nothing is
        // stored before a set completes and bestRecord is taken before this workout can change it.
        if (this.isPro && this.setNumber == 1)
        {
            this.bestRecord = dataManager.getRecord();
            this.startSession(WorkoutType.RECORD, 0);
        }

        if (this.isPro)
        {
            // The set's end is backdated by the 7000 ms waited after the last tap, so that wait is
            // not counted in the set.
            dataManager.addStep(viewModel.getMainViewModel().getSession().getId(), setNumber,
                StepType.SET, currentCount, setStartTime,
                System.currentTimeMillis() - 7000L);
        }

        totalCount += currentCount;

        // Example: stored record 25; a pro set of 30 writes 30 as the session's best set (other
        // totals 0) and sets recordValue to 30; a set of 20 leaves recordValue 25. The free
        // version always takes the stored record.
        int record = dataManager.getRecord();
        if (isPro && currentCount > record)
        {
            // update the record in the db
            dataManager.updateSession(viewModel.getMainViewModel().getSession().getId(), 0, currentCount, 0, 0,
                0L);
            recordValue = currentCount;
        }
        else
        {
            recordValue = record;
        }

        // Highest single set in this workout, saved with the session and compared with bestRecord
        // on exit.
        if (currentCount > bestSet)
        {
            bestSet = currentCount;
        }
    }

    public void onDoneClick(View view)
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // Nothing done yet: clean up and return to MainActivity without saving.
        if (isWorkoutEmpty())
        {
            cleanUp();
            TaskStackBuilder.create(getApplicationContext()).addNextIntent(new Intent(getApplicationContext(), MainActivity.class)).startActivities();
            finish();
        }
        else
        {
            // Cancel the pending message so it cannot end a set after leaving; a running set is
            // finished first so its count reaches totalCount.
            handler.removeMessages(0);
            if (running)
            {
                finishSet();
            }
            // A workout totalling zero is not written and does not lead to the sharing screen.
            boolean saved = (totalCount != 0);
            if (saved)
            {
                int calories = VoiceFeedbackUtils.calculateCalories(totalCount);

                long sessionId = viewModel.getMainViewModel().getSession().getId();
                long endTime = System.currentTimeMillis();

                dataManager.updateSession(sessionId, totalCount, bestSet, pauseTime, calories, endTime);
                DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());
            }

            boolean newRecord = bestRecord < bestSet;
            if (isPro && newRecord)
            {
                PushUpViewModel.getInstance().getMainViewModel().newRecord.set(true);
            }
            // Pro with a saved workout goes to sharing, the free version always goes to
            // GoProActivity, and pro with nothing saved returns to MainActivity.
            if (isPro && saved)
            {
                Intent intent = new Intent(getApplicationContext(), SocialSharingActivity.class);
                intent.putExtra("newRecord", newRecord);
                startActivity(intent);
            }
            else if (!isPro)
            {
                startActivity(new Intent(this, GoProActivity.class));
            }
            else
            {
                TaskStackBuilder.create(getApplicationContext()).addNextIntent(new Intent(getApplicationContext(), MainActivity.class)).startActivities();
            }
            finish();
        }
    }

    @Override
    protected final boolean isReadyToFinish()
    {
        // Finishing is allowed at any time except during a countdown.
        return !countingDown;
    }

    @Override
    protected final boolean isSetRunning()
    {
        return running;
    }

    @Override
    protected final void onAutoTap()
    {
        // A synthetic tap of count 1 goes through the same path as a user tap.
        onCountTap(1);
    }

    @Override
    protected final void onWorkoutStarted()
    {
        super.onWorkoutStarted();
        startSet();
        // Checks the stored record, but the event carries recordValue.
        if (isPro && DataManager.getInstance(this).getRecord() > 0)
        {
            EventManager.getInstance().fire(new CurrentRecordEvent(recordValue));
        }
    }

    @Override
    protected final boolean isRecordMode()
    {
        return true;
    }
}
