/*
 * Shows the member's bargain page using the shared mine-page layout. Only the title changes, set
 * to the my-bargain string.
 */
package com.dorronor.mall.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.R;

/**
 * The member's bargains ("我的砍价" in the "mine" tab's icon row).
 */
public class MyBargainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_page);
        ((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.mine_my_bargain);
    }
}
