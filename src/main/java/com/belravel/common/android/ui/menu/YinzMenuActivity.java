package com.belravel.common.android.ui.menu;

import com.belravel.common.android.activity.YinzActivity;

/** A top-level screen reached from the app's menu; its league overrides the data loads it parents. */
public class YinzMenuActivity extends YinzActivity {
}
