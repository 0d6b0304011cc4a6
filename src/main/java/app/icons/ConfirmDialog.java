/*
 * Wraps an Android Dialog so that button callbacks receive a handle through which they can reach
 * and dismiss it.
 */
package app.icons;

import android.app.Dialog;

/**
 * A dialog built by DialogFactory, handed to its button callbacks so they can close it.
 */
final class ConfirmDialog {
    /**
     * Set by DialogFactory right after the builder creates the dialog.
     */
    Dialog dialog;

    /**
     * Called when the positive (or, for an info dialog, the only) button is pressed.
     */
    interface PositiveCallback {
        void onPositive(ConfirmDialog dialog);
    }

    /**
     * Called when the negative button is pressed.
     */
    interface NegativeCallback {
        void onNegative(ConfirmDialog dialog);
    }
}
