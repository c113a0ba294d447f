/*
 * Callbacks for the user-center load: loadUserCenter on success, or error with 0 for a failed
 * status and -1 for a network failure.
 */
package com.dralevel.me;

import com.dralevel.main.CenterBean;

public interface MeView {
    void error(int errStatus, String error);

    void loadUserCenter(CenterBean bean);
}
