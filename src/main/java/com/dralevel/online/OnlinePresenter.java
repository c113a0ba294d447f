/*
 * Forwards list loading and like/greet requests to one OnlineModel, together with the OnlineView
 * set through addTaskListener, so results come back to that view. addTaskListener returns this for
 * chaining and must be called before any load, or the model receives a null view.
 */
package com.dralevel.online;

import android.content.Context;

public class OnlinePresenter {
    private OnlineView onlineView;
    private OnlineModel onlineModel = new OnlineModel();

    public OnlinePresenter addTaskListener(OnlineView onlineView) {
        this.onlineView = onlineView;
        return this;
    }

    public void loadData(Context context, String currentPage, String limit) {
        onlineModel.loadData(context, currentPage, limit, onlineView);
    }

    public void loadVideData(Context context, String currentPage, String limit) {
        onlineModel.loadVideoData(context, currentPage, limit, onlineView);
    }

    //喜欢: 成功后页面提示
    public void like(String id) {
        onlineModel.like(id, onlineView, true);
    }

    //打招呼
    public void greet(String id, boolean ifShowToast) {
        // Passes null instead of the view, so a greeting never reports back to the OnlineView;
        // only the ifShowToast flag is forwarded.
        onlineModel.like(id, null, ifShowToast);
    }
}
