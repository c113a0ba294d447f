/*
 * Callbacks for a profile screen. MyInfoModel calls getDataSuc with the parsed user and the two
 * lists, and calls editSuc or editFail after an edit.
 */
package com.dralevel.info;

import java.util.ArrayList;
import java.util.List;

public interface MyInfoView {
    void initBirthdayView(ArrayList<String> dataYear, ArrayList<String> dataMonth, ArrayList<String> dataDay);

    void initCityView(ArrayList<String> dataProvince, ArrayList<String> dataCity);

    void getOptionSuc(OptionBean data);

    void getDataSuc(MyInfoBean.User bean, List<String> addresslist, List<String> avatarlist);

    void editSuc();

    void editFail();
}
