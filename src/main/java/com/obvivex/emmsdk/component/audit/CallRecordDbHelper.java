/*
 * Defines the call type codes noted on CallRecord.callType: outgoing 0, incoming 1 and missed 2,
 * each returned by getCallType.
 */
package com.obvivex.emmsdk.component.audit;

public class CallRecordDbHelper {

    private static final String TAG = CallRecordDbHelper.class.getSimpleName();

    public enum EnumCallType {
        OUTGOING_TYPE(0),
        INCOMING_TYPE(1),
        MISSED_TYPE(2);

        private int type;

        EnumCallType(int type) {
            this.type = type;
        }

        public final int getCallType() {
            return this.type;
        }
    }
}
