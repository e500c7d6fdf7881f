// Stand-in for the interface of the third-party message encryption SDKs the app registers
// (EncryptRegistry): set up with the app's hooks, given key data pushed by the server, and asked
// to encrypt and decrypt a company's messages, data and files (CryptoHelper). The methods with a
// staffId are the ones used when the staff id switch is on.
package com.alibaba.android.dtencrypt;

import android.content.Context;

public interface IDTEncrypt {

    void init(Context context, String workDir) throws DTEncryptException;

    void setDTHttpRequestProxy(DTHttpRequestProxy proxy);

    void setDTGetCodeProxy(DTGetCodeProxy proxy);

    void setDTBlockCryptoProxy(DTBlockCryptoProxy proxy);

    void setDTSendBroadcastProxy(DTSendBroadcastProxy proxy);

    void setDTLogProxy(DTLogProxy proxy);

    void setPushData(String corpId, String data) throws DTEncryptException;

    void setPushData(String corpId, String staffId, String data) throws DTEncryptException;

    String encryptMsg(String corpId, String msg) throws DTEncryptException;

    String encryptMsg(String corpId, String staffId, String msg) throws DTEncryptException;

    String decryptMsg(String corpId, String msg) throws DTEncryptException;

    String decryptMsg(String corpId, String staffId, String msg) throws DTEncryptException;

    byte[] encryptData(String corpId, byte[] data) throws DTEncryptException;

    byte[] encryptData(String corpId, String staffId, byte[] data) throws DTEncryptException;

    byte[] decryptData(String corpId, byte[] data) throws DTEncryptException;

    byte[] decryptData(String corpId, String staffId, byte[] data) throws DTEncryptException;

    boolean encryptFile(String corpId, String srcPath, String dstPath) throws DTEncryptException;

    boolean encryptFile(String corpId, String staffId, String srcPath, String dstPath) throws DTEncryptException;

    boolean decryptFile(String corpId, String srcPath, String dstPath) throws DTEncryptException;

    boolean decryptFile(String corpId, String staffId, String srcPath, String dstPath) throws DTEncryptException;
}
