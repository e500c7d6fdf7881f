package com.elrifen.nexus.engine.event;

public class SetUserCredentialResponse extends EventBase {
    public final String credential;
    public SetUserCredentialResponse(String credential) {
        super(5);
        this.credential = credential;
    }
}
