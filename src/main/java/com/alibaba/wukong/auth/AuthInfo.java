package com.alibaba.wukong.auth;

import java.io.Serializable;

/**
 * The sign-in the IM SDK holds: who, in which domain, with which token (IAuthService.latestAuthInfo).
 */
public class AuthInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long openId;
    public String domain;
    public String nickname;
    public String accessToken;
}
