// Stand-in for the third-party message encryption SDK the app registers (EncryptRegistry): a
// native engine whose keys come from the company's key server. It is a plain stand-in: it keeps
// the hooks and the key data the server pushes, but has no engine to turn that data into keys, so
// every encryption and decryption fails with SecretkeyNotExist, the error the app already handles
// for a company whose keys have not arrived (CryptoHelper falls back or reports the key error).
package com.dbappsecurity.et;

import android.content.Context;

import com.alibaba.android.dtencrypt.DTBlockCryptoProxy;
import com.alibaba.android.dtencrypt.DTEncryptException;
import com.alibaba.android.dtencrypt.DTGetCodeProxy;
import com.alibaba.android.dtencrypt.DTHttpRequestProxy;
import com.alibaba.android.dtencrypt.DTLogProxy;
import com.alibaba.android.dtencrypt.DTSendBroadcastProxy;
import com.alibaba.android.dtencrypt.IDTEncrypt;
import com.dbappsecurity.utl.ErrorMsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EncryptManage implements IDTEncrypt {

    private String workDir;
    private DTHttpRequestProxy httpRequestProxy;
    private DTGetCodeProxy getCodeProxy;
    private DTBlockCryptoProxy blockCryptoProxy;
    private DTSendBroadcastProxy sendBroadcastProxy;
    private DTLogProxy logProxy;
    private final Map<String, String> pushData = new ConcurrentHashMap<>();

    @Override
    public void init(Context context, String workDir) throws DTEncryptException {
        if (context == null || workDir == null) {
            throw error(ErrorMsg.Err.MethodParamsErr, "init");
        }
        this.workDir = workDir;
        log("init " + workDir);
    }

    @Override
    public void setDTHttpRequestProxy(DTHttpRequestProxy proxy) {
        httpRequestProxy = proxy;
    }

    @Override
    public void setDTGetCodeProxy(DTGetCodeProxy proxy) {
        getCodeProxy = proxy;
    }

    @Override
    public void setDTBlockCryptoProxy(DTBlockCryptoProxy proxy) {
        blockCryptoProxy = proxy;
    }

    @Override
    public void setDTSendBroadcastProxy(DTSendBroadcastProxy proxy) {
        sendBroadcastProxy = proxy;
    }

    @Override
    public void setDTLogProxy(DTLogProxy proxy) {
        logProxy = proxy;
    }

    @Override
    public void setPushData(String corpId, String data) throws DTEncryptException {
        setPushData(corpId, null, data);
    }

    @Override
    public void setPushData(String corpId, String staffId, String data) throws DTEncryptException {
        if (corpId == null || data == null) {
            throw error(ErrorMsg.Err.MethodParamsErr, "setPushData");
        }
        pushData.put(staffId == null ? corpId : corpId + "||" + staffId, data);
        log("push data for " + corpId);
    }

    @Override
    public String encryptMsg(String corpId, String msg) throws DTEncryptException {
        throw noKey(corpId, "encryptMsg");
    }

    @Override
    public String encryptMsg(String corpId, String staffId, String msg) throws DTEncryptException {
        throw noKey(corpId, "encryptMsg");
    }

    @Override
    public String decryptMsg(String corpId, String msg) throws DTEncryptException {
        throw noKey(corpId, "decryptMsg");
    }

    @Override
    public String decryptMsg(String corpId, String staffId, String msg) throws DTEncryptException {
        throw noKey(corpId, "decryptMsg");
    }

    @Override
    public byte[] encryptData(String corpId, byte[] data) throws DTEncryptException {
        throw noKey(corpId, "encryptData");
    }

    @Override
    public byte[] encryptData(String corpId, String staffId, byte[] data) throws DTEncryptException {
        throw noKey(corpId, "encryptData");
    }

    @Override
    public byte[] decryptData(String corpId, byte[] data) throws DTEncryptException {
        throw noKey(corpId, "decryptData");
    }

    @Override
    public byte[] decryptData(String corpId, String staffId, byte[] data) throws DTEncryptException {
        throw noKey(corpId, "decryptData");
    }

    @Override
    public boolean encryptFile(String corpId, String srcPath, String dstPath) throws DTEncryptException {
        throw noKey(corpId, "encryptFile");
    }

    @Override
    public boolean encryptFile(String corpId, String staffId, String srcPath, String dstPath) throws DTEncryptException {
        throw noKey(corpId, "encryptFile");
    }

    @Override
    public boolean decryptFile(String corpId, String srcPath, String dstPath) throws DTEncryptException {
        throw noKey(corpId, "decryptFile");
    }

    @Override
    public boolean decryptFile(String corpId, String staffId, String srcPath, String dstPath) throws DTEncryptException {
        throw noKey(corpId, "decryptFile");
    }

    private DTEncryptException noKey(String corpId, String where) {
        log(where + ": no key for " + corpId);
        return error(ErrorMsg.Err.SecretkeyNotExist, where);
    }

    private static DTEncryptException error(ErrorMsg.Err err, String where) {
        return new DTEncryptException(err.getCode(), err.getErrMsg(where), DTEncryptException.Domain.DOMAIN_ANHEN,
                DTEncryptException.ErrorCategory.CAN_RETRY);
    }

    private void log(String content) {
        DTLogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.dingLog(content);
        }
    }
}
