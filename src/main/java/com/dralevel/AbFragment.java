/*
 * Fragment base whose static fields share payment-page values across all fragment instances.
 */
package com.dralevel;

import android.support.v4.app.Fragment;

/**
 * 主界面各页的基类；静态字段保存 uipayisopen 返回的支付页信息。
 */
public class AbFragment extends Fragment {
    public static String referer;
    public static String apisite;
    public static String icplist;
}
