/*
 * Answers a tap on the About entry with an info dialog holding the app name, its version, a
 * description string and a fixed publisher block, then logs a screen view. The fragment passed in
 * supplies the activity and the strings, and the dialog's only button runs a callback that does
 * nothing.
 */
package app.icons;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.situp.pro.R;

final class AboutClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    AboutClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        StringBuilder sb = new StringBuilder();
        String versionName = AppInfo.getInstance(preference.getContext()).versionName;
        // The header is the app name, a space and the version name (for example "name 2.1"),
        // followed by a blank line; CRLF pairs separate the blocks.
        sb.append(ProjectConfiguration.getInstance().getAppname(this.fragment.getActivity())).append(" ").append(versionName).append("\r\n\r\n");
        sb.append(this.fragment.getString(R.string.about_idea));
        sb.append("\r\n\r\n").append("Sample Studio Ltd").append("\n").append("1000 Sampletown / Exampleland").append("\r\n\r\n");
        FragmentActivity activity = this.fragment.getActivity();
        String title = this.fragment.getString(R.string.about);
        String message = sb.toString();
        String okText = this.fragment.getString(R.string.ok);
        // No dialog is built when the fragment is detached and getActivity returns null; the
        // screen view below is still reported.
        Dialog dialog = activity == null ? null : DialogFactory.createInfoDialog(activity, title, message, okText, new NoOpCallback());
        Activity currentActivity = this.fragment.getActivity();
        if (!(dialog == null || currentActivity.isFinishing())) {
            dialog.show();
        }
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().reportScreenView(this.fragment.getActivity(), "settings_about");
        // True marks the click as handled, so no intent attached to the entry is started.
        return true;
    }
}
