package com.dralevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.widget.NoDoubleClickListener;

/**
 * 网页支付：WebView 打开支付页。本页不会回报支付成功（返回即 RESULT_CANCELED）。
 */
public class H5PayActivity extends AbActivity {
    TextView titleTv;
    TextView commonTitleBackId;
    WebView webView;

    public static void launch(Activity context, String url, String data) {
        Intent intent = new Intent(context, H5PayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pay);
        titleTv = (TextView) findViewById(R.id.title_tv);
        commonTitleBackId = (TextView) findViewById(R.id.common_title_back_id);
        webView = (WebView) findViewById(R.id.h5pay_webview);
        titleTv.setText("支付");
        setResult(RESULT_CANCELED);
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
