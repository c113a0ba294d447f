/*
 * Callbacks for the registration outcome and for the loaded avatar list.
 */
package com.dralevel.register;

import java.util.List;

public interface InterestNewView {
    void registerSuc(String dayfirst);

    void registerFail();

    void loadDataSuc(List<String> avatarlist);
}
