package com.dorronor.mall.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.R;

/**
 * The member's group buys ("我的拼团" in the "mine" tab's icon row).
 */
public class MyPintuanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_page);
        ((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.mine_my_pintuan);
    }
}
