/*
 * Builds a support e-mail for the Feedback entry and opens a chooser to send it. The subject comes
 * from a format string filled with app name and version, and the body from one filled with device
 * details. EmailIntentBuilderHelper carries the intent and chooser title, and build yields the
 * EmailIntentBuilder whose context starts the chooser.
 */
package app.icons;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DeviceInfo;
import com.dradatro.android.situp.pro.R;

final class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    FeedbackClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        String appName = ProjectConfiguration.getInstance().getAppname(this.fragment.getActivity());
        // The subject format gets two arguments in this order: app name, then version name.
        String subject = String.format(this.fragment.getString(R.string.feedback_email_subject), appName, AppInfo.getInstance(preference.getContext()).versionName);
        // The body arguments are passed as model, OS version, manufacturer, so the format string
        // must take them in that order.
        String body = String.format(this.fragment.getString(R.string.feedback_email_body), DeviceInfo.getDeviceModel(), DeviceInfo.getOsVersion(), DeviceInfo.getManufacturer());
        String chooserTitle = this.fragment.getString(R.string.settings_send_feedback);
        EmailIntentBuilder.EmailIntentBuilderHelper builder = new EmailIntentBuilder.EmailIntentBuilderHelper(this.fragment.getActivity());
        String[] recipients = {"support@samplestudio.example"};
        builder.intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        builder.intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        builder.intent.putExtra(Intent.EXTRA_TEXT, body);
        builder.chooserTitle = chooserTitle;
        EmailIntentBuilder emailIntentBuilder = builder.build();
        // When build leaves the intent null, nothing is started and the click still counts as
        // handled.
        if (emailIntentBuilder.intent != null) {
            emailIntentBuilder.context.startActivity(Intent.createChooser(emailIntentBuilder.intent, emailIntentBuilder.chooserTitle));
        }
        return true;
    }
}
