// Stand-in for a hook of the third-party message encryption SDK interface: the SDK tells the app
// to block or unblock encrypted chat for a company.
package com.alibaba.android.dtencrypt;

public interface DTBlockCryptoProxy {
    void setBlockCryptoWithCorpId(String corpId);

    void cancelBlockCryptoWithCorpId(String corpId);
}
