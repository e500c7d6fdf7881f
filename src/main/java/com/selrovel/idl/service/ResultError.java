package com.selrovel.idl.service;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * Error answered by an IDL service: a code and a reason (ServiceProxy decodes it from the reply).
 */
public class ResultError implements Decodable {

    @FieldId(1)
    public String code;

    @FieldId(2)
    public String reason;

    public ResultError() {
    }

    public ResultError(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public void decode(int idx, Object value) {
        switch (idx) {
            case 1:
                code = (String) value;
                break;
            case 2:
                reason = (String) value;
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "ResultError{code=" + code + ", reason=" + reason + '}';
    }
}
