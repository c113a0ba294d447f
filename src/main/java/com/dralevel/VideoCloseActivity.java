/*
 * Shows the end-of-call screen from its layout. Its close button only finishes this activity,
 * which returns to whatever activity lies beneath it in the back stack.
 */
package com.dralevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

//视频通话结束
public class VideoCloseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_close);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
