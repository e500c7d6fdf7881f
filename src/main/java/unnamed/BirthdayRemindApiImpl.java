/*
 * Sends the birthday reminder on/off flag to IDLBirthdayService through a lazily created
 * singleton, and passes the Void result to the listener unchanged.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.service.IDLBirthdayService;

/**
 * 与服务端同步通讯录生日提醒设置信息
 */
public class BirthdayRemindApiImpl implements BirthdayRemindApi {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile BirthdayRemindApiImpl instance;

    public static final BirthdayRemindApi getInstance() {
        if (instance == null) {
            synchronized (BirthdayRemindApiImpl.class) {
                if (instance == null) {
                    instance = new BirthdayRemindApiImpl();
                }
            }
        }
        return instance;
    }

    private BirthdayRemindApiImpl() {

    }

    @Override
    public void updateBirthdayRemind(boolean isRemind, final DataListener2<Void> apiEventListener) {
        IDLBirthdayService idlService = ServiceLocator3.getService(IDLBirthdayService.class);
        // The identity transform keeps the Void result as it is; the wrapper only adapts the
        // listener to the service's callback type.
        MappedListenerCallback<Void, Void> idlListener = new MappedListenerCallback<Void, Void>(apiEventListener) {

            @Override
            public Void transform(Void idlObject) {
                return idlObject;
            }
        };

        idlService.updateRemind(isRemind, idlListener);

    }
}
