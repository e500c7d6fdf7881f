/*
 * Skin attribute that resolves to a ColorStateList by looking up its key in SkinManager, falling
 * back to the stored defaults.
 */
package unnamed;

import android.content.res.ColorStateList;

public class ColorSkinAttr extends SkinAttr{

    public ColorSkinAttr(String group,String attrName, String skinId,ColorStateList defaultColors) {
        super(group,attrName,skinId);
        this.defaultColors = defaultColors;
    }

    private ColorStateList defaultColors;
    public ColorStateList getColors(){
        // The value 1 marks "no configured color". Any other result is used for all states, and
        // when no defaults are stored the result is transparent 0.
        int color = SkinManager.getInstance().getColor(key,1);
        if(color != 1){
            return ColorStateList.valueOf(color);
        }else if(defaultColors != null){
            return defaultColors;
        }
        return ColorStateList.valueOf(0);
    }

    public void setDefaultColors(ColorStateList defaultValue) {
        this.defaultColors = defaultValue;
    }
}
