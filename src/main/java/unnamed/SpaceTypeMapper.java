package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpaceTypeMapper
{
    /**
     * Built with double-brace initialization, which creates an anonymous HashMap subclass. The map
     * is public and mutable, so any caller can change the mapping. Both "im" and "imNormalGroup"
     * map to 4, so isIm is true for either name.
     */
    public static final Map<String, Integer> spaceTypeCodes = new HashMap<String, Integer>()
    {
        {
            put("org", 1);
            put("operator", 2);
            put("group", 3);
            put("im", 4);
            put("imNormalGroup", 4);
            put("imSingle", 5);
            put("cp", 6);
            put("favorites", 7);
            put("app", 8);
            put("ding", 9);
            put("tmp", 10);
            put("content", 11);
            put("convSpaceHidden", 12);
            put("convSpaceNormal", 13);
            put("homeWork", 14);
            put("cusPersonl", 15);
            put("orgemp", 16);
            put("calendar", 17);
        }
    };

    /**
     * Returns -1 for null or empty text. A name that is not in the map makes get return null,
     * which is passed to NumberParser.toInt with -1 as the default. Lookup is case-sensitive, so
     * "org" maps to 1 but "Org" is not found.
     */
    public static int getSpaceType(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            return -1;
        }
        
        return NumberParser.toInt(spaceTypeCodes.get(str), -1);
    }

    public static boolean isCp(int spaceType)
    {
        return spaceType == 6;
    }

    public static boolean isGroup(int spaceType)
    {
        return spaceType == 3;
    }

    public static boolean isIm(int spaceType)
    {
        return spaceType == 4;
    }

    /**
     * True for code 3 or 4.
     */
    public static boolean isGroupOrIm(int spaceType)
    {
        return isGroup(spaceType) || isIm(spaceType);
    }

    public static boolean isOrg(int spaceType)
    {
        return spaceType == 1;
    }
}
