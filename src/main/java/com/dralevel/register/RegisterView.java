/*
 * Callbacks for a nickname being loaded or failing to load.
 */
package com.dralevel.register;

public interface RegisterView {
    void loadNickName(String nickname);

    void loadNickNameFailed();
}
