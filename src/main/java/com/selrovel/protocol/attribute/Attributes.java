package com.selrovel.protocol.attribute;

/**
 * The attributes a request may carry besides its headers.
 */
public final class Attributes {

    /** The business the request is made for. */
    public static final AttributeKey<String> REQUEST_BIZ_NAME = new AttributeKey<String>("request_biz_name");

    /** The request may be sent before the user is authenticated. */
    public static final AttributeKey<Boolean> NO_AUTH = new AttributeKey<Boolean>("no_auth");

    private Attributes() {
    }
}
