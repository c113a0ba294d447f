/*
 * Receives one batch of people, together with the list type and the total record count.
 */
package com.dralevel.lover;

import java.util.List;

public interface MeLoverView {
    // type: 0 喜欢我的（likelist），1 我喜欢的（melike）
    void loadMoreSuc(List<MeLoverBean.PersionModel> list, int type, int total);
}
