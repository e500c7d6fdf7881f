package unnamed;

public class ChineseTextNormalizer {
    /**
     * 结果取自一个空的缓冲区，因此总是返回空字符串
     **/

    public static String normalizeChinese(String text) {
        StringBuffer pybf = new StringBuffer();
        // This is the only use of text, so a null argument throws NullPointerException.
        text.toCharArray();
        return pybf.toString().replaceAll("\\W", "").trim();
    }

}
