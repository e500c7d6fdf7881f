/*
 * Returns true only for a null reference.
 */
package unnamed;

public class ObjectUtil
{
    public static boolean isNull(Object obj)
    {
        return obj == null;
    }
}
