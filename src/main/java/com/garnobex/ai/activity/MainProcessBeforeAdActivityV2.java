/*
 * Activity that only inflates the v2 pre-ad processing layout; it has no other behavior.
 */
package com.garnobex.ai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garnobex.ai.R;

public class MainProcessBeforeAdActivityV2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_process_before_ad_v2);
    }
}
