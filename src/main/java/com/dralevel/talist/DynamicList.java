/*
 * Wraps a list of TaDynamicModel posts in aaData on top of AbBaseBean fields.
 */
package com.dralevel.talist;

import com.dralevel.ta.TaDynamicModel;
import com.util.model.AbBaseBean;

import java.util.List;

/**
 * user/dynamics 的返回：动态列表
 */
public class DynamicList extends AbBaseBean {
    public List<TaDynamicModel> aaData;
}
