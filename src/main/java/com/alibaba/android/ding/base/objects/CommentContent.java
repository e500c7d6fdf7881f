/*
 * Maps the integer codes of comment content kinds to enum constants and back.
 */
package com.alibaba.android.ding.base.objects;

@SuppressWarnings("UnusedDeclaration")
public class CommentContent {

    public enum CommentContentType {

        Text(1),
        Audio(2),
        Image(3),
        Unknown(0x7F);

        private final int mValue;

        CommentContentType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with an int lookup. Codes other than 1, 2
         * and 3 give Unknown, whose own value is 0x7F (127), so valueOf(5).getValue() returns 127,
         * not 5.
         */
        public static CommentContentType valueOf(int value) {
            CommentContentType ret = Unknown;
            switch (value) {
                case 1:
                    ret = Text;
                    break;
                case 2:
                    ret = Audio;
                    break;
                case 3:
                    ret = Image;
                    break;
            }
            return ret;
        }

    }
}
