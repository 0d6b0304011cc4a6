/*
 * Each tap on the counter goes through onCountTap. It counts down towards the set's target, or up
 * once the set may be finished or in record mode, and fires voice events through EventManager. One
 * Handler on the main looper reposts TimerTick every second: while a set runs it advances the set
 * clock, and otherwise it counts down the pause or record countdown and calls the subclass's
 * onAutoTap at zero. Subclasses supply the layout and the set and pause state through the abstract
 * hooks. They also call startSession, pauseWorkout and resumeWorkout as the workout moves on.
 */
package com.dradatro.android.pushup.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.events.workout.CountdownEvent;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.model.WorkoutType;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;
import com.dradatro.android.pushup.util.VoiceFeedbackUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;

/**
 * Base of the two workout screens: the counter that each tap changes, the row of sets and pauses,
 * the timer (set clock, pause countdown, record countdown) and the session of the workout. The
 * workout starts as soon as the voice feedback service, bound while the screen exists, is connected,
 * so that the service hears the workout's first events.
 */
public abstract class PushUpActivity extends DradatroBaseFragmentActivity
{
    protected DataManager dataManager;
    protected PushUpViewModel viewModel;
    protected View contentView;
    protected TextSwitcher titleSwitcher;
    protected LayoutInflater inflater;
    protected LinearLayout setsContainer;
    protected HorizontalScrollView setsScrollView;
    protected TextView counterText;
    protected TextView subText;
    protected TextView detailText;
    protected View recordLayout;
    protected TextView recordText;
    protected LinearLayout buttonPanel;
    protected View finishView;
    protected TextView currentSetView;
    protected ImageView arrowView;
    /** index of the current set's view in setsContainer */
    protected int childIndex;
    /**
     * Value shown on the counter: while counting down it is the repetitions left in the set, and
     * while counting up it is the repetitions done.
     */
    protected int currentCount;
    protected int totalCount;
    protected int bestSet;
    /** milliseconds paused */
    protected int pauseTime;
    protected long setStartTime;
    /** the steps (sets and pauses) started so far */
    protected int setNumber;
    /** true while a set runs, false in a pause */
    protected boolean running;
    /** seconds (pause) or steps (record countdown) left */
    protected int countdown;
    protected int recordValue;
    /** true while beating the record is still to be announced in this set */
    protected boolean recordReached;
    protected boolean isPro;

    /**
     * Bound to the main looper, so every tick runs on the UI thread and may change views directly.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks(timerTick) removes exactly the tick that is
     * pending.
     */
    private final Runnable timerTick = new TimerTick();
    /**
     * True while a tick is scheduled. onCountTap uses it to start the set clock on the first
     * repetition, and pauseWorkout uses it to remember whether to restart.
     */
    private boolean timerRunning;
    /**
     * Set by pauseWorkout only when the timer was running, so resumeWorkout never starts a clock
     * that had not yet begun.
     */
    private boolean timerPaused;
    /**
     * Seconds shown by the set clock; resetTimerView puts it back to zero.
     */
    private int timerSeconds;
    /**
     * At most one animation at a time. It is cancelled before a new one starts or a tap writes the
     * counter, so a running animation never overwrites a counted value.
     */
    private ValueAnimator counterAnimator;
    /**
     * The connection only tells the screen when to start; a disconnect changes nothing.
     */
    private final ServiceConnection voiceFeedbackConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // The workout starts here rather than in onCreate, so the service is already bound
            // when GetReadyEvent is fired.
            onWorkoutStarted();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance(this);
        viewModel = PushUpViewModel.getInstance();
        isPro = ProConfig.getInstance().isPro();
        inflater = getLayoutInflater();
        // The returned view must hold every id looked up below; otherwise findViewById returns
        // null and the setOnClickListener call below throws.
        setContentView(createContentView());

