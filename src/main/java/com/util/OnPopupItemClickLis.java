/*
 * Callback for a popup item click, given the anchor view and the item position.
 */
package com.util;

import android.view.View;

public interface OnPopupItemClickLis {
    void onPopupItemClick(View v, int position);
}
