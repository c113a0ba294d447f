// Stand-in for Android-PickerView (com.bigkoo.pickerview.lib.WheelView): a vertical wheel of items;
// dragging moves it, it settles on the nearest item, the centre item is the current one.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.WheelAdapter;

public class WheelView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private String label;
    private int currentItem;
    private float dragOffset, lastY;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int old = currentItem;
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        dragOffset = 0;
        invalidate();
        if (old != currentItem && onItemSelectedListener != null) onItemSelectedListener.onItemSelected(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        int w = resolveSize((int) (paint.getTextSize() * 6), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float ih = itemHeight(), cy = getHeight() / 2f, cx = getWidth() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, paint);
        canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, paint);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            Object item = adapter.getItem(currentItem + i);
            if (item == null) continue;
            float y = cy + i * ih + dragOffset;
            boolean centre = Math.abs(y - cy) < ih / 2;
            paint.setColor(centre ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            String text = centre && label != null ? item + label : String.valueOf(item);
            canvas.drawText(text, cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                int steps = Math.round(-dragOffset / itemHeight());
                int target = Math.max(0, Math.min(currentItem + steps, adapter.getItemsCount() - 1));
                dragOffset += (target - currentItem) * itemHeight();
                currentItem = target;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(currentItem);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
