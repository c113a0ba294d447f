package com.dralevel.info;

import com.util.model.AbBaseBean;

/**
 * 资料选项（MyInfoView.getOptionSuc 的参数）
 */
public class OptionBean extends AbBaseBean {
}
