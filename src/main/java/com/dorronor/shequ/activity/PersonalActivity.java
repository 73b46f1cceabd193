package com.dorronor.shequ.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.R;

/**
 * The member's personal information page, opened from the "mine" tab's header.
 */
public class PersonalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_page);
        ((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.mine_personal_info);
    }
}
