package com.alibaba.wukong.im.adapter.message.content;

import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * A ding card read from the keys of a "ding_draw_text_msg_card" extension: dingId, dingMsgType,
 * dingContent, dingBizType and cardVersion.
 */
public class DingCardContentImpl implements MessageContent.DingCardContent {

    private final Map<String, String> mMap;

    public DingCardContentImpl(Map<String, String> map) {
        mMap = new HashMap<String, String>(map);
    }

    @Override
    public int type() {
        return 1600;
    }

    @Override
    public MessageContent cloneContent() {
        return new DingCardContentImpl(mMap);
    }

    /** A value as text; JSON parsers may hand numbers in a map declared as holding strings. */
    private String get(String key) {
        Object value = ((Map<?, ?>) mMap).get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public long dingId() {
        Object value = ((Map<?, ?>) mMap).get("dingId");
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String id = get("dingId");
        try {
            return id == null ? 0L : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public String msgType() {
        return get("dingMsgType");
    }

    @Override
    public String content() {
        return get("dingContent");
    }

    @Override
    public String bizType() {
        return get("dingBizType");
    }

    @Override
    public String cardVersion() {
        return get("cardVersion");
    }
}
