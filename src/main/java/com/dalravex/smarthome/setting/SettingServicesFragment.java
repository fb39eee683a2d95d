/*
 * Empty support-library Fragment subclass with no views or behavior.
 */
package com.dalravex.smarthome.setting;

import android.support.v4.app.Fragment;

public class SettingServicesFragment extends Fragment {
}
