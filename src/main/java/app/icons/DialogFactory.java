/*
 * Builds alert dialogs whose buttons forward to ConfirmDialog callbacks. The resource-id overloads
 * resolve their strings through the context and delegate to the String overloads. Each String
 * overload creates a ConfirmDialog holder first so the button listeners can capture it, then
 * stores the built dialog in it before returning. The dialog is not shown here; the caller shows
 * it.
 */
package app.icons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the settings screen's alert dialogs: an info dialog with one button and a confirm dialog
 * with a positive and a negative button. Pressing a button calls its callback; the dialog closes
 * afterwards.
 */
final class DialogFactory {

    private DialogFactory() {
    }

    static Dialog createInfoDialog(Context context, int title, int message, int okText) {
        // NoOpCallback is passed so the single button has a listener; AlertDialog dismisses itself
        // after the click.
        return createInfoDialog(context, context.getString(title), context.getString(message), context.getString(okText), new NoOpCallback());
    }

    static Dialog createInfoDialog(Context context, String title, String message, String okText, ConfirmDialog.PositiveCallback callback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        // The listeners capture confirmDialog before its dialog field is set. No click can arrive
        // before the field is assigned, because the dialog is not yet shown.
        confirmDialog.dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, positive(confirmDialog, callback))
                .create();
        return confirmDialog.dialog;
    }

    static Dialog createConfirmDialog(Context context, int title, int message, int positiveText, ConfirmDialog.PositiveCallback positiveCallback, int negativeText, ConfirmDialog.NegativeCallback negativeCallback) {
        return createConfirmDialog(context, context.getString(title), context.getString(message), context.getString(positiveText), positiveCallback, context.getString(negativeText), negativeCallback);
    }

    static Dialog createConfirmDialog(Context context, String title, String message, String positiveText, ConfirmDialog.PositiveCallback positiveCallback, String negativeText, final ConfirmDialog.NegativeCallback negativeCallback) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive(confirmDialog, positiveCallback))
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // negativeCallback is declared final so this anonymous listener can
                        // capture it.
                        negativeCallback.onNegative(confirmDialog);
                    }
                })
                .create();
        return confirmDialog.dialog;
    }

    /**
     * Shared by both dialog kinds: adapts the platform click listener to PositiveCallback,
     * ignoring the platform dialog argument and the button index.
     */
    private static DialogInterface.OnClickListener positive(final ConfirmDialog confirmDialog, final ConfirmDialog.PositiveCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onPositive(confirmDialog);
            }
        };
    }
}
