/*
 * A lazily created singleton that holds one EncryptManage encryptor and one app id.
 * getEncryptorByAppId returns that encryptor only for the matching id and null otherwise.
 * getInstance uses double-checked locking on the volatile INSTANCE, so only one registry is built
 * across threads. The getters return the registry's own lists, so changes made by a caller are
 * seen by later calls.
 */
package unnamed;

import com.alibaba.android.dtencrypt.IDTEncrypt;
import com.dbappsecurity.et.EncryptManage;

import java.util.ArrayList;
import java.util.List;

public class EncryptRegistry {
    private volatile static EncryptRegistry INSTANCE = null;

    private IDTEncrypt encryptor = new EncryptManage();
    /**
     * Field initializers run in order, so encryptor is already set when this anonymous list's
     * initializer adds it.
     */
    private List<IDTEncrypt> encryptors = new ArrayList<IDTEncrypt>(){
        {
            add(encryptor);
        }
    };

    private List<String> appIds = new ArrayList<String>(){
        {
            add("YOUR_APP_ID");
        }
    };

    private EncryptRegistry() { }

    public static EncryptRegistry getInstance() {
        if (INSTANCE == null) {
            synchronized (EncryptRegistry.class){
                if(INSTANCE == null){
                    INSTANCE = new EncryptRegistry();
                }
            }
        }
        return INSTANCE;
    }

    public List<String> getAppIds(){
        return appIds;
    }

    public IDTEncrypt getEncryptorByAppId(String appId){
        if ("YOUR_APP_ID".equals(appId)) {
            return encryptor;
        }
        return null;
    }

    public List<IDTEncrypt> getEncryptors(){
        return encryptors;
    }
}
