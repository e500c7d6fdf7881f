/*
 * Converts an EncryptionModel into a corpId plus a list of EncryptKeyObjects. It copies the
 * model's corpId onto every key, so a key can be cached and compared by corp on its own.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.EncryptionModel;
import com.alibaba.android.dingtalkim.models.idl.KeyModel;

import java.util.ArrayList;
import java.util.List;

public class EncryptKeyObjectMap {

    public String corpId;
    public List<EncryptKeyObject> keys;

    /**
     * Never returns null. A null model gives an empty map, and a model whose keys are null leaves
     * keys null.
     */
    public static EncryptKeyObjectMap fromModel(EncryptionModel model) {
        EncryptKeyObjectMap encryptKeyObjectMap = new EncryptKeyObjectMap();
        if(model != null){
            encryptKeyObjectMap.corpId = model.corpId;
            if(model.keys != null){
                encryptKeyObjectMap.keys = new ArrayList<>();
                for (KeyModel keyModel : model.keys){
                    EncryptKeyObject encryptKeyObject = EncryptKeyObject.fromKeyModel(keyModel);
                    encryptKeyObject.corpId = model.corpId;
                    encryptKeyObjectMap.keys.add(encryptKeyObject);
                }
            }
        }
        return encryptKeyObjectMap;
    }

}
