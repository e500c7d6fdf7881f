/*
 * Analytics listener whose commitAlarm and commitFailedAlarm both do nothing, so every alarm
 * passed in is dropped.
 */
package unnamed;

public class WkAlarmListenerAdapter implements AnalyticsServiceListener {
    @Override
    public void commitAlarm(RequestInfo wkAlarm) {

    }

    @Override
    public void commitFailedAlarm(RequestInfo wkAlarm) {

    }
}
