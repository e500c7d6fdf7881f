/*
 * Callback contract that receives alarm request info, either committed or failed.
 */
package unnamed;

public interface AnalyticsServiceListener {
   void commitAlarm(RequestInfo alarmRequestInfo);

    void commitFailedAlarm(RequestInfo requestInfo);
}
