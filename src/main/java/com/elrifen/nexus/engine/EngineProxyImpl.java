package com.elrifen.nexus.engine;

import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.base.EventObserver;
import com.elrifen.nexus.engine.base.StatusObserver;
import com.elrifen.nexus.engine.event.DeviceCommonIndication;
import com.elrifen.nexus.engine.event.DeviceDisableSubprocessRequest;
import com.elrifen.nexus.engine.event.DeviceEnforcementIndication;
import com.elrifen.nexus.engine.event.DeviceStopResponse;
import com.elrifen.nexus.engine.event.DeviceWipeDataResponse;
import com.elrifen.nexus.engine.event.EventBase;
import com.elrifen.nexus.engine.event.L1BypassIndication;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import unnamed.EngineHolder;
import unnamed.Logger9;
import unnamed.ProvisionEngine;
import unnamed.SafeIterableList;
import unnamed.SessionState2;

final class EngineProxyImpl implements ProvisionEngine {

    private static final String logTag = EngineProxyImpl.class.getSimpleName();
    private static final SafeIterableList<StatusObserver> statusObservers = new SafeIterableList<>();
    private static final SafeIterableList<EventObserver> eventObservers = new SafeIterableList<>();
    private final SessionState2 engineState = new SessionState2();
    private final Queue<EventBase> pendingEvents = new ArrayBlockingQueue<>(1);

    private static native int sendEventNative(EventBase event);
    private native DeviceEndpointStatus nativeGetEndpointStatus();

    @Override
    public native void initialize(ApplicationConfigEx config);

    @Override
    public native int start();

    @Override
    public native boolean isStarted();

    native boolean stop(int confirmKey);

    @Override
    public boolean stop() {
        return stop(4);
    }
    private int queueEvent(EventBase event) {
        return queueEventWithTimeout(event, 5);
    }

    private int queueEventWithTimeout(EventBase event, int timeout) {
        boolean slot = pendingEvents.offer(event);
        return slot && !stop(timeout)
                ? 0
                : -1;
    }

    private void dispatchStatus(DeviceEndpointStatus status) {
      Logger9.logVerbose(logTag, "processStatus on java layer, status: %s", status);
      if (status.isDecrypted()) {
            engineState.setBlocked(true);
        } else if (status.isRunning()) {
            engineState.setPaused(true);
        } else if (status.isDeleted()) {
            engineState.setMuted(true);
        } else if (status.isDBIOError()) {
            engineState.setDirty(true);
        }

        // notify the user side
        for (StatusObserver observer : statusObservers) {
            observer.onStatusChanged(status);
        }
    }

    private void handleEnforcementIndication(DeviceCommonIndication reply) {
        DeviceEnforcementIndication enforcement = new DeviceEnforcementIndication(reply.details);
        enforcement.parse();
        Logger9.logVerbose(logTag, "DeviceEnforcementIndication, isEnabled: %b", enforcement.isEnabled());
        Logger9.logVerbose(logTag, "engineState.enforceDevice from enforcement : %b", enforcement.isEnabled());
        engineState.setReady(enforcement.isEnabled());
    }

    private void handleL1BypassIndication(DeviceCommonIndication indication) {
        // parse l1bypass state only, internal procedure
        L1BypassIndication bypass = new L1BypassIndication(indication.details);
        bypass.parse();

        // update bypassStatus flag
        Logger9.logVerbose(logTag, "L1BypassIndication: %b, %d", bypass.isBypassed(), bypass.getNatType());
        engineState.setActive(bypass.isBypassed());
        engineState.setRetryCount(bypass.getNatType());
    }

    private void dispatchEvent(EventBase event) {
      Logger9.logVerbose(logTag, "processEvent on java layer, event name: %s, type: %d", event.getEventName(), event.getEventType());

      switch (event.getEventType()) {
        case 20: {
          DeviceCommonIndication reply = (DeviceCommonIndication) EventBase.asEvent(event);
          Logger9.logVerbose(logTag, "DeviceCommonIndication: %s", reply.details);
          switch (reply.type) {
            case 2:
              // layer-1 bypass indications are not passed to the observers
              handleL1BypassIndication(reply);
              return;
            case 3:
              handleEnforcementIndication(reply);
              break;
          }
          break;
        } case 5:
          engineState.setStopped(true);
          if (sendQueuedEvent()) {
            return;
          }
          break;

        case 3:
          engineState.setHidden(true);
          if (sendQueuedEvent()) {
            return;
          }
          break;

        case 7:
          engineState.setLocked(true);
          if (sendQueuedEvent()) {
            return;
          }
          break;

        case 17:
          engineState.reset();
          if (handleDeviceStop(event)) {
            return;
          }
          break;
      }

        for (EventObserver observer : eventObservers) {
            observer.onEventReceived(event);
        }
    }

