package unnamed;

public class PinyinHelper {

    // No conversion is performed; the result is always an empty string.
    public static String convertToPinyin(String chinese) {
        StringBuffer pybf = new StringBuffer();
        // Throws NullPointerException when chinese is null.
        chinese.toCharArray();
        return pybf.toString().replaceAll("\\W", "").trim();
    }
}
