/*
 * TextView that switches between a three-line cap and unlimited lines on each click. The expanded
 * flag is its only state.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：默认最多显示 COLLAPSED_LINES 行，点击展开全文，再点收起。
 */
public class ExpandTextView extends TextView {
    public static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // It starts collapsed, which matches expanded defaulting to false.
        setMaxLines(COLLAPSED_LINES);
        // A click listener set later by a caller replaces this toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
