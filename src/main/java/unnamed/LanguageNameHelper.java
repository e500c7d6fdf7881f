/*
 * Maps a language_COUNTRY code to the display name of that translation language, read from the
 * application's string resources.
 */
package unnamed;

public class LanguageNameHelper {

    public static String getTranslationLabel(String targetLanguage) {
        // Unknown codes match no case and return this empty string; zh_TW and ms_MY from
        // AudioToTextHelper.SUPPORTED_LANGUAGES are among them.
        String label = "";
        // A null code makes the String switch throw NullPointerException before any case is
        // tested; matching is exact and case-sensitive, so "en_us" gets the empty label.
        switch (targetLanguage) {
            case "zh_CN": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_zh_CN);
            }
            break;
            case "en_US": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_en_US);
            }
            break;
            case "ru_RU": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ru_RU);
            }
            break;
            case "es_ES": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_es_ES);
            }
            break;
            case "fr_FR": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_fr_FR);
            }
            break;
            case "ja_JP": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ja_JP);
            }
            break;
            case "th_TH": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_th_TH);
            }
            break;
            case "id_ID": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_id_ID);
            }
            break;
            case "vi_VN": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_vi_VN);
            }
            break;
            // tr_TR and ar_AE have labels here but are not in
            // AudioToTextHelper.SUPPORTED_LANGUAGES.
            case "tr_TR": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_tr_TR);
            }
            break;
            case "ar_AE": {
                label = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ar_AE);
            }
            break;

        }
        return label;
    }
}
