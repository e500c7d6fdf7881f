/*
 * Holds the integer-coded comment kinds and confirm kinds used by comment handling, each enum
 * keeping its code in mValue.
 */
package com.alibaba.android.ding.base.objects;

@SuppressWarnings("UnusedDeclaration")
public class CommentObject {

    public enum COMMENT_TYPE {
        NORMAL(0),
        SYSTEM(1);

        private int mValue;

        COMMENT_TYPE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Maps 1 to SYSTEM and every other value, including negatives and unknown codes, to
         * NORMAL. So fromValue(7) gives NORMAL, whose getValue() is 0.
         */
        public static COMMENT_TYPE fromValue(int value) {
            COMMENT_TYPE type = NORMAL;
            switch (value) {
                case 0:
                    type = NORMAL;
                    break;
                case 1:
                    type = SYSTEM;
                    break;
            }
            return type;
        }
    }

    public enum CONFIRM_TYPE {
        NORMAL(0),
        FINISH_COMMENT(1);

        private int mValue;

        CONFIRM_TYPE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
