package com.obvivex.emmsdk.component.net.response.info;

/**
 * The operation strategy the server sets for a circled area (held by CircleOperStraWrapper in
 * ReplyInfo.circleOperStra). No code reads a field of it yet, so it carries none.
 */
public class CircleOperStraItem {
}
