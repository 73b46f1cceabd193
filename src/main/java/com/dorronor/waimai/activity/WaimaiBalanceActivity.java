package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.waimai.R;

/**
 * The member's balance, opened from the "mine" tab with the extra "allow_tixian".
 */
public class WaimaiBalanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_page);
        ((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.mine_balance);
        // "allow_tixian" is "1" when the member may withdraw the balance.
        ((TextView) findViewById(R.id.tvPageNote)).setText("1".equals(getIntent().getStringExtra("allow_tixian"))
                ? R.string.mine_withdraw_allowed : R.string.mine_withdraw_not_allowed);
    }
}
