/*
 * A static helper with no instances; callers pass the activity that owns the dialog, so the
 * finishing check is made against the dialog's own window.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows dialogs only while their activity can still show them.
 */
public final class DialogHelper
{
    private DialogHelper()
    {
    }

    /**
     * Shows the dialog unless the activity is finishing (a dialog then would leak its window).
     */
    public static void show(Activity activity, Dialog dialog)
    {
        if (!activity.isFinishing())
        {
            dialog.show();
        }
    }
}
