/*
 * Callback receiving a total count and the next page of visitor entries.
 */
package com.dralevel.visitor;

import com.dralevel.lover.MeLoverBean;

import java.util.List;

public interface MeVisitorView {
    void loadMoreDataSuc(int total, List<MeLoverBean.PersionModel> list);
}
