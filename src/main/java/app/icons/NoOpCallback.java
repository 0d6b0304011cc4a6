/*
 * Does nothing on click; the dialog still closes by itself.
 */
package app.icons;

/**
 * Button callback for dialogs whose button only closes them.
 */
final class NoOpCallback implements ConfirmDialog.PositiveCallback {
    @Override
    public final void onPositive(ConfirmDialog dialog) {
    }
}
