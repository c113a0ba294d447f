/*
 * Tells the user that a payment plugin is missing. Both the title-bar back button and the OK
 * button close the screen.
 */
package com.dralevel.buygoods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.widget.NoDoubleClickListener;

/**
 * 支付插件未安装的提示
 */
public class PayWariningActivity extends AbActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_warining);
        ((TextView) findViewById(R.id.title_tv)).setText("支付提示");
        // Both buttons share this one listener instance, and either one simply finishes the
        // activity.
        NoDoubleClickListener close = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        };
        findViewById(R.id.common_title_back_id).setOnClickListener(close);
        findViewById(R.id.warining_ok).setOnClickListener(close);
    }
}
