/*
 * Defines the attachment kinds and link kinds as integer-coded enums, each with a lookup from the
 * int code. Unrecognized codes fall back to a default constant instead of failing.
 */
package com.alibaba.android.ding.base.objects;

public class DingAttachmentType {

    public enum AttachType {
        OTHERS(0x00),
        TEXT(0x01),
        AUDIO(0x02),
        IMAGE(0x03),
        FILE(0x04),
        LINK(0x05),
        HONGBAO(0x06),
        SPACE(0x07),
        FORWARD_COMBINE(0x14);

        /**
         * Codes outside the listed set, for example 9, map to OTHERS. FORWARD_COMBINE is 0x14,
         * which is 20, not 14.
         */
        public static AttachType fromInt(int type) {
            AttachType newType = OTHERS;
            switch (type) {
                case 0x00:
                    newType = OTHERS;
                    break;
                case 0x01:
                    newType = TEXT;
                    break;
                case 0x02:
                    newType = AUDIO;
                    break;
                case 0x03:
                    newType = IMAGE;
                    break;
                case 0x04:
                    newType = FILE;
                    break;
                case 0x05:
                    newType = LINK;
                    break;
                case 0x06:
                    newType = HONGBAO;
                    break;
                case 0x07:
                    newType = SPACE;
                    break;
                case 0x14:
                    newType = FORWARD_COMBINE;
                    break;
            }

            return newType;
        }

        private final int mType;

        AttachType(int type) {
            mType = type;
        }

        public int getValue() {
            return mType;
        }
    }


    /**
     * Link kinds, grouped by source: mail (400), OA (300s) and space (500s). Others uses
     * Integer.MAX_VALUE as its code.
     */
    public enum LinkType {
        UnKnown(0x0),
        CType_Mail(400),

        CType_OA(300),
        CType_OA_Space(301),

        CType_Space(500),
        CType_Personal_Space(501),

        Others(Integer.MAX_VALUE);

        private final int mType;

        LinkType(int type) {
            mType = type;
        }

        public int getValue() {
            return mType;
        }

        /**
         * Only the five listed codes map to a named kind. Any other code, including 0 and Others'
         * own Integer.MAX_VALUE, gives UnKnown, so fromInt(Others.getValue()) returns UnKnown.
         */
        public static LinkType fromInt(int type) {
            LinkType newType = UnKnown;
            switch (type) {
                case 300:
                    newType = CType_OA;
                    break;
                case 301:
                    newType = CType_OA_Space;
                    break;
                case 400:
                    newType = CType_Mail;
                    break;
                case 500:
                    newType = CType_Space;
                    break;
                case 501:
                    newType = CType_Personal_Space;
                    break;
            }

            return newType;
        }
    }

}
