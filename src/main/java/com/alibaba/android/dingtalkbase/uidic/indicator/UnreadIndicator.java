package com.alibaba.android.dingtalkbase.uidic.indicator;

import unnamed.CountIndicator;
import unnamed.DotIndicator;
import unnamed.NewIndicator;
import unnamed.TextIndicator;

/**
 * What a cell shows of unread content: a red dot, a count, a text or "NEW", shown or not. The
 * dot has no text.
 */
public abstract class UnreadIndicator {

    /** The kinds, by the value a layout gives in its indicator_type attribute. */
    public enum IndicatorType {
        DOT(1), COUNT(2), TEXT(3), NEW(4);

        private final int value;

        IndicatorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown value gives the dot. */
        public static IndicatorType fromValue(int value) {
            for (IndicatorType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return DOT;
        }
    }

    private final boolean isIndicator;

    protected UnreadIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    /** Whether the indicator is shown. */
    public boolean isIndicator() {
        return isIndicator;
    }

    public String getText() {
        return null;
    }

    public static UnreadIndicator create(IndicatorType type, boolean isIndicator, int count, String text) {
        switch (type) {
            case COUNT:
                return new CountIndicator(isIndicator, count);
            case TEXT:
                return new TextIndicator(isIndicator, text);
            case NEW:
                return new NewIndicator(isIndicator);
            case DOT:
            default:
                return new DotIndicator(isIndicator);
        }
    }
}
