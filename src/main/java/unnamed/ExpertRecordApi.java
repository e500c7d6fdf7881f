package unnamed;

import com.alibaba.android.dingtalkim.models.idl.RecordListModel;

/**
 * Order records and reservation timeouts, each reporting a Boolean result through the listener.
 */
public interface ExpertRecordApi {

    /**
     * 研友记录.
     *
     * @param recordListModel  {@link RecordListModel}.
     * @param dataListener2    callback.
     */
    void insertOrderRecord(RecordListModel recordListModel, DataListener2<Boolean> dataListener2);

    /**
     * 记录预约时间超时
     */
    void recordTimeout(Long reservationId, DataListener2<Boolean> dataListener2);
}
