/*
 * Holds a format range with start, end and bold values parsed as ints from the wire model.
 */
package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.models.idl.FormatModel;

import java.io.Serializable;

import unnamed.NumberParser;

public final class FormatObject implements Serializable{

    public int start;
    public int end;
    public int bold;

    /**
     * Ignores the receiver and always returns a new object; a null model gives one with start, end
     * and bold all 0.
     */
    public FormatObject fromModelIDL(FormatModel formatModelIDL) {
        FormatObject formatObject = new FormatObject();
        if (formatModelIDL != null) {
            formatObject.start = NumberParser.parseInt(formatModelIDL.start);
            formatObject.end = NumberParser.parseInt(formatModelIDL.end);
            formatObject.bold = NumberParser.parseInt(formatModelIDL.bold);
        }
        return formatObject;
    }
}
