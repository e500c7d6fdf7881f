package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language the app shows and the names of configured buttons in it.
 */
public class LocaleUtils {

    /** The app's language in Locale.toString form, such as "zh_CN" or "en_US". */
    public static String getLocale(Context context) {
        return ToastUtils5.getCurrentLanguage();
    }

    /**
     * The button's name for the language (its first five characters count, so "zh_CN_#Hans" is
     * "zh_CN"): simplified and traditional Chinese, Hong Kong, Japanese and Vietnamese have their
     * own names; any other language, or an empty name, falls back to the English one and then to
     * the simplified Chinese one.
     */
    public static String getLocalizedName(EntranceModel.CustomButton button, String locale) {
        if (button == null) {
            return null;
        }
        String lang = locale;
        if (!TextUtils.isEmpty(lang) && lang.length() > 5) {
            lang = lang.substring(0, 5);
        }
        String name = null;
        if (Locale.CHINA.toString().equals(lang)) {
            name = button.nameCN;
        } else if (Locale.TAIWAN.toString().equals(lang)) {
            name = button.nameTW;
        } else if ("zh_HK".equals(lang)) {
            name = button.nameHK;
        } else if (Locale.JAPAN.toString().equals(lang)) {
            name = button.nameJP;
        } else if ("vi_VN".equals(lang)) {
            name = button.nameVN;
        }
        if (TextUtils.isEmpty(name)) {
            name = !TextUtils.isEmpty(button.nameEN) ? button.nameEN : button.nameCN;
        }
        return name;
    }
}
