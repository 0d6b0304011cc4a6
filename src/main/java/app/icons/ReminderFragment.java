/*
 * Binds the reminder entries of preferences_reminder to the NotificationSettings observables:
 * three check boxes through bindCheckBox and a time entry that opens a time picker. Every change
 * is written straight into the observable, and the time entry's summary is refreshed after each
 * pick. The settings must be fetched in setupPreferences before any binding, because all listeners
 * read that field.
 */
package app.icons;

import android.app.TimePickerDialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dradatro.android.common.viewmodel.Observable;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.situp.pro.R;

import java.util.Calendar;

/**
 * Reminder settings: on/off, time, vibration and calendar entry. Each entry shows and changes its
 * value in the notification settings, which the training screen reads when it schedules the next
 * reminder.
 */
public final class ReminderFragment extends BasePreferenceFragment {

    private NotificationSettings notificationSettings;

    @Override
    protected void onCreatePreferences() {
        addPreferencesFromResource(R.xml.preferences_reminder);
    }

    @Override
    protected void setupPreferences() {
        // Fetched here, after the screen is inflated, and shared by all listeners below.
        this.notificationSettings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
        bindCheckBox("notificationEnabled", this.notificationSettings.notificationEnabled);
        bindCheckBox("notificationVibration", this.notificationSettings.notificationVibration);
        bindCheckBox("notificationCalendarEntry", this.notificationSettings.notificationCalendarEntry);

        final Preference timePreference = this.preferenceScreen.findPreference("notificationTime");
        // Shows the stored time in the device's locale format, for example 19:30 or 7:30 PM.
        timePreference.setSummary(formatTime(this.notificationSettings.notificationTime.get()));
        timePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Read at each click so the picker opens at the time last stored, not at the time
                // setup ran.
                Calendar time = ReminderFragment.this.notificationSettings.notificationTime.get();
                // The picker uses a 24-hour or 12-hour clock, as the device setting says.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Starts from now, so the stored Calendar carries today's date with the
                        // chosen hour and minute. For example, picking 7 and 30 stores today at
                        // 07:30.
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        chosen.set(Calendar.MINUTE, minute);
                        ReminderFragment.this.notificationSettings.notificationTime.set(chosen);
                        timePreference.setSummary(formatTime(chosen));
                    }
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity())).show();
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        ((SherlockFragmentActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings_reminder);
    }

    /**
     * Shows the setting's value in the check box and stores every change of the box in it.
     */
    private void bindCheckBox(String key, final Observable<Boolean> setting) {
        CheckBoxPreference checkBox = (CheckBoxPreference) this.preferenceScreen.findPreference(key);
        // The check box shows the observable's value, not its own persisted state.
        checkBox.setChecked(setting.get().booleanValue());
        checkBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                setting.set((Boolean) newValue);
                // Returning true lets the check box accept the new state as well.
                return true;
            }
        });
    }

    private String formatTime(Calendar time) {
        // Uses the locale-aware time format of the host activity.
        return DateFormat.getTimeFormat(getActivity()).format(time.getTime());
    }
}
