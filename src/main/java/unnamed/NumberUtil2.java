/*
 * Returns true only for non-empty text that Integer.parseInt accepts. For example, "12" and "-7"
 * pass, while "1.5", " 3" and values beyond the int range fail.
 */
package unnamed;

import android.text.TextUtils;

public class NumberUtil2
{
    public static boolean isInteger(String number)
    {
        boolean isInteger = false;
        try
        {
            if (!TextUtils.isEmpty(number))
            {
                Integer.parseInt(number);
                isInteger = true;
            }
        } catch (Exception e) {}

        return isInteger;
    }

}
