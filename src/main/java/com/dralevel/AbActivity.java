package com.dralevel;

/**
 * 界面基类：进度框、视频页返回标记和 Activity 栈登记都在 PayBaseActivity 中。
 */
public class AbActivity extends PayBaseActivity {
}
