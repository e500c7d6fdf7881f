/*
 * Keeps one boolean in the KeyValueStore from StorageFactory; it reads true until
 * clearFirstLoginSetPwd writes false.
 */
package unnamed;

public class PasswordSetupState {

    private static final String KEY_FIRST_LOGIN_SET_PWD = "first_login_set_pwd";

    /**
     * 是否首次登录设置密码
     */
    public static boolean isFirstLoginSetPwd(){
        StorageFactory factory = ServiceLocator.getService(StorageFactory.class);
        if (factory != null) {
            KeyValueStore spStorage = factory.create(null);
            if (spStorage != null) {
                return spStorage.getBoolean(KEY_FIRST_LOGIN_SET_PWD, true);
            }
        }
        // A missing factory or store reads as true, the same as an unset key.
        return true;
    }

    public static void clearFirstLoginSetPwd() {

        // Unlike the getter, this has no null checks, so getService and create must both return
        // non-null.
        ServiceLocator.getService(StorageFactory.class).create(null).putBoolean(KEY_FIRST_LOGIN_SET_PWD, false);
    }
}
