/*
 * Callback receiving the loaded list of posts for display.
 */
package com.dralevel.talist;

import com.dralevel.ta.TaDynamicModel;

import java.util.List;

public interface TaListView {
    void loadDataSuc(List<TaDynamicModel> aaData);
}
