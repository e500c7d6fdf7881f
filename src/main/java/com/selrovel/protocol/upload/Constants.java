package com.selrovel.protocol.upload;

/**
 * Values of the upload protocol.
 */
public final class Constants {

    private Constants() {
    }

    /** Format of a media id. */
    public enum MediaIdVersion {
        DEFAULT(0),
        V1(1),
        V2(2),
        AUTH(3),
        CSPACE(4);

        public final int value;

        MediaIdVersion(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The version of the given value, or null. */
        public static MediaIdVersion fromValue(int value) {
            for (MediaIdVersion v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            return null;
        }
    }

    /** How a media id is authorised. */
    public enum AuthType {
        NO_AUTH(0),
        CDN_ONLY(1),
        TEMP_AUTH(2),
        ONLY_INTERNAL_AUTH(3),
        ONLY_LOGIN_AUTH(4);

        public final int value;

        AuthType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
