/*
 * Dialog assembled by MyDialog.Builder. The builder inflates the layout first, then puts text,
 * click handlers or an age wheel into that inflated view, and build passes it all to the private
 * constructor. The constructor applies the content view, the cancel rules, centred gravity and any
 * width or height that was set. The static age is shared by every dialog and is the only place the
 * chosen age leaves the wheel.
 */
package com.dralevel.newutils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.dralevel.R;

import java.util.ArrayList;

/**
 * 自定义布局的对话框，由 Builder 指定布局、宽高、样式、文字和点击事件。
 */
public class MyDialog extends Dialog {
    /** 年龄选择框当前选中的年龄 */
    public static String age = "24";

    /**
     * Runs only from build(). A resStyle of 0, the default, lets Dialog fall back to the context's
     * dialog theme.
     */
    private MyDialog(Builder builder) {
        super(builder.context, builder.resStyle);
        setContentView(builder.view);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Zero means the size was never set, so the window keeps its default for that
            // dimension.
            if (builder.width > 0) {
                lp.width = builder.width;
            }
            if (builder.height > 0) {
                lp.height = builder.height;
            }
            win.setAttributes(lp);
        }
    }

    /**
     * Call view(...) before addTextViewChar, addViewOnclick or addAgeWheel, because they look up
     * children in the inflated view. It must also come before build, which uses that view as
     * content.
     */
    public static final class Builder {
        private final Context context;
        private int height;
        private int width;
        private boolean cancelTouchout;
        /**
         * The back key closes the dialog unless view(res, false) turns that off. Touching outside
         * closes it only after cancelTouchout(true).
         */
        private boolean cancelable = true;
        private View view;
        private int resStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int resView) {
            // Inflating with a null parent drops the root's layout params, so the size comes only
            // from the dimen setters or the window default.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        /** @param cancelable 返回键能否关闭 */
        public Builder view(int resView, boolean cancelable) {
            this.cancelable = cancelable;
            return view(resView);
        }

        public Builder heightDimenRes(int dimenRes) {
            height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        /** 设置布局中某个 TextView 的文字 */
        public Builder addTextViewChar(int viewRes, String text) {
            ((TextView) view.findViewById(viewRes)).setText(text);
            return this;
        }

        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        /** 年龄选择（18~50 岁），选中的年龄记在 MyDialog.age */
        public Builder addAgeWheel() {
            final ArrayList<String> ages = new ArrayList<>();
            // 18 to 50 inclusive gives 33 entries, so index i holds age 18 + i.
            for (int i = 18; i <= 50; i++) {
                ages.add("" + i);
            }
            WheelView wheel = view.findViewById(R.id.wheel_age);
            wheel.setLabel("岁");
            wheel.setAdapter(new ArrayWheelAdapter<>(ages, 3));
            // Index 6 is "24", the same as age's initial value. age is set again right away
            // because another dialog may have changed it.
            wheel.setCurrentItem(6);
            age = ages.get(wheel.getCurrentItem());
            // Every scroll overwrites the static age, so a read after closing gets the last
            // selection made in any dialog.
            wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    age = ages.get(index);
                }
            });
            return this;
        }

        public MyDialog build() {
            return new MyDialog(this);
        }
    }
}
