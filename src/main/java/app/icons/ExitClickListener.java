/*
 * Closes the settings activity and broadcasts an application-exit event on the default EventBus
 * when the Exit entry is tapped.
 */
package app.icons;

import android.preference.Preference;

import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;

import org.greenrobot.eventbus.EventBus;

final class ExitClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ExitClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Finishing is requested before the post, so the host activity has already been asked to
        // close when subscribers get the event.
        this.fragment.getActivity().finish();
        EventBus.getDefault().post(new ExitApplicationEvent());
        return false;
    }
}
