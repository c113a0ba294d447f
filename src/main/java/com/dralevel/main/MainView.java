/*
 * Single callback for showing a string on the main screen.
 */
package com.dralevel.main;

public interface MainView {
    void onShowString(String str);
}
