/*
 * Treats a Boolean as true only when it is non-null and equal to TRUE, so null gives false.
 */
package unnamed;

public class BooleanUtil
{
    public static boolean isTrue(Boolean boo)
    {
        return Boolean.TRUE.equals(boo);
    }
}
