// Stand-in for PLDroidPlayer (com.pili.pldroid.player.PLOnPreparedListener).
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    /** @param preparedTime 从开始准备到准备完成的毫秒数 */
    void onPrepared(int preparedTime);
}
