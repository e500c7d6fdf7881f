/*
 * Reads the input into a character array, so a null input throws NullPointerException, then
 * returns the buffer contents with non-word characters removed.
 */
package unnamed;

public class TextNormalizer
{
    /**
     * pybf 从未被写入，因此结果始终为空字符串
     */
    public static String stripNonWord(String chinese)
    {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();//将字符传换为字符数组
        return pybf.toString().replaceAll("\\W", "").trim();
    }
}
