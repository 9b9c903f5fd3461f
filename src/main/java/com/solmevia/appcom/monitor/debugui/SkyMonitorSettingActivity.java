/*
 * Settings activity that only inflates the activity_debug_ui_setting_no_op layout on create. The
 * super.onCreate call is required, or Android throws SuperNotCalledException.
 */
package com.solmevia.appcom.monitor.debugui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solmevia.appcom.monitor.R;

/**
 * 跳转Activity实现入口的配置界面
 */
public class SkyMonitorSettingActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_ui_setting_no_op);
    }
}
