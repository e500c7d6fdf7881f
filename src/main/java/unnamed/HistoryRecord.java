package unnamed;

import android.content.ContentValues;

/** A row of the policy history (table POLICY_HISTORY of the MDM provider): what a push applied. */
public final class HistoryRecord {
    private HistoryRecord() {
    }

    /** Builds the row's values column by column. */
    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setFlowNum(String flowNum) {
            values.put("FLOW_NUM", flowNum);
            return this;
        }

        public Builder setType(int type) {
            values.put("TYPE", type);
            return this;
        }

        /** The kind within the type (for app configurations: whether the app is allowed). */
        public Builder setSubType(int subType) {
            values.put("ISALLOWAPP", subType);
            return this;
        }

        public Builder setData(String data) {
            values.put("DATA", data);
            return this;
        }

        public Builder setName(String name) {
            values.put("NAME", name);
            return this;
        }

        /** The id the device gave the applied item (Wi-Fi network, APN, VPN...). */
        public Builder setOrginId(String orginId) {
            values.put("ORGIN_ID", orginId);
            return this;
        }

        public Builder setPriority(int priority) {
            values.put("PRIORITY", priority);
            return this;
        }

        public ContentValues build() {
            return new ContentValues(values);
        }
    }
}
