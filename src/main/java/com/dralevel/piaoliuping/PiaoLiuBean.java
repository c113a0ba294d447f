/*
 * Serializable holder of a list of strings, each one a message to be parsed separately; the list
 * is null if never set.
 */
package com.dralevel.piaoliuping;

import java.io.Serializable;
import java.util.List;

/**
 * chat/newpush 的返回: 每条是一个 MessageList 的 JSON 串
 */
public class PiaoLiuBean implements Serializable {
    public List<String> contentAll;

    public List<String> getContentAll() {
        return contentAll;
    }
}
