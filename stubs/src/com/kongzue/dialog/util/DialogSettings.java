// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog): global dialog settings.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE { STYLE_MATERIAL, STYLE_IOS }

    /** 对话框风格：记下即可，替身的对话框在各风格下外观相同。 */
    public static STYLE style = STYLE.STYLE_MATERIAL;
    /** MessageDialog 能否被返回键/点外部取消。 */
    public static boolean cancelable = true;
}
