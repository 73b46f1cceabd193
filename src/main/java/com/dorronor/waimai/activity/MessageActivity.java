/*
 * Reuses the generic mine-page layout and only sets its title to the messages string; it keeps no
 * state of its own.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.R;

/**
 * The member's messages, opened from the "mine" tab's bell.
 */
public class MessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_page);
        ((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.mine_messages);
    }
}
