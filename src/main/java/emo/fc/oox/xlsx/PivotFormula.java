/*
 * Turns a field or item name from a pivot formula into a packed long, with the field id in the
 * high 32 bits and an item index or marker in the low 32 bits. setFieldFlage decides which lookup
 * getIndex runs, so the flag, nameToId, fieldId and itemNames must be set before it is called.
 */
package emo.fc.oox.xlsx;

import java.util.Hashtable;

public class PivotFormula {

    private Hashtable<String, Integer> nameToId = null;// 域名对id
    private boolean fieldFlage = false; // 域或项标记
    private long fieldId = 0;
    private String[] itemNames;// 项名

    /**
     * Takes the text between the first and last single quote and matches it case-insensitively
     * against itemNames; for example "'East'" with itemNames {"West","East"} and fieldId 3 gives 1
     * | (3 << 32). With no match the low 32 bits are zero.
     */
    private long gerItemId(String fieldName) {
        if (itemNames == null || fieldName == null) {
            return 0;
        }
        String item = fieldName.substring(fieldName.indexOf("'") + 1, fieldName.lastIndexOf("'"));
        int len = itemNames.length;
        for (int i = 0; i < len; i++) {
            if (item.equalsIgnoreCase(itemNames[i])) {
                return i | (fieldId << 32);
            }
        }
        return fieldId << 32;
    }

    /**
     * A leading quote causes the first and last characters to be stripped before lookup. A known
     * name gives its id in the high bits with all low 32 bits set; an unknown name gives -1.
     */
    private long getFieldId(String fieldName) {
        if(fieldName.charAt(0) == '\''){
           fieldName = fieldName.substring(1,fieldName.length()-1);
        }
        return (nameToId == null || fieldName == null || nameToId.get(fieldName) == null) ? -1
                : ((long) nameToId.get(fieldName).intValue() << 32) | 0xffffffffL;
    }

    public void disPose() {
        if (nameToId != null) {
            nameToId.clear();
            nameToId = null;
        }
        itemNames = null;
    }

    public long getIndex(String fieldName) {
        return fieldFlage ? getFieldId(fieldName) : gerItemId(fieldName);
    }

    public void setFieldFlage(boolean fieldFlage) {
        this.fieldFlage = fieldFlage;
    }

    public void setFieldId(int id) {
        this.fieldId = id;
    }

    public void setItemNames(String[] items) {
        this.itemNames = items;
    }

    public void setNameToId(Hashtable<String, Integer> nameToId) {
        this.nameToId = nameToId;
    }

}
