/*
 * Groups the SelectType bit-flag constants in a class that cannot be instantiated. The values
 * match ContactSelectLauncher.SelectType, and the staff check activity tests the params'
 * selectType against them.
 */
package com.alibaba.taurus.contactselect;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContactSelectParam {

    /**
     * Private, so the class serves only as a namespace for the annotation.
     */
    private ContactSelectParam() {

    }

    /**
     * 类型定义
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SelectType.TYPE_ORGANIZATION, SelectType.TYPE_STAFF, SelectType.TYPE_ORG_STAFF, SelectType.TYPE_CHAT_CONTACT,
                SelectType.TYPE_ORG_CHAT_CONTACT, SelectType.TYPE_STAFF_CHAT_CONTACT, SelectType.TYPE_STAFF_ORG_CHAT_CONTACT})
    public @interface SelectType {
        // The composite values are ORs of single bits. For example, TYPE_ORG_CHAT_CONTACT = 0x04 |
        // 0x01 = 5.
        int TYPE_ORGANIZATION = 0X01;       //选择部门
        int TYPE_STAFF = 0X02;              //选择员工
        int TYPE_ORG_STAFF = TYPE_STAFF | TYPE_ORGANIZATION;//选择部门和员工
        int TYPE_CHAT_CONTACT = 0X04;       //指聊天联系人(会话)
        int TYPE_ORG_CHAT_CONTACT = TYPE_CHAT_CONTACT | TYPE_ORGANIZATION;
        int TYPE_STAFF_CHAT_CONTACT = TYPE_STAFF | TYPE_CHAT_CONTACT;
        int TYPE_STAFF_ORG_CHAT_CONTACT = TYPE_ORG_STAFF | TYPE_CHAT_CONTACT;
    }

}
