/*
 * Declares the call that updates the contacts birthday reminder setting.
 */
package unnamed;

/**
 * 通讯录生日提醒
 */
public interface BirthdayRemindApi {

    void updateBirthdayRemind(boolean isRemind, DataListener2<Void> listener);
}
