/*
 * Collects a mail send intent, its context and a chooser title in a mutable helper, then freezes
 * them into an immutable EmailIntentBuilder through build.
 */
package app.icons;

import android.content.Context;
import android.content.Intent;

/**
 * A mail intent and the chooser title to start it with, filled in through EmailIntentBuilderHelper.
 */
final class EmailIntentBuilder {
    final Intent intent;
    final Context context;
    final String chooserTitle;

    private EmailIntentBuilder(EmailIntentBuilderHelper helper) {
        this.intent = helper.intent;
        this.context = helper.context;
        this.chooserTitle = helper.chooserTitle;
    }

    /**
     * Starts with an empty send intent typed as mail; the caller adds recipients, subject and body
     * as extras.
     */
    static final class EmailIntentBuilderHelper {
        final Context context;
        /**
         * The message/rfc822 type narrows the chooser to apps that handle mail.
         */
        final Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        /**
         * Null until the caller sets it.
         */
        String chooserTitle;

        EmailIntentBuilderHelper(Context context) {
            this.context = context;
        }

        EmailIntentBuilder build() {
            return new EmailIntentBuilder(this);
        }
    }
}
