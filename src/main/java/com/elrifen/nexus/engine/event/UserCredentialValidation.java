package com.elrifen.nexus.engine.event;

public class UserCredentialValidation extends EventBase {
    public final boolean isSuccess;
    public final int errorCode;
    public UserCredentialValidation(boolean isSuccess, int errorCode) {
        super(15);
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
    }
}
