/*
 * Declares the mail calendar component's entry points. These cover account and folder listener
 * registration, calendar and folder sync triggers, event queries over Julian-day ranges,
 * navigation to event and login pages, alarm scheduling, enabling, and deletion of single or
 * repeating events. Instances are obtained through getInterfaceImpl, which asks InterfaceFactory
 * for this class. Every method here that takes a DataListener2 or Callback answers by calling
 * onException with two empty strings when the listener is non-null. The boolean queries return
 * false, and the remaining methods do nothing.
 */
package com.alibaba.dingtalk.cmailbase.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.wukong.Callback;

import java.util.List;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.DataListener2;

public class MailCalendarInterface extends ComponentBase {

    /**
     * Passes this class literal to InterfaceFactory's createInstance and returns whatever the
     * factory produces, typed as MailCalendarInterface; the concrete object is decided by the
     * factory, not here.
     */
    public static MailCalendarInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(MailCalendarInterface.class);
    }

    /**
     * Scope argument for deleteRepeatEvent; that method accepts it but never reads it, so every
     * constant leads to the same onException call.
     */
    public enum DELETE_MODE{
        DELETE_SELECTED,
        DELETE_FOLLOWING,
        DELETE_ALL
    }

    public interface  AccountListener{

    }

    public void initMailCalendar(){

    }

    public void registerAccountListener(final AccountListener accountListener){

    }

    public void unregisterAccountlistener(final AccountListener accountListener){

    }

    public interface FolderListener{

    }

    public void registerFolderListener(final FolderListener listener){

    }

    public void unregisterFolderListener(final FolderListener listener){

    }

    public MailCalendarInterface() {
    }

    /**
     * Forwards hasImpl to ComponentBase; the no-argument constructor above leaves the base's own
     * default in place.
     */
    public MailCalendarInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public interface CalendarSyncListener{

    }

    /**
     * A null listener is skipped, so passing null has no effect and throws nothing; otherwise the
     * listener gets onException with two empty strings and never receives a list.
     */
    public void queryCalendars(DataListener2<List<CalendarObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void isAccountLogin(DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void isAllAccountLogin(DataListener2<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void startSyncFolder(String accountNames){

    }

    public void startSyncCalendar(String accountNames, boolean forceFull){

    }

    /**
     * The account names, Julian range, sharing flag and id lists are not read, so any range gives
     * the same onException call, even one with startJulian greater than endJulian.
     */
    public void queryAllLocalEvents(String accountNames, int startJulian, int endJulian,boolean isWithAcceptedShared, List<String> sharedToAid, List<String> calenderId, final DataListener2<List<EventInstanceObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void queryAllLocalEvents(int startJulian, int endJulian, final DataListener2<List<EventInstanceObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void queryAllLocalEvents(int startJulian, int endJulian,boolean isWithAcceptedShared, final DataListener2<List<EventInstanceObject>> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void startSyncCalendarFolders(boolean forceServer) {

    }

    public void startSyncCalendar(boolean forceServer) {

    }

    /**
     * Returns false for every pair of arguments, including nulls, since neither parameter is read.
     */
    public boolean isSelf(String accountName, String attendeeEmail){
        return false;
    }

    @Deprecated
    public void loadEventDetail(long eventID, long startTime, long endTime, DataListener2<EventDetailObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    @Deprecated
    public void updateAttendeeStatus(long attendeeId, int status, final DataListener2<Void> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    public void scheduleAlarm() {

    }

    public void addCalendarSyncListener(CalendarSyncListener calendarSyncListener) {

    }

    public void removeCalendarSyncListener(CalendarSyncListener calendarSyncListener) {

    }

    public void nav2MailEventDetail(final Activity activity, final EventInstanceObject object) {

    }

    /**
     * Only the callback is touched, so activity and extra may be null here.
     */
    public void nav2MailLoginPage(Activity activity, Bundle extra, Callback<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void nav2MailEventDetail(final Context context, long eventID, long startTime, long endTime) {

    }

    /**
     * Returns false whatever the state, as does isMailCalendarEnable below.
     */
    public boolean isMailCalenarSwitchOn() {
        return false;
    }

    public boolean isMailCalendarEnable() {
        return false;
    }

    /**
     * This callback form reports onException; the no-argument enableMailCalendar below neither
     * acts nor reports anything.
     */
    @Deprecated
    public void enableMailCalendar(final Activity activity, final Callback<Void> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void enableMailCalendar(){

    }

    public void disableMailCalendar() {

    }

    public void onEnterForeground() {

    }

    public void onEnterBackground() {

    }

    public void startScheduleAlarm(){

    }

    public void stopScheduleAlarm(){

    }

    public void stopScheduleAlarmIfNoLoginAccount(){}

    /**
     * The Callback here carries an Integer and the one in deleteRepeatEvent carries Void, but both
     * only ever receive onException.
     */
    public void deleteNonRepeatEvent(String accountName, long eventID, Callback<Integer> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void deleteRepeatEvent(String accountName, long eventID, long startTime, long endTime, DELETE_MODE deleteMode, Callback<Void> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

}
