// Stand-in for PLDroidPlayer (com.pili.pldroid.player.AVOptions): player options, kept as key/value pairs.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, String> strings = new HashMap<>();

    public void setString(String key, String value) {
        strings.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }
}
