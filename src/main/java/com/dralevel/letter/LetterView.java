/*
 * Receives the recent-contact list that LetterModel.getRecentUser reads.
 */
package com.dralevel.letter;

import com.db.RecentItem;

import java.util.LinkedList;

public interface LetterView {
    void moreDataList(LinkedList<RecentItem> list);
}
