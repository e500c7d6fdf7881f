// Stand-in for the input checks of the third-party message encryption SDK (see EncryptManage):
// only the empty-string check its callers use.
package com.dbappsecurity.utl;

public class JZVerifyType {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
