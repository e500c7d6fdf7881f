/*
 * Describes one quick-entry shortcut item, keyed by type, conversation id, message id, sender id
 * and creation time, and filled from the current row of a database cursor. equals and hashCode
 * compare whole items. match checks a map of field-name constants against expected values, and
 * every entry in the map must equal the matching field. The FIELD_* constants serve both as the
 * Gson serialized names and as filter keys, but the cursor columns for sender and creation time
 * are named "sender_id" and "create_at".
 */
package com.alibaba.android.dingtalkim.shortcut.items.data;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import unnamed.Matchable;

/**
 * 快捷入口每个选项对象
 *
 */
public class ShortcutItemObject implements Matchable, Serializable {
    private static final long serialVersionUID = -1473860494756584469L;
    /**
     * type starts as TYPE_UNKNOWN until a cursor or deserializer sets it.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_ANY     = 0; // 任意类型

    public static final String FIELD_TYPE = "type";
    public static final String FIELD_CONVERSATION_ID = "cid";
    public static final String FIELD_MESSAGE_ID = "mid";
    public static final String FIELD_SENDER_ID = "senderId";
    public static final String FIELD_CREATE_AT = "createAt";

    public static final String SPECIAL_ID = "-1";

    @SerializedName(FIELD_TYPE)
    public long type = TYPE_UNKNOWN;

    @SerializedName(FIELD_CONVERSATION_ID)
    public String cid;

    @SerializedName(FIELD_MESSAGE_ID)
    public String mid;

    @SerializedName(FIELD_SENDER_ID)
    public String senderId;

    @SerializedName(FIELD_CREATE_AT)
    public long createAt;

    /**
     * 通过数据库填充数据
     *
     * @param cursor 数据表游标
     * @return 填充生成的快捷项对象
     */
    public static ShortcutItemObject fillWithCursor(Cursor cursor) {
        // A null cursor gives null. Otherwise the cursor must already point at a row, and each
        // named column must exist, since getColumnIndex returns -1 for an absent column.
        ShortcutItemObject object = null;
        if (cursor != null) {
            object = new ShortcutItemObject();
            object.type = cursor.getLong(cursor.getColumnIndex(FIELD_TYPE));
            object.cid = cursor.getString(cursor.getColumnIndex("cid"));
            object.mid = cursor.getString(cursor.getColumnIndex("mid"));
            object.senderId = cursor.getString(cursor.getColumnIndex("sender_id"));
            object.createAt = cursor.getLong(cursor.getColumnIndex("create_at"));
        }
        return object;
    }

    @Override
    public boolean equals(Object that) {
        // The identity check comes first, so an object always equals itself.
        boolean equal = this == that;
        if (!equal) {
            if (that instanceof ShortcutItemObject) {
                ShortcutItemObject thatObj = (ShortcutItemObject) that;
                equal =
                        (thatObj.type == this.type) &&
                        (thatObj.createAt == this.createAt) &&
                        TextUtils.equals(thatObj.cid, this.cid) &&
                        TextUtils.equals(thatObj.mid, this.mid) &&
                        TextUtils.equals(thatObj.senderId, this.senderId);
            } else {
                // Null or any other class falls through to Object.equals, which is identity and
                // has already failed, so the result is false.
                equal = super.equals(that);
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Each non-null field multiplies the running value by 32 and then adds its hash. With type
        // -1 (a Long hash of 0) and cid "a", the result is 527 * 32 + 97 = 16961. createAt counts
        // only when positive.
        int hashCode = Long.valueOf(this.type).hashCode() + 527;
        if (cid != null) {
            hashCode += hashCode * 31 + cid.hashCode();
        }
        if (mid != null) {
            hashCode += hashCode * 31 + mid.hashCode();
        }
        if (senderId != null) {
            hashCode += hashCode * 31 + senderId.hashCode();
        }
        if (createAt > 0) {
            hashCode += hashCode * 31 + Long.valueOf(createAt).hashCode();
        }
        if (hashCode == 0) {
            hashCode = super.hashCode();
        }
        return hashCode;
    }

    /**
     * The result is false for a null name, a null value, an unknown name, or a value of the wrong
     * class. type and createAt need a boxed Long, so an Integer 3 never equals type 3, and the
     * string fields need a String.
     */
    private <T> boolean isFieldEqual(String fieldName, T value) {
        boolean equal = false;
        if (fieldName != null && value != null) {
            switch (fieldName) {
                case FIELD_TYPE:
                    if (value.getClass() == long.class || value.getClass() == Long.class) {
                        // Both sides are compared as primitive longs after the boxed value is
                        // unboxed.
                        equal = ((Long)value) == this.type;
                    }
                    break;

                case FIELD_CONVERSATION_ID:
                    if (value instanceof String) {
                        equal = TextUtils.equals((String) value, this.cid);
                    }
                    break;

                case FIELD_MESSAGE_ID:
                    if (value instanceof String) {
                        equal = TextUtils.equals((String) value, this.mid);
                    }
                    break;

                case FIELD_SENDER_ID:
                    if (value instanceof String) {
                        equal = TextUtils.equals((String) value, this.senderId);
                    }
                    break;

                case FIELD_CREATE_AT:
                    if (value.getClass() == long.class || value.getClass() == Long.class) {
                        equal = ((Long)value) == this.createAt;
                    }
                    break;
            }
        }
        return equal;
    }

    @Override
    public <T> boolean match(Map<String, T> filter) {
        // A null filter gives false. An empty map gives true, because the loop never runs, so it
        // matches every item.
        boolean match = false;
        if (filter != null) {
            match = true;
            Iterator<String> it = filter.keySet().iterator();
            while (it.hasNext()) {
                String fieldName = it.next();
                T fieldValue = filter.get(fieldName);
                // Each entry overwrites the result, and the loop exits at the first mismatch. For
                // example, {"cid":"c1","type":2L} matches only when cid is "c1" and type is 2.
                match = isFieldEqual(fieldName, fieldValue);
                if (!match) {
                    // 如果其中一个属性不满足，整个过滤条件就不满足, 提前退出
                    break;
                }
            }
        }
        return match;
    }
}
