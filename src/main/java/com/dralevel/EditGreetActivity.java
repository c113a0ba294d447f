/*
 * Lets the user edit a self-introduction that is kept in shared preferences under
 * AbConstant.EDIT_GREET_CONTENT. onCreate fills the text field from the stored value. The save
 * handler writes the trimmed text back and closes the screen. The back button closes the screen
 * without saving anything.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.widget.NoDoubleClickListener;

/**
 * 自我介绍（打招呼内容），保存在本地设置 edit_greet_content
 */
public class EditGreetActivity extends AbActivity {
    TextView titleTv;
    TextView commonTitleBackId;
    EditText etGreet;
    TextView tvSave;

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, EditGreetActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_greet);
        titleTv = findViewById(R.id.title_tv);
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        etGreet = findViewById(R.id.et_greet);
        tvSave = findViewById(R.id.tv_save);
        titleTv.setText("自我介绍");
        // Prefills the field with the last saved text, so the user edits it rather than starting
        // over.
        etGreet.setText(AbSharedUtil.getString(this, AbConstant.EDIT_GREET_CONTENT));
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Trimming first means input made only of spaces counts as empty.
                String content = etGreet.getText().toString().trim();
                // Empty input is refused with a prompt and nothing is written, so a previously
                // saved introduction is never replaced by a blank one.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(EditGreetActivity.this, "请输入自我介绍", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Overwrites the earlier value under the same key; the next onCreate reads this
                // text back.
                AbSharedUtil.putString(EditGreetActivity.this, AbConstant.EDIT_GREET_CONTENT, content);
                Toast.makeText(EditGreetActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
