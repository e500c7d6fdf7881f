/*
 * A corp's key record, holding the key text, version, algorithm and key bytes, with converters to
 * and from the database entry and from a KeyModel.
 */
package unnamed;

import com.alibaba.android.dingtalkim.imtools.encrypt.EncryptKeyEntry;
import com.alibaba.android.dingtalkim.models.idl.KeyModel;

public class EncryptKeyObject {

    public String corpId;

    public String key;

    public long version;

    public String algorithm;

    public byte[] keyBytes;

    /**
     * A null entry gives null. Otherwise it copies corpId, key, version and algorithm, and
     * keyBytes stays unset.
     */
    public static EncryptKeyObject fromEntry(EncryptKeyEntry entry) {

        EncryptKeyObject model = null;

        if (entry == null) {
            return null;
        } else {
            model = new EncryptKeyObject();
            model.corpId = entry.mCorpId;
            model.key = entry.mKey;
            model.version = entry.mVersion;
            model.algorithm = entry.mAlgorithm;
        }
        return model;
    }

    /**
     * A null model gives null. keyBytes is not carried into the entry.
     */
    public static EncryptKeyEntry toEntry(EncryptKeyObject model) {

        EncryptKeyEntry entry = null;

        if (model == null) {
            return null;
        } else {
            entry = new EncryptKeyEntry();
            entry.mCorpId = model.corpId;
            entry.mKey = model.key;
            entry.mVersion = model.version;
            entry.mAlgorithm = model.algorithm;
        }
        return entry;
    }

    /**
     * Never returns null. A null baseKey yields an object with null strings and version 0, and
     * corpId is left null in every case.
     */
    public static EncryptKeyObject fromKeyModel(KeyModel baseKey) {

        EncryptKeyObject model = new EncryptKeyObject();
        if (baseKey != null) {
            model.key = baseKey.key;
            model.version = NumberParser.toLong(baseKey.version);
            model.algorithm = baseKey.algorithm;
        }
        return model;
    }
}
