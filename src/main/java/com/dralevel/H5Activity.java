/*
 * Shows a web page in a WebView below a title bar. launch passes the title and the URL as the
 * "title" and "url" extras, and onCreate reads them back. Subclasses reuse this onCreate unchanged
 * and only alter what their own launch puts into the intent.
 */
package com.dralevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.widget.NoDoubleClickListener;

/**
 * 网页：标题栏 + WebView
 */
public class H5Activity extends AbActivity {
    TextView titleTv;
    TextView commonTitleBackId;
    WebView webView;

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        titleTv = findViewById(R.id.title_tv);
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        webView = findViewById(R.id.h5_webview);
        titleTv.setText(getIntent().getStringExtra("title"));
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