        titleSwitcher = (TextSwitcher) findViewById(R.id.push_up_title_switcher);
        setsScrollView = (HorizontalScrollView) findViewById(R.id.push_up_sets_scroll);
        setsContainer = (LinearLayout) findViewById(R.id.push_up_sets_container);
        counterText = (TextView) findViewById(R.id.push_up_counter);
        subText = (TextView) findViewById(R.id.push_up_sub_text);
        detailText = (TextView) findViewById(R.id.push_up_detail_text);
        recordLayout = findViewById(R.id.push_up_record_layout);
        recordText = (TextView) findViewById(R.id.push_up_record_text);
        buttonPanel = (LinearLayout) findViewById(R.id.push_up_button_panel);
        finishView = findViewById(R.id.push_up_finish);
        counterText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // a counter made unclickable blocks taps
                if (v.isClickable())
                {
                    onCountTap(1);
                }
            }
        });

        // Both are overridable hooks. They run after all views are found and before the service is
        // bound, so the views are ready when onWorkoutStarted comes.
        prepareViews();
        resetViews();
        // BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
        // onDestroy.
        bindService(new Intent(this, VoiceFeedbackService.class), voiceFeedbackConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy()
    {
        // Unbinds first, then cleanUp drops any pending tick, so no timer code runs on a destroyed
        // screen.
        unbindService(voiceFeedbackConnection);
        cleanUp();
        super.onDestroy();
    }

    /**
     * The screen's view, created once.
     */
    protected abstract View createContentView();

    /**
     * True in record mode, where taps count up and pauses end on a countdown.
     */
    protected abstract boolean isRecordMode();

    /**
     * Decides whether taps are counted and whether TimerTick advances the set clock or the
     * countdown.
     */
    protected abstract boolean isSetRunning();

    /**
     * Called when the pause or the record countdown has run out.
     */
    protected abstract void onAutoTap();

    /**
     * True once the current set may be finished; taps then count up.
     */
    protected abstract boolean isReadyToFinish();

    /**
     * Reads what the views show beside the plan: the record.
     */
    protected void prepareViews()
    {
        // Read on every call; onCountTap compares the counts against this value to detect a new
        // record.
        recordValue = dataManager.getRecord();
        recordText.setText(String.valueOf(recordValue));
        finishView.setVisibility(View.GONE);
    }

    /**
     * Empties the row of sets and starts the counts from zero.
     */
    protected void resetViews()
    {
        setsContainer.removeAllViews();
        arrowView = null;
        childIndex = 0;
        currentCount = 0;
        totalCount = 0;
        bestSet = 0;
        pauseTime = 0;
        setNumber = 0;
        running = false;
        // No session is saved before the first set ends (and none in the lite record mode); till
        // then the workout's session has id 0, which matches no stored session.
        viewModel.getMainViewModel().setSession(new Session(0));
        // Also makes the counter clickable again, in case a subclass had blocked taps.
        resetTimerView();
    }

    protected void onWorkoutStarted()
    {
        // Overridable, so a subclass can start its first step after firing this event.
        EventManager.getInstance().fire(new GetReadyEvent());
    }

    /**
     * A tap on the counter. Returns true when the tap was taken without counting (the workout is
     * over or no set runs); otherwise counts it, down towards the set's target or up once the set
     * may be finished or in record mode, and returns false.
     */
    protected boolean onCountTap(int count)
    {
        if (isWorkoutFinished() || !isSetRunning())
        {
            // True tells the caller the tap was not counted, so it can treat the tap as something
            // else.
            return true;
        }
        if (counterAnimator != null)
        {
            // Stops a running animation so its next frame cannot overwrite the value this tap
            // writes.
            counterAnimator.cancel();
        }
        // the set clock starts with the first repetition
        if (!timerRunning)
        {
            startTimer();
        }
        // Example: a set planned at 10 shows 10, and a tap makes it 9; once the set may be
        // finished the counter holds the count done, and a tap on 10 makes it 11.
        boolean countingUp = isRecordMode() || isReadyToFinish();
        currentCount += countingUp ? count : -count;
        counterText.setText(String.valueOf(currentCount));
        // Fired on every counted tap with the new value, whether counting up or down.
        EventManager.getInstance().fire(new PushSpeakEvent(currentCount));
        // With recordValue 20, the tap from 20 to 21 passes the check; clearing recordReached
        // means the congratulations are given only once in the set.
        if (countingUp && recordReached && currentCount > recordValue)
        {
            recordReached = false;
            recordText.setText(String.valueOf(currentCount));
            EventManager.getInstance().fire(new CongratulationsRecordSpeakEvent());
        }
        return false;
    }

    protected boolean isWorkoutFinished()
    {
        // Becomes true once finish() has been called; subclasses may add their own end conditions.
        return isFinishing();
    }

    /**
     * True when nothing was counted yet.
     */
    protected boolean isWorkoutEmpty()
    {
        // Checks both the counter and totalCount, so it is false as soon as either holds a count.
        return totalCount == 0 && currentCount == 0;
    }

    /**
     * Stops the timer and the counter animation.
     */
    protected void cleanUp()
    {
        stopTimer();
        // Removes every message and callback still pending on this handler, not only the tick.
        timerHandler.removeCallbacksAndMessages(null);
        if (counterAnimator != null)
        {
            counterAnimator.cancel();
        }
    }

    /**
     * Starts the workout's session, which steps and totals are saved to.
     */
    protected void startSession(WorkoutType type, long trainingPlanId)
    {
        // Replaces the id-0 placeholder session that resetViews set.
        viewModel.getMainViewModel().setSession(dataManager.startSession(type, trainingPlanId));
    }

    /**
     * Holds the timer, e.g. while a dialog asks whether to leave; resumeWorkout goes on.
     */
    protected void pauseWorkout()
    {
        // Records whether the timer was running before stopping it, so resumeWorkout restarts the
        // timer only in that case.
        timerPaused = timerRunning;
        stopTimer();
    }

    protected void resumeWorkout()
    {
        if (timerPaused)
        {
            timerPaused = false;
            startTimer();
        }
    }

    /**
     * The arrow between two sets, standing for the pause.
     */
    protected ImageView createArrowView()
    {
        ImageView arrow = new ImageView(this);
        arrow.setImageResource(R.drawable.arrow_pause);
        return arrow;
    }

    /**
     * Runs the counter from one value to another over the given milliseconds. At the end it shows
     * end as a number if endIsNumber, else the text of the string id end (none for 0).
     */
    protected void animateCounter(int from, final int to, final int end, long duration, final boolean endIsNumber)
    {
        if (counterAnimator != null)
        {
            counterAnimator.cancel();
        }
        // ofInt produces Integer values, which String.valueOf prints as plain numbers.
        counterAnimator = ValueAnimator.ofInt(from, to);
        counterAnimator.setDuration(duration);
        counterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                counterText.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        counterAnimator.addListener(new AnimatorListenerAdapter()
        {
            // Kept per animation because ValueAnimator calls onAnimationEnd after
            // onAnimationCancel; without the flag, a cancelled animation would write its end text
            // over a tap's count.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation)
            {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (cancelled)
                {
                    return;
                }
                if (endIsNumber)
                {
                    counterText.setText(String.valueOf(end));
                }
                else if (end != 0)
                {
                    counterText.setText(getString(end).toUpperCase());
                }
            }
        });
        counterAnimator.start();
    }

    /**
     * Ticks each second: the set clock while a set runs, else the pause or record countdown.
     */
    protected void startTimer()
    {
        // Clears any pending tick first, so calling start twice never schedules two ticks, which
        // would make the clock run twice as fast.
        timerHandler.removeCallbacks(timerTick);
        timerRunning = true;
        // The first tick comes one full second after the start.
        timerHandler.postDelayed(timerTick, 1000L);
    }

    protected void stopTimer()
    {
        timerHandler.removeCallbacks(timerTick);
        timerRunning = false;
    }

    /**
     * Sets the clock back to zero and lets the counter take taps again.
     */
    protected void resetTimerView()
    {
        timerSeconds = 0;
        detailText.setText(VoiceFeedbackUtils.formatTime(this, 0));
        // Taps count again, because the counter's click listener checks isClickable.
        counterText.setClickable(true);
    }

    /**
     * Hook for the record countdown's text; by default it shows the bare number.
     */
    protected String getCountdownText(int countdown)
    {
        return String.valueOf(countdown);
    }

    /**
     * One second of the timer.
     */
    private class TimerTick implements Runnable
    {
        @Override
        public void run()
        {
            // While a set runs the clock counts up; otherwise the shared countdown runs down.
            if (isSetRunning())
            {
                timerSeconds++;
                detailText.setText(VoiceFeedbackUtils.formatTime(PushUpActivity.this, timerSeconds));
            }
            else
            {
                // Example: with countdown 3 the ticks show 2 and then 1, and the third tick
                // reaches 0. So a countdown of n ends n seconds after the timer starts.
                countdown--;
                if (countdown <= 0)
                {
                    // Stops the timer before onAutoTap, so the subclass may start the timer again.
                    // The return then skips the repost below, which would otherwise schedule a
                    // second tick.
                    stopTimer();
                    onAutoTap();
                    return;
                }
                if (isRecordMode())
                {
                    counterText.setText(getCountdownText(countdown));
                    // Only record mode fires a CountdownEvent for each second; the training pause
                    // only shows the number.
                    EventManager.getInstance().fire(new CountdownEvent(countdown));
                }
                else
                {
                    counterText.setText(String.valueOf(countdown));
                }
            }
            // Reposts itself for the next second. This line is reached on every tick except the
            // one that ends the countdown.
            timerHandler.postDelayed(this, 1000L);
        }
    }
}
