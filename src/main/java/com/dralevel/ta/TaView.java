/*
 * Callbacks a user's detail screen receives: profile, photo list, contact, a linked post, the
 * phone lookup result and the greeting outcome.
 */
package com.dralevel.ta;

import java.util.List;

public interface TaView {
    void setData(PersonBean bean);

    void setAvatarList(List<String> urls);

    void setContact(int type, String contact);

    void loadTaDynamicModel(TaDynamicModel taDynamicModel);

    void getPhoneSuc(String vipphone);

    void getPhoneFail();

    void greetSuccess(String statusDes);
}
