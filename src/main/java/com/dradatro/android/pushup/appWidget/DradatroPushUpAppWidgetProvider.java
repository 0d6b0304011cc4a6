/*
 * System updates and updateWidgets both go through update, which builds one RemoteViews from the
 * current plan and the record and applies it to every widget id given.
 */
package com.dradatro.android.pushup.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.dradatro.android.pushup.data.TrainingPlan;
import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.R;

/**
 * Home-screen widget: the next training day and the record.
 */
public class DradatroPushUpAppWidgetProvider extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        update(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Refreshes every placed widget, e.g. after a workout.
     */
    public static void updateWidgets(Context context)
    {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Asks for every widget id placed for this provider, so other code can refresh them all
        // without knowing the ids.
        update(context, manager, manager.getAppWidgetIds(new ComponentName(context, DradatroPushUpAppWidgetProvider.class)));
    }

    private static void update(Context context, AppWidgetManager manager, int[] appWidgetIds)
    {
        DataManager dataManager = DataManager.getInstance(context);
        TrainingPlan plan = dataManager.getCurrentTrainingPlan();
        // One RemoteViews serves all ids, since every widget shows the same data.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        // past the plan's last day there is no current day; after a stage's last day the next stage is to be chosen
        views.setTextViewText(R.id.widget_txt_day, plan == null
            || PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageUpgraded()
            ? context.getString(R.string.widget_stage_done) : context.getString(R.string.widget_day, plan.getDay()));
        // The record is filled into the widget_record format string.
        views.setTextViewText(R.id.widget_txt_record, context.getString(R.string.widget_record, dataManager.getRecord()));
        manager.updateAppWidget(appWidgetIds, views);
    }
}
