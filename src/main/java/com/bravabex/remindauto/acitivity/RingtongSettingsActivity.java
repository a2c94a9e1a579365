/*
 * Hosts SettingsFragment in content_frame and hands the chosen ringtone back to the caller. Both
 * the tv_back view and the hardware Back key finish with result code 3 and put mRingtong under the
 * "ring_tong" extra. The value sent is whatever was last passed to setRingtong, or null if nothing
 * set it.
 */
package com.bravabex.remindauto.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravabex.remindauto.R;
import com.bravabex.remindauto.fragment.SettingsFragment;

public class RingtongSettingsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private String mRingtong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rington_settings);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ring_tong",mRingtong);
                setResult(3, intent);
                finish();
            }
        });
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new SettingsFragment())
                .commit();


    }


    /**
     * Only stores the value; it is read when the activity finishes through either back path.
     */
    public void setRingtong(String ringtong) {
        this.mRingtong = ringtong;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("ring_tong", mRingtong);
            setResult(3, intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
