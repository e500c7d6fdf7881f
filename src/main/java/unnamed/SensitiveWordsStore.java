/*
 * Declares storage for SensitiveWordsModel records looked up by word, with insert, update and
 * clear.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.SensitiveWordsModel;

public interface SensitiveWordsStore {
    void clearSensitiveWords();
    SensitiveWordsModel querySensitiveWord(String word);
    int updateSensitiveWord(SensitiveWordsModel sensitiveWordsModel);
    int insertSensitiveWord(SensitiveWordsModel sensitiveWordsModel);
}
