package com.dralevel.online;

import java.util.List;

/**
 * Callbacks for OnlineModel's results: two person lists on success, a failure, or a message to
 * show.
 */
public interface OnlineView {
    void loadDataSuc(List<OnlineBean.PersonModel> recommendlist, List<OnlineBean.PersonModel> aaData);

    void loadDataFail();

    void showToast(String str);
}
