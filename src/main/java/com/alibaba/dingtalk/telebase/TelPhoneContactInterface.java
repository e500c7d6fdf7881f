package com.alibaba.dingtalk.telebase;

import android.content.Context;

import com.alibaba.dingtalk.telebase.models.TelLocalContactObject;

import java.util.List;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.PhoneContactParams;

/**
 * 添加和读取本地通信录
 */
public class TelPhoneContactInterface extends ComponentBase{
    /**
     * Obtain the instance through InterfaceFactory rather than a direct constructor call.
     */
    public static TelPhoneContactInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(
                TelPhoneContactInterface.class);
    }

    public TelPhoneContactInterface() {}

    public TelPhoneContactInterface(boolean isEnabled) {
        super(isEnabled);
    }

    /**
     * 添加本地通讯录
     *
     * @param contactName    联系人名称
     * @param numberType     号码类型
     * @param numberList     号码list
     * @param email          邮箱
     * @param website        网址
     * @param remark         备注
     * @return               是否添加成功
     */
    public boolean addPhoneContactNumbers(String contactName, String numberType,
                                          List<String> numberList, String email, String website, String remark) {
        // Every add method returns false by default, so callers see each insert as failed. Nothing
        // is written to the contacts store.
        return false;
    }

    /**
     * 添加本地通讯录
     *
     * @param contactName    联系人名称
     * @param resId          头像资源resId
     * @param numberType     号码类型
     * @param numberList     号码list
     * @param email          邮箱
     * @param website        网址
     * @param remark         备注
     * @return               是否添加成功
     */
    public boolean addPhoneContactNumbers(String contactName, int resId,
                                          String numberType, List<String> numberList,
                                          String email, String website, String remark) {
        return false;
    }

    /**
     * 添加本地通讯录
     *
     * @param contactName    联系人名称
     * @param iconData       头像byte数组
     * @param numberType     号码类型
     * @param numberList     号码list
     * @param email          邮箱
     * @param website        网址
     * @param remark         备注
     * @return               是否添加成功
     */
    public boolean addPhoneContactNumbers(String contactName, byte[] iconData,
                                          String numberType, List<String> numberList,
                                          String email, String website, String remark) {
        return false;
    }

    /**
     * 添加本地通讯录
     *
     * @param contactObject    联系人信息
     * @return               是否添加成功
     */
    public boolean addPhoneContactNumbers(PhoneContactParams contactObject){
        // The params-object overload follows the same default as the others and reports failure
        // with false.
        return false;
    }

    /**
     * 删除系统联系人号码
     */
    public void removeNumbersFromContacts(String contactName,
                                          List<String> numberList) {}

    /**
     * 更新系统联系人姓名
     */
    public void updatePhoneContactsName(String oldName, String newName) {}

    /**
     * 删除本地通讯录
     */
    public void deletePhoneContact(String contactName){

    }

    /**
     * 判断本地通讯录是否存在
     * @param contactName    联系人名称
     * @return               是否存在
     */
    public boolean isPhoneContactExist(String contactName){
        // False means the contact is treated as absent.
        return  false;
    }

    /**
     * 获取本地通讯录联系人的号码
     */
    public List<String> getContactPhoneNumbers(String contactName) {
        // Null, not an empty list, when nothing is found. Check for null before iterating.
        return null;
    }

    /**
     *  号码对应的本地通讯录联系人
     */
    public List<String> getContactNameByNumber(String phoneNumber) {
        // Same null default as above: check it before use.
        return null;
    }

    /**
     *  通过联系人名称获取rawContactId
     */
    public long getRawContactIdByName(String contactName) {
        // Zero stands for no contact found. Do not pass it on to addContactPhoto as a real id.
        return 0;
    }

    /**
     *  添加本地通讯录照片
     * @param rawContactId  通讯录ID
     * @param resId         照片资源ID
     * @return              是否添加成功
     */
    public boolean addContactPhoto(long rawContactId,int resId) {
        // Both photo overloads return false by default and store nothing, whatever resource id or
        // byte array is given.
        return false;
    }

    /**
     *  添加本地通讯录照片
     * @param rawContactId  通讯录ID
     * @param photoData     照片字节数组
     * @return              是否添加成功
     */
    public boolean addContactPhoto(long rawContactId,byte[] photoData){
        return false;
    }

    /**
     * 跳转到系统添加联系人页面
     *
     * @param context 跳转起源 Context
     * @param userObject 通讯录相关参数
     */
    public void nav2SystemAddingContact(Context context, TelLocalContactObject userObject) {}
}
