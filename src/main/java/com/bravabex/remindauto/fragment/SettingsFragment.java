package com.bravabex.remindauto.fragment;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.blankj.utilcode.util.SPUtils;
import com.bravabex.remindauto.R;
import com.bravabex.remindauto.acitivity.RingtongSettingsActivity;

/**
 * The alarm tone. The preference keeps the tone's address; its name goes to the activity and to
 * "ring_tone" in SPUtils, where the editors and AlarmService read it.
 */
public class SettingsFragment extends PreferenceFragment {
    public static final String KEY_RINGTONE = "ringtone_uri";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.ringtone_preferences);
        findPreference(KEY_RINGTONE).setOnPreferenceChangeListener((preference, value) -> {
            String uri = String.valueOf(value);
            Ringtone ringtone = uri.isEmpty() ? null : RingtoneManager.getRingtone(getActivity(), Uri.parse(uri));
            String name = ringtone == null ? "静音" : ringtone.getTitle(getActivity());
            preference.setSummary(name);
            ((RingtongSettingsActivity) getActivity()).setRingtong(name);
            SPUtils.getInstance().put("ring_tone", name);
            return true;
        });
        findPreference(KEY_RINGTONE).setSummary(SPUtils.getInstance().getString("ring_tone", "默认"));
    }
}
