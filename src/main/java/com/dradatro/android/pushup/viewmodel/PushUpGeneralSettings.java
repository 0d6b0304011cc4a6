package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.viewmodel.GeneralSettings;

/**
 * General settings of the push-up app.
 */
public class PushUpGeneralSettings extends GeneralSettings {
}
