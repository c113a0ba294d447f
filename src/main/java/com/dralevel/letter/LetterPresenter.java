/*
 * Passes the registered LetterView to a LetterModel, along with the calls for recent contacts and
 * for clearing unread counts. addTaskListener must come before getRecentUser, because the result
 * goes to that view.
 */
package com.dralevel.letter;

//来信列表
public class LetterPresenter {
    private LetterView letterView;
    private final LetterModel letterModel = new LetterModel();

    public LetterPresenter addTaskListener(LetterView view) {
        this.letterView = view;
        return this;
    }

    //最近联系人
    public void getRecentUser() {
        letterModel.getRecentUser(letterView);
    }

    //清除未读
    public void clearNewMsg(String uid) {
        letterModel.clearNewMsg(uid);
    }
}