    private boolean sendQueuedEvent() {
        boolean eventReplayed = false;
        if (!pendingEvents.isEmpty()) {
            EventBase pending = pendingEvents.poll();
            EngineProxyImpl.sendEventNative(pending);
            Logger9.logVerbose(logTag, "DO NOT transfer this event to user side, event name: %s", pending.getEventName());
            eventReplayed = true;
        }
        return eventReplayed;
    }

    private boolean handleDeviceStop(EventBase event) {
        boolean eventHandled = false;
        DeviceStopResponse stop = (DeviceStopResponse) EventBase.asEvent(event);
        switch (stop.reason) {
          case 5:
            // restart the engine, the stop was only requested to replay a queued event
            start();

            Logger9.logVerbose(logTag, "DO NOT transfer this event to user side, event name: %s", event.getEventName());
            eventHandled = true;
            break;

          case 2:
            // wipe the data and report the result instead of the stop response
            boolean clearResult = wipeData();

            for (EventObserver observer : eventObservers) {
                observer.onEventReceived(new DeviceWipeDataResponse(clearResult));
            }

            eventHandled = true;
            break;
        }
        return eventHandled;
    }

    private native boolean wipeData();

    @Override
    public boolean clearData() {
        return wipeData();
    }

    @Override
    public int sendEvent(EventBase event) {
        switch (event.getEventType()) {
            case 5:
                engineState.setStopped(false);
                // falls through
            case 7: {
                engineState.setLocked(false);
                // queue the event while the last resume has failed
                return getRunningStatus().isResumeFailed()
                        ? queueEvent(event)
                        : sendEventNative(event);
            }
            case 3: {
                engineState.setHidden(false);
                // queue the event while the last activation has failed
                return getRunningStatus().isActivateFailed()
                        ? queueEvent(event)
                        : sendEventNative(event);
            }
            case 35: {
              DeviceDisableSubprocessRequest orig = (DeviceDisableSubprocessRequest) EventBase.asEvent(event);
                processEvent(orig);
                return 0;
            }
            case 32: {
                return queueEventWithTimeout(event, 2);
            }
            default: {
                return sendEventNative(event);
            }
        }
    }

    @Override
    public void processEvent(final EventBase event) {

        EngineHolder.execute(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(event);
            }
        });
    }

    @Override
    public void processStatus(final DeviceEndpointStatus status) {

      EngineHolder.execute(new Runnable() {
            @Override
            public void run() {
                dispatchStatus(status);
            }
        });
    }

    @Override
    public SessionState2 getState() {
        return engineState;
    }

    @Override
    public void addEventObserver(final EventObserver observer) {

      EngineHolder.execute(new Runnable() {
            @Override
            public void run() {
                eventObservers.add(observer);
            }
        });
    }

    @Override
    public void removeEventObserver(final EventObserver observer) {

      EngineHolder.execute(new Runnable() {
            @Override
            public void run() {
                eventObservers.remove(observer);
            }
        });
    }

    @Override
    public void addStatusObserver(final StatusObserver observer) {

      EngineHolder.execute(new Runnable() {
            @Override
            public void run() {
                statusObservers.add(observer);
            }
        });
    }

    @Override
    public void removeStatusObserver(final StatusObserver observer) {

      EngineHolder.execute(new Runnable() {
            @Override
            public void run() {
                statusObservers.remove(observer);
            }
        });
    }
    @Override
    public native int getStartStatus();

    @Override
    @Deprecated
    public DeviceEndpointStatus getEndpointStatus() {
        return nativeGetEndpointStatus();
    }

  @Override
  public DeviceEndpointStatus getRunningStatus() {
    return nativeGetEndpointStatus();
  }

  @Override
  public Integer getNatType() {
        return engineState.getRetryCount();
    }

  @Override
  public Boolean isLayer1Bypass() {
        return engineState.isActive();
    }

    @Override
    public boolean toggleLayer1Bypass(boolean enable) {
        boolean toggled = toggleL1BypassStatus(enable);
        if (toggled) {
            engineState.setActive(enable);
        }
        return toggled;
    }

    private native boolean toggleL1BypassStatus(boolean enable);

    @Override
    public native int getHostId();
}
