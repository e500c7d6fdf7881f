/*
 * Mutable holder of a source and a target language, both declared non-null.
 */
package unnamed;

import android.support.annotation.NonNull;

public class LanguagePair {
    @NonNull
    public String sourceLanguage;

    @NonNull
    public String targetLanguage;

    public LanguagePair(@NonNull String from,@NonNull String to){
        sourceLanguage = from;
        targetLanguage = to;
    }
}
