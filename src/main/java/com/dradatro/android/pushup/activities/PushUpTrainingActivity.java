/*
 * Runs a workout that follows the current training plan. Each plan entry is either a set with a
 * target count that taps bring to zero, or a pause whose value seeds the countdown. setNumber
 * counts the entries started so far and also serves as the index of the next entry. startNextSet
 * and startPause each start an entry and increment it, while finishCurrentSet and endPause record
 * what just ended. Message 0 on the handler moves the workout on; it is posted on start, when a
 * set reaches zero, and on done or back at the end. On the last set finishCurrentSet saves the
 * session, advances the plan's day or stage, schedules the next reminder and opens the sharing
 * screen.
 */
package com.dradatro.android.pushup.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.notification.CalendarEntry;
import com.dradatro.android.common.notification.NotificationScheduler;
import com.dradatro.android.common.ui.layout.DialogHelper;
import shared.Logger;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.data.TrainingPlan;
import com.dradatro.android.pushup.data.TrainingSet;
import com.dradatro.android.pushup.events.workout.LastSetEvent;
import com.dradatro.android.pushup.events.workout.PauseStartedEvent;
import com.dradatro.android.pushup.events.workout.SetStartedEvent;
import com.dradatro.android.pushup.events.workout.StageUpgradedEvent;
import com.dradatro.android.pushup.model.StepType;
import com.dradatro.android.pushup.model.WorkoutType;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;

