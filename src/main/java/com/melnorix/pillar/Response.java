package com.melnorix.pillar;

/**
 * The outcome of a pillar request: code 0 is success; result holds the payload, or the error
 * text for any other code.
 */
public class Response {
    private int code;
    private byte[] result;

    public Response() {
    }

    public Response(int code, byte[] result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getResult() {
        return result;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }
}
