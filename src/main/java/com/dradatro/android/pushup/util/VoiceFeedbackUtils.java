/*
 * Stateless helpers for the workout screens. Each method works only on its arguments or on global
 * app state: ProConfig, the default time zone and the app's files directory. getRepetitionsText
 * builds on getExerciseLabel, and applyTypeface walks a view tree recursively using getTypeface.
 */
package com.dradatro.android.pushup.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.activities.PushUpRecordActivity;
import com.dradatro.android.pushup.activities.PushUpTrainingActivity;
import com.dradatro.android.pushup.activities.PushUpType;
import com.dradatro.android.situp.pro.ProConfig;
import com.dradatro.android.situp.pro.R;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers of the workout screens: typeface, texts, calories, workout start, availability of
 * stages and voice languages.
 */
public final class VoiceFeedbackUtils {
    private VoiceFeedbackUtils() {
    }

    /**
     * The app's typeface, a condensed bold face of the system.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    /**
     * Sets the app's typeface on every text view below the given view.
     */
    public static void applyTypeface(View view) {
        // A text view ends the recursion, a view group is walked child by child, and any other
        // view is left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getTypeface(view.getContext()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i));
            }
        }
    }

    /**
     * Formats seconds as minutes and seconds, e.g. 75 as "1:15".
     */
    public static String formatTime(Context context, long seconds) {
        // Integer division splits minutes from seconds, and the seconds are zero-padded to two
        // digits. Locale.US keeps Western digits whatever the device locale. 605 gives "10:05";
        // minutes are not capped, so 3600 gives "60:00".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Calories burnt by the given number of push-ups, about 0.4 kcal each.
     */
    public static int calculateCalories(int count) {
        // Rounds to the nearest whole kcal: 10 push-ups give 4, 12 give 4.8 and so 5, and 0 gives
        // 0.
        return Math.round(count * 0.4f);
    }

    /**
     * "push-up" or "push-ups", as the count needs.
     */
    public static String getExerciseLabel(Context context, int count) {
        // The resources choose the plural form by the count and the device language's plural
        // rules.
        return context.getResources().getQuantityString(R.plurals.exercise_label, count);
    }

    /**
     * The count with its label, e.g. "10 push-ups".
     */
    public static String getRepetitionsText(Context context, int count) {
        return count + " " + getExerciseLabel(context, count);
    }

    public static void startWorkout(Activity activity, PushUpType type) {
        // Only TRAINING opens the training screen; every other type opens the record screen.
        Class<?> workout = type == PushUpType.TRAINING ? PushUpTrainingActivity.class : PushUpRecordActivity.class;
        activity.startActivity(new Intent(activity, workout));
    }

    /**
     * The pro app opens every stage; the lite app the first one.
     */
    public static boolean isLevelAvailable(int stageNumber) {
        // Only the stage number is tested, so in the lite app the stage numbered 1 is open
        // whatever its id.
        return ProConfig.getInstance().isPro() || stageNumber == 1;
    }

    /**
     * Offset of the device's time zone from UTC now, in milliseconds.
     */
    public static int getTimeZoneOffset() {
        // Taken for the current instant, so any daylight saving time in force now is included:
        // UTC+1 during DST gives 7200000.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /**
     * A language is on the device when it is built in or its pack's files are under
     * files/audio/&lt;language&gt;1.
     */
    public static boolean isLanguageAvailable(VoiceFeedbackLanguageInfo languageInfo) {
        if (languageInfo.isBuiltIn.get()) {
            return true;
        }
        File folder = new File(DradatroBaseApplication.getInstance().getFilesDir(),
                "audio" + File.separator + languageInfo.language.get() + "1");
        // list() returns null when the folder is missing or is not a directory; a null result and
        // an empty folder both count as not available.
        String[] files = folder.list();
        return files != null && files.length > 0;
    }
}
