/*
 * Pairs a sync bizType with a dataType; SyncManager uses the pair to look up handlers and sync
 * ids.
 */
package unnamed;

public class SyncConfigModel {
    private int bizType;
    private int dataType;


    public SyncConfigModel(int bizType, int dataType) {
        this.bizType = bizType;
        this.dataType = dataType;
    }

    public int getBizType() {
        return bizType;
    }

    public int getDataType() {
        return dataType;
    }
}
