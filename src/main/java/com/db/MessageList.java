/*
 * Gson target: aaData holds the message entries, and the four event strings sit at the top level.
 */
package com.db;

import java.util.List;

/**
 * 融云文本消息和 chat/newpush 的 JSON：{"aaData":[MessageConent...], "eddevent":...}
 */
public class MessageList {
    public List<MessageConent> aaData;
    public String eddevent;
    public String esendtxtevent;
    public String ebillevent;
    public String eurlevent;
}
