/*
 * Stores a skin attribute's name and id, and builds from them the key used for color lookups.
 */
package unnamed;

import android.text.TextUtils;

public class SkinAttr {
    protected String attrName;
    protected String skinId;
    protected String key;

    /**
     * 
     * @param group 配置的group，默认为null
     * @param attrName 配置的属性
     * @param skinId 皮肤资源的id
     */
    public SkinAttr(String group,String attrName, String skinId) {
        this.attrName = attrName;
        this.skinId = skinId;
        StringBuilder keyBuilder = new StringBuilder();
        // Example: group "toolbar" and id "fg_color" give "toolbar@fg_color". A null or empty
        // group gives just the id.
        if(! TextUtils.isEmpty(group)){
            keyBuilder.append(group).append("@");
        }
        keyBuilder.append(skinId);
        this.key = keyBuilder.toString();
    }

}
