/*
 * Singleton that passes expert record calls to two services looked up on each call. Order records
 * go to ExpertIService and timeouts go to ExpertRecordIService. Each call wraps the caller's
 * listener in a MappedListenerCallback whose transform returns the Boolean unchanged, so the
 * listener gets the service's result as it is.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.RecordListModel;
import com.alibaba.android.dingtalkim.models.idl.service.ExpertIService;
import com.alibaba.android.dingtalkim.models.idl.service.ExpertRecordIService;

public class ExpertRecordApiImpl implements ExpertRecordApi {
    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile ExpertRecordApiImpl instance;

    public final static ExpertRecordApi getInstance() {
        if (instance == null) {
            synchronized (ExpertRecordApiImpl.class) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and entering the block.
                if (instance == null) {
                    instance = new ExpertRecordApiImpl();
                }
            }
        }
        return instance;
    }

    private ExpertRecordApiImpl() {

    }

    @Override
    public void insertOrderRecord(RecordListModel recordListModel, DataListener2<Boolean> dataListener2) {
        ExpertIService expertIService = ServiceLocator3.getService(ExpertIService.class);
        MappedListenerCallback<Boolean, Boolean> requestHandler = new MappedListenerCallback<Boolean, Boolean>(dataListener2) {
            @Override
            public Boolean transform(Boolean bool) {
                return bool;
            }
        };
        expertIService.insertOrderRecord(recordListModel, requestHandler);
    }

    @Override
    public void recordTimeout(Long orderId, DataListener2<Boolean> dataListener2) {
        ExpertRecordIService expertRecordIService = ServiceLocator3.getService(ExpertRecordIService.class);
        MappedListenerCallback<Boolean, Boolean> requestHandler = new MappedListenerCallback<Boolean, Boolean>(dataListener2) {
            @Override
            public Boolean transform(Boolean bool) {
                return bool;
            }
        };
        expertRecordIService.recordTimeout(orderId, requestHandler);
    }
}
