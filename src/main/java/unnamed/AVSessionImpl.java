/*
 * Holds one call's fields as a plain mutable IAVSession. Each short-named method is either a
 * getter or a setter for one field, and a(IAVSession) bulk-copies another session into this one.
 * AVEventHandler reads and updates these objects as events arrive. No method synchronizes or
 * validates, and setters store whatever they are given, including null.
 */
package unnamed;

import com.alibaba.wukong.openav.external.AVError;
import com.alibaba.wukong.openav.external.IAVSession;

public class AVSessionImpl implements IAVSession {
    private boolean callee;
    private boolean audioModel;
    private boolean broadcast;
    /**
     * userToUser, bizExtra and bizType start as null, unlike the string fields below, which start
     * empty.
     */
    private String userToUser;
    private String bizExtra;
    private IAVSession.AVCallBizType bizType;
    private String callId="";
    private String openId="";
    private String nick="";
    private String extMsg="";
    private String hangupReason="";
    private String hangupMsg = "";
    /**
     * callerInfo and calleeInfo have no setters, so only a(IAVSession) changes them.
     */
    private String callerInfo="";
    private String calleeInfo="";
    /**
     * errorCode has no setter here either; only a(IAVSession) changes it.
     */
    private int errorCode=AVError.ErrorCode.Err_NoErr.Value();
    private AVCallState callState = AVCallState.IDLE;

    /**
     * Defaults to no SRTP crypto until it is set or copied.
     */
    private IAVSession.SRTPCryptoType cryptoType = IAVSession.SRTPCryptoType.SRTP_CRYPTO_TYPE_NONE;

    @Override
    public IAVSession a(IAVSession s) {
        // A null source leaves every field as it was. Otherwise every field except hangupMsg is
        // overwritten, nulls from the source included. Returning this lets callers chain.
        if (null != s) {
            callState = s.j();
            callId = s.e();
            openId = s.a();
            nick = s.b();
            extMsg = s.i();
            hangupReason = s.k();
            callerInfo = s.c();
            calleeInfo = s.d();
            callee = s.f();
            audioModel = s.g();
            broadcast = s.h();
			errorCode = s.m();
            bizExtra = s.n();
            userToUser = s.o();

            bizType = s.p();

            cryptoType = s.q();
        }
        return this;
    }

    @Override
    public String e() {
        return callId;
    }

    @Override
    public AVCallState j() {
        return callState;
    }

    @Override
    public void a(AVCallState avSessionState) {
        callState = avSessionState;
    }

    @Override
    public void e(String hangupReason) {
        this.hangupReason = hangupReason;
    }

    @Override
    public String k() {
        return hangupReason;
    }

    @Override
    public void f(String hangupMsg) {
        this.hangupMsg = hangupMsg;
    }

    @Override
    public String l() {
        return hangupMsg;
    }

    @Override
    public int m() {
        return this.errorCode;
    }

    @Override
    public String a() {
        return openId;
    }

    @Override
    public void a(String openId) {
        this.openId = openId;
    }

    @Override
    public boolean f() {
        return callee;
    }

    @Override
    public void a(boolean callee) {
        this.callee = callee;
    }

    @Override
    public boolean g() {
        return audioModel;
    }

    @Override
    public void b(boolean audioModel) {
        this.audioModel = audioModel;
    }

    @Override
    public boolean h() {
        return broadcast;
    }

    @Override
    public void c(boolean broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public String i() {
        return extMsg;
    }

    @Override
    public void d(String extMsg) {
        this.extMsg = extMsg;
    }

    @Override
    public void c(String callId) {
        this.callId = callId;
    }

    @Override
    public String c() {
        return callerInfo;
    }

    @Override
    public String d() {
        return calleeInfo;
    }

    @Override
    public String n() {
        return bizExtra;
    }

    @Override
    public void g(String userToUser) {
        this.userToUser = userToUser;
    }

    @Override
    public String o() {
        return userToUser;
    }

    @Override
    public String b() {
        return nick;
    }

    @Override
    public void b(String nick) {
        this.nick = nick;
    }

    @Override
    public void a(AVCallBizType type) {
        bizType = type;
    }

    @Override
    public AVCallBizType p() {
        return bizType;
    }

    @Override
    public void a(IAVSession.SRTPCryptoType crypto) {
        cryptoType = crypto;
    }

    @Override
    public IAVSession.SRTPCryptoType q() {
        return cryptoType;
    }
}
