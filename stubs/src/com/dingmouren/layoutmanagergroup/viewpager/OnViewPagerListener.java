// Stand-in for LayoutManagerGroup (com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener).
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {
    /** 第一页放进列表时 */
    void onInitComplete();

    /** 一页离开屏幕时；isNext 为 true 表示向后翻 */
    void onPageRelease(boolean isNext, int position);

    /** 翻页停下后选中的页；isBottom 表示已是最后一页 */
    void onPageSelected(int position, boolean isBottom);
}