import gueei.binding.Binder;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PushUpTrainingActivity extends PushUpActivity
{
    TrainingPlan trainingPlan;
    /**
     * Set once the final set's count reaches zero; from then on, done and back finish the workout
     * instead of offering to abort.
     */
    private boolean lastSetReady;
    /**
     * Counts every plan entry, sets and pauses alike, so setNumber == totalSets marks the last
     * entry.
     */
    int totalSets;
    TrainingSet currentSet;
    /**
     * True from startPause until endPause.
     */
    boolean paused = false;
    /**
     * Stored record from before this workout, compared with bestSet to flag a new record; reset to
     * -1 once the workout ends.
     */
    int previousRecord = -1;
    private final TrainingHandler handler = new TrainingHandler(this);

    /**
     * One listener instance shared by the skip button that each startPause inflates.
     */
    final View.OnClickListener skipListener = new SkipClickListener(this);

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // Captured before any set is stored, so it cannot include this workout.
        previousRecord = dataManager.getRecord();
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
    protected final void prepareViews()
    {
        VoiceFeedbackUtils.applyTypeface(contentView);
        super.prepareViews();

        if (!ProConfig.getInstance().isFullVersion())
        {
            // The free version is pinned to plan 1, stage 1, day 1 before the plan is read, so it
            // always loads that plan.
            dataManager.setTrainingProgress(1L, 1, 1);  
        }

        trainingPlan = dataManager.getCurrentTrainingPlan();
        recordReached = false;
    }

    /**
     * Builds the strip of set views from the plan: only SET entries get a view, and every set
     * after the first is preceded by an arrow. Example: [SET 10, PAUSE 60, SET 8] gives children
     * set 10, arrow, set 8, with totalSets 3 and the counter starting at 10.
     */
    @Override
    protected final void resetViews()
    {
        super.resetViews();
        titleSwitcher.setCurrentText(getString(R.string.abort).toUpperCase());
        List<TrainingSet> trainingSets = trainingPlan.getSets();
        int setViewCount = 0;
        for (int i = 0; i < trainingSets.size(); i++)
        {
            TrainingSet set = trainingSets.get(i);
            if (set.getType() == StepType.SET)
            {
                TextView setItemView = (TextView) inflater.inflate(R.layout.push_up_set_item, null, false);
                setItemView.setText(String.valueOf(set.getValue()));
                // The first set view becomes current at child 0, and the counter starts at that
                // set's target.
                if (setViewCount == 0) // first set
                {
                    currentSetView = setItemView;
                    childIndex = 0;
                    currentCount = set.getValue();
                    counterText.setText(String.valueOf(currentCount));
                }
                else 
                {
                    // add the arrow
                    setsContainer.addView(createArrowView());
                }
                setsContainer.addView(setItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
                setViewCount++;
            }
            totalSets++;
        }
        currentSet = trainingPlan.getSets().get(0);
    }

    @Override
    protected final boolean onCountTap(int count)
    {
        // Plan handling runs only when super.onCountTap returns false.
        if (!super.onCountTap(count))
        {
            if (currentCount == 0)
            {
                // the current set is done
                if (setNumber != totalSets)
                {
                    // setNumber equals the number of entries started, so it indexes the next one;
                    // after the first set it is 1, selecting entry 1.
                    TrainingSet next = trainingPlan.getSets().get(setNumber);
                    if (next.getType() == StepType.SET) // start after 500 ms
                    {
                        counterText.setClickable(false);
                        // Another set follows directly, so the next step waits 500 ms with the
                        // counter unclickable; a pause follows at once.
                        handler.sendEmptyMessageDelayed(0, 500);
                    }
                    else
                    {
                        handler.sendEmptyMessage(0);
                    }
                }
                else if (setNumber == totalSets)
                {
                    // The last set reached zero: its count is reset to the target, the finish view
                    // and done title appear, and later taps keep updating the set view below.
                    lastSetReady = true;
                    currentCount = currentSet.getValue();
                    counterText.setText(String.valueOf(currentCount));
                    finishView.setVisibility(View.VISIBLE);
                    titleSwitcher.setText(getString(R.string.i_am_done).toUpperCase());
                    EventManager.getInstance().fire(new LastSetEvent());
                }
            }

            if (setNumber == totalSets)
            {
                currentSetView.setText(String.valueOf(currentCount));
            }

            if (lastSetReady)
            {
                subText.setVisibility(View.GONE);
            }
        }

        return true;
    }

    @Override
    protected final boolean isSetRunning()
    {
        return running;
    }

    @Override
    protected final void onAutoTap()
    {
        // Unlike the record screen, an automatic tap moves the workout on instead of counting.
        handler.sendEmptyMessage(0);
    }

    public void onDoneClick(View view)
    {
        // Once the last set is ready, done finishes through the handler after 500 ms; otherwise it
        // behaves like back and offers to abort.
        if (setNumber == totalSets && lastSetReady)
        {
            counterText.setClickable(false);
            handler.sendEmptyMessageDelayed(0, 500);
        }
        else
        {
           onBackPressed();
        }
    }

    @Override
    protected final boolean isReadyToFinish()
    {
        return lastSetReady;
    }

    /**
     * Starts the pause entry at index setNumber. The set just finished and its following arrow are
     * the children at childIndex and childIndex + 1. Adding 2 moves childIndex to the next set
     * view for startNextSet. The pause value becomes the countdown, and a skip button is inflated
     * into the button panel and read back as its second child.
     */
    void startPause()
    {
        paused = true;
        currentSet = trainingPlan.getSets().get(setNumber);
        currentSetView = (TextView) setsContainer.getChildAt(childIndex);
        arrowView = (ImageView) setsContainer.getChildAt(childIndex + 1);
        arrowView.setImageResource(R.drawable.arrow_pause_active);
        counterText.setTextAppearance(getApplicationContext(), R.style.push_up_counter_pause_text);
        counterText.setTypeface(VoiceFeedbackUtils.getTypeface(this));
        detailText.setVisibility(View.GONE);
        subText.setVisibility(View.VISIBLE);
        subText.setText(getString(R.string.pause).toUpperCase());
        subText.setTextAppearance(this, R.style.push_up_counter_subtext_accent);
        subText.setTypeface(VoiceFeedbackUtils.getTypeface(this));
        recordLayout.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        setsScrollView.scrollTo(setsScrollView.getWidth(), 0);
        childIndex += 2;
        countdown = currentSet.getValue();
        animateCounter(0, countdown - 1, countdown, 700, true);

        // show the skip button
        inflater.inflate(R.layout.button_panel_item, buttonPanel, true);
        Button skipButton = (Button) buttonPanel.getChildAt(1);
        skipButton.setText(getString(R.string.skip_pause).toUpperCase());
        skipButton.setOnClickListener(skipListener);
        startTimer();
        EventManager.getInstance().fire(new PauseStartedEvent());
        setNumber++;
        running = false;
        setStartTime = System.currentTimeMillis();
    }

    /**
     * Removes the panel's last child, which is the skip button startPause appended; the null check
     * covers an empty panel.
     */
    void endPause()
    {
        stopTimer();
        resetTimerView();
        View skipButton = buttonPanel.getChildAt(buttonPanel.getChildCount() - 1);
        if (skipButton != null)
        {
            buttonPanel.removeView(skipButton);
        }

        // how long was the pause
        long now = System.currentTimeMillis();
        // Example: a 65,300 ms pause is logged as 65 seconds and adds 65,300 to pauseTime, so
        // pauseTime stays in milliseconds. The step uses the setNumber already advanced by
        // startPause.
        int seconds = (int) ((now - setStartTime) / 1000L);
        pauseTime += (int) (now - setStartTime);
        dataManager.addStep(viewModel.getMainViewModel().getSession().getId(), setNumber,
            StepType.PAUSE, seconds, setStartTime, now);
        paused = false;
    }

    /**
     * Starts the entry at index setNumber, loads its target into the counter and marks its view
     * active; the view's index was moved forward by the previous startPause.
     */
    void startNextSet()
    {
        Logger.forTag("dradatroFitnessApps").debug("startPushUps");
        currentSet = trainingPlan.getSets().get(setNumber);
        currentCount = currentSet.getValue();
        EventManager.getInstance().fire(new SetStartedEvent(currentCount));
        currentSetView = (TextView) setsContainer.getChildAt(childIndex);
        currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
        currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
        if (arrowView != null)
        {
            arrowView.setImageResource(R.drawable.arrow_pause);
        }
        counterText.setText(String.valueOf(currentCount));
        counterText.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
        counterText.setTypeface(VoiceFeedbackUtils.getTypeface(this));
        detailText.setVisibility(View.VISIBLE);
        detailText.setText(VoiceFeedbackUtils.formatTime(this, 0));
        subText.setVisibility(View.VISIBLE);
        subText.setText(getString(R.string.to_go).toUpperCase());
        subText.setTextAppearance(this, R.style.push_up_counter_subtext);
        subText.setTypeface(VoiceFeedbackUtils.getTypeface(this));
        recordLayout.setVisibility(View.VISIBLE);
        recordText.setText(String.valueOf(recordValue));
        animateCounter(0, currentCount, 0, 500, false);
        setNumber++;
        running = true;
        // recordReached is set only when the last entry starts while recordValue is at least 20.
        if (setNumber == totalSets && recordValue >= 20)
        {
            recordReached = true;
        }
        setStartTime = System.currentTimeMillis();
    }

    /**
     * Stores the set that just ended and returns true when more entries follow; on the last entry
     * it saves everything, leaves the screen and returns false.
     */
    boolean finishCurrentSet()
    {
        boolean moreSetsLeft = false;
        Logger.forTag("dradatroFitnessApps").debug("finishPushUps");
        stopTimer();
        // The first finished set starts the TRAINING session, so the session exists only after one
        // set; previousRecord is refreshed just before.
        if (setNumber == 1)
        {
            previousRecord = dataManager.getRecord();
            startSession(WorkoutType.TRAINING, trainingPlan.getId());
        }
        if (setNumber == totalSets)
        {
            // last set: save the session and advance the training plan
            long sessionId = viewModel.getMainViewModel().getSession().getId();
            // The last set adds the tapped currentCount, whereas earlier sets add their plan
            // value.
            totalCount += currentCount;
            int calories = VoiceFeedbackUtils.calculateCalories(totalCount);
            if (currentCount > bestSet)
            {
                bestSet = currentCount;
            }
            dataManager.updateSession(sessionId, totalCount, bestSet, pauseTime, calories, System.currentTimeMillis());
            dataManager.addStep(sessionId, setNumber, StepType.SET, currentCount, setStartTime,
                System.currentTimeMillis());
            int dayCount = dataManager.getDayCount(dataManager.getCurrentStageId());
            boolean stageUpgraded;
            // Example: finishing day 5 of a 5-day stage. If that stage is the plan's last by
            // number, progress moves to day 6 of the same stage and both flags are set. Otherwise
            // only stageUpgraded is set here. Either way StageUpgradedEvent fires below.
            if (trainingPlan.getDay() + 1 > dayCount)
            {
                int stageCount = dataManager.getStageCount(dataManager.getCurrentPlanId());
                if (dataManager.getStage(trainingPlan.getStageId()).getNumber() + 1 > stageCount)
                {
                    dataManager.setTrainingProgress(dataManager.getCurrentPlanId(), dataManager.getCurrentStageId(),
                        trainingPlan.getDay() + 1);
                    viewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(true);
                    viewModel.getSettingsViewModel().getAppSettings().trainingPlanCompleted.set(true);
                }
                else
                {
                    viewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(true);
                }
                stageUpgraded = true;
            }
            else
            {
                // Normal case: move to the next day of the same stage.
                dataManager.setTrainingProgress(dataManager.getCurrentPlanId(), dataManager.getCurrentStageId(),
                    trainingPlan.getDay() + 1);
                stageUpgraded = false;
            }
            DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());

            // schedule the reminder for the next training day
            NotificationSettings notificationSettings = PushUpViewModel.getInstance().getSettingsViewModel()
                .getNotificationSettings();
            if (ProConfig.getInstance().isNotificationsAvailable()
                && notificationSettings.notificationEnabled.get().booleanValue())
            {
                int restDays = trainingPlan.getRestDays();
                Calendar notificationTime = notificationSettings.notificationTime.get();
                // Today at the chosen hour and minute, plus the plan's rest days. Example: time
                // 18:30 with 1 rest day gives tomorrow 18:30:00.000.
                Calendar reminderTime = Calendar.getInstance();
                reminderTime.set(Calendar.HOUR_OF_DAY, notificationTime.get(Calendar.HOUR_OF_DAY));
                reminderTime.set(Calendar.MINUTE, notificationTime.get(Calendar.MINUTE));
                reminderTime.set(Calendar.SECOND, 0);
                reminderTime.set(Calendar.MILLISECOND, 0);
                reminderTime.add(Calendar.DAY_OF_MONTH, restDays);
                String title = String.format(getString(R.string.notification_title),
                    VoiceFeedbackUtils.getExerciseLabel(this, 1));
                String text = getString(R.string.notification_text);
                NotificationScheduler scheduler = new NotificationScheduler(getApplicationContext());
                scheduler.setContent(title, text, Splashscreen.class);
                scheduler.enableSound();
                if (notificationSettings.notificationVibration.get().booleanValue())
                {
                    scheduler.enableVibration();
                }
                scheduler.setTrainingActivity(PushUpTrainingActivity.class);
                scheduler.setRecordActivity(PushUpRecordActivity.class);
                scheduler.schedule(reminderTime.getTimeInMillis());
                if (notificationSettings.notificationCalendarEntry.get().booleanValue())
                {
                    CalendarEntry calendarEntry = new CalendarEntry(getApplicationContext());
                    // The calendar entry starts and ends at the same moment as the notification.
                    calendarEntry.setTime(reminderTime.getTimeInMillis(), reminderTime.getTimeInMillis(),
                        TimeZone.getDefault());
                    calendarEntry.setTitle(title);
                    calendarEntry.enableReminder();
                    calendarEntry.save();
                }
            }
            if (stageUpgraded)
            {
                EventManager.getInstance().fire(new StageUpgradedEvent());
            }
            boolean newRecord = previousRecord < bestSet;
            if (newRecord)
            {
                PushUpViewModel.getInstance().getMainViewModel().newRecord.set(true);
            }
            else
            {
                // Math.round(Math.random() * 5.0) yields an integer from 0 to 5, with 0 and 5 half
                // as likely as the others.
                PushUpViewModel.getInstance().getMainViewModel().motivationNumber
                    .set((int) Math.round(Math.random() * 5.0));
            }
            Context applicationContext = getApplicationContext();
            // MainActivity sits under SocialSharingActivity, so leaving the sharing screen returns
            // to MainActivity.
            TaskStackBuilder builder = TaskStackBuilder.create(applicationContext);
            builder.addNextIntent(new Intent(applicationContext, MainActivity.class));
            builder.addNextIntent(new Intent(applicationContext, SocialSharingActivity.class).putExtra("newRecord", newRecord));
            builder.startActivities();
            finish();
            previousRecord = -1;
        }
        else
        {
            // Not the last set: add the planned count, log the step and refresh recordValue, which
            // writes the set as the session's best when it beats the stored record.
            totalCount += currentSet.getValue();
            dataManager.addStep(viewModel.getMainViewModel().getSession().getId(), setNumber,
                StepType.SET, currentSet.getValue(), setStartTime, System.currentTimeMillis());
            int record = dataManager.getRecord();
            if (currentSet.getValue() > record)
            {
                dataManager.updateSession(viewModel.getMainViewModel().getSession().getId(), 0, currentSet.getValue(),
                    0, 0, 0L);
                recordValue = currentSet.getValue();
            }
            else
            {
                recordValue = record;
            }
            if (currentSet.getValue() > bestSet)
            {
                bestSet = currentSet.getValue();
            }
            moreSetsLeft = true;
        }
        return moreSetsLeft;
    }

    /**
     * Logs whatever is running when the workout is abandoned. A running set stores the given count
     * and starts the session if it is the first set. A pause stores its elapsed whole seconds.
     */
    void saveAbortedStep(int count)
    {
        if (running)
        {
            if (setNumber == 1)
            {
                startSession(WorkoutType.TRAINING, trainingPlan.getId());
            }
            dataManager.addStep(viewModel.getMainViewModel().getSession().getId(), setNumber,
                StepType.SET, count, setStartTime, System.currentTimeMillis());
            DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());
        }
        else
        {
            int seconds = (int) ((System.currentTimeMillis() - setStartTime) / 1000L);
            dataManager.addStep(viewModel.getMainViewModel().getSession().getId(), setNumber,
                StepType.PAUSE, seconds, setStartTime, System.currentTimeMillis());
        }
    }

    @Override
    public void onBackPressed()
    {
        // At the end, back finishes through the handler; before that, the workout is paused and
        // the user chooses to continue or exit.
        if (setNumber == totalSets && lastSetReady)
        {
            handler.sendEmptyMessage(0);
        }
        else
        {
            pauseWorkout();

            // create AlertDialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.dialog_continue, new ContinueClickListener(this));
            builder.setOnCancelListener(new CancelListener(this));
            builder.setNegativeButton(R.string.exit, new ExitClickListener(this));
            builder.setTitle(R.string.dialog_leave_training_title);
            builder.setMessage(R.string.dialog_leave_training_message);
            DialogHelper.show(this, builder.create());
        }
    }

    @Override
    protected final void onWorkoutStarted()
    {
        super.onWorkoutStarted();
        // Posting message 0 at once begins the first plan entry.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected final boolean isRecordMode()
    {
        return false;
    }
}
