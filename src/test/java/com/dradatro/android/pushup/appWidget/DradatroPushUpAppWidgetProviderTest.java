/*
 * Places one widget with the app's widget layout in the shadow AppWidgetManager, then calls
 * updateWidgets after each change to the training progress in DataManager. The texts are read back
 * from the rendered view. It checks the day label, the record from an empty database, and the
 * "Stage done" label that replaces the day once stageUpgraded is set while the progress still
 * points at the last day.
 */
package com.dradatro.android.pushup.appWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class DradatroPushUpAppWidgetProviderTest
{
    @Test
    public void updateWidgetsShowsTheCurrentDayOrAFinishedStageAndTheRecord()
    {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(DradatroPushUpAppWidgetProvider.class, R.layout.widget);
        // Progress set to 1L, 1, 2 must show "Day 2", and with no session saved the record reads
        // 0.
        DataManager.getInstance(app).setTrainingProgress(1L, 1, 2);

        DradatroPushUpAppWidgetProvider.updateWidgets(app);

        View view = widgets.getViewFor(widgetId);
        assertEquals("Day 2", ((TextView) view.findViewById(R.id.widget_txt_day)).getText().toString());
        assertEquals("Record: 0", ((TextView) view.findViewById(R.id.widget_txt_record)).getText().toString());

        // the last day of stage 1 is finished: the training screen marks the stage upgraded, the progress stays
        DataManager.getInstance(app).setTrainingProgress(1L, 1, 4);
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageUpgraded.set(true);

        DradatroPushUpAppWidgetProvider.updateWidgets(app);

        // The view is fetched again after the second update before its text is read.
        view = widgets.getViewFor(widgetId);
        assertEquals("Stage done", ((TextView) view.findViewById(R.id.widget_txt_day)).getText().toString());
    }
}
