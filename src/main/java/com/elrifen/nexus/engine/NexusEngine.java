package com.elrifen.nexus.engine;

import android.support.annotation.Nullable;

import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.elrifen.nexus.engine.base.EventObserver;
import com.elrifen.nexus.engine.base.StatusObserver;
import com.elrifen.nexus.engine.device.DeviceRuntime;
import com.elrifen.nexus.engine.event.DeviceDelegationRequest;
import com.elrifen.nexus.engine.event.DeviceDisableRequest;
import com.elrifen.nexus.engine.event.DeviceDisableSubprocess;
import com.elrifen.nexus.engine.event.DeviceDisableSubprocessRequest;
import com.elrifen.nexus.engine.event.DeviceProvisionRequest;
import com.elrifen.nexus.engine.event.DeviceResumeRequest;
import com.elrifen.nexus.engine.event.DeviceWipeDataRequest;
import com.elrifen.nexus.engine.event.EventBase;
import com.elrifen.nexus.engine.event.SetUserCredentialResponse;

import unnamed.Logger9;
import unnamed.ProvisionEngine;
import unnamed.SessionState2;

/**
 * 这个类主要就是相当于个外观的作用，相当于门面，调用都转交给内部的实现
 */
public class NexusEngine implements NocClient, ProvisionEngine {

  private static final String logTag = NexusEngine.class.getSimpleName();
  private static final Object lock = new Object();
  private static NexusEngine instance;
  private final ProvisionEngine proxy;
  private String decryptKey;

  private NexusEngine() {
    proxy = new EngineProxyImpl();
  }

  @SuppressWarnings("unused") // called from native code
  private static void processEventFromJNI(EventBase event) {
    NexusEngine that = NexusEngine.getInstance();
    that.processEvent(event);
  }

  @SuppressWarnings("unused") // called from native code
  private static void processStatusFromJNI(DeviceEndpointStatus status) {
    NexusEngine that = NexusEngine.getInstance();
    that.processStatus(status);
  }

  public static NexusEngine getInstance() {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new NexusEngine();
        }
      }
    }
    return instance;
  }

  @Override
  public void addEventObserver(EventObserver observer) {
    proxy.addEventObserver(observer);
  }

  @Override
  public void addStatusObserver(StatusObserver observer) {
    proxy.addStatusObserver(observer);
  }

  @Override
  public boolean clearData() {
    return proxy.clearData();
  }

  public String getDecryptKey() {
    return decryptKey;
  }

  @Override
  @Deprecated
  public DeviceEndpointStatus getEndpointStatus() {
    return proxy.getEndpointStatus();
  }

  @Override
  public int getHostId() {
    return proxy.getHostId();
  }

  @Override
  public Integer getNatType() {
    return proxy.getNatType();
  }

  @Override
  public DeviceEndpointStatus getRunningStatus() {
    return proxy.getRunningStatus();
  }

  @Override
  public int getStartStatus() {
    return proxy.getStartStatus();
  }

  @Override
  public SessionState2 getState() {
    return proxy.getState();
  }

  @Override
  public void initialize(ApplicationConfigEx config) {
    proxy.initialize(config);
  }

  @Override
  @Nullable
  public Boolean isLayer1Bypass() {
    return proxy.isLayer1Bypass();
  }

  @Override
  public boolean isStarted() {
    return proxy.isStarted();
  }

  @Override
  public void processEvent(EventBase event) {
    proxy.processEvent(event);
  }

  @Override
  public void processStatus(DeviceEndpointStatus status) {
    proxy.processStatus(status);
  }

  @Override
  public void removeEventObserver(EventObserver observer) {
    proxy.removeEventObserver(observer);
  }

  @Override
  public void removeStatusObserver(StatusObserver observer) {
    proxy.removeStatusObserver(observer);
  }

  public int requestDelegateProvision(String token) {
    DeviceDelegationRequest request = new DeviceDelegationRequest(token);
    return proxy.sendEvent(request);
  }

  public int requestDisableDevice(boolean disable) {
    DeviceDisableRequest request = new DeviceDisableRequest(disable);
    return proxy.sendEvent(request);
  }

  public int requestDisableDeviceSubProcess(boolean disable) {
    DeviceDisableSubprocess request = new DeviceDisableSubprocess(disable);
    return proxy.sendEvent(request);
  }

  public int requestEnforceDevice(DeviceRuntime state) {
    DeviceDisableSubprocessRequest request = new DeviceDisableSubprocessRequest(state);
    return proxy.sendEvent(request);
  }

  @Override
  public int requestProvision(String userName, String pinNumber) {
    int stateCode;

    if (userName.isEmpty() || pinNumber.isEmpty()) {
      Logger9.logVerbose(logTag, "userName or pinCode cannot be empty!");
      stateCode = -1;
    } else {
      DeviceProvisionRequest request = new DeviceProvisionRequest(userName, pinNumber);
      stateCode = proxy.sendEvent(request);
    }

    return stateCode;
  }

  @Override
  public int requestResumeDevice(String decryptKey) {

    this.decryptKey = decryptKey;
    DeviceResumeRequest request = new DeviceResumeRequest(decryptKey);
    return proxy.sendEvent(request);
  }

  @Override
  public int requestWipeData() {
    DeviceWipeDataRequest request = new DeviceWipeDataRequest();
    return proxy.sendEvent(request);
  }

  @Override
  public int sendEvent(EventBase event) {
    return proxy.sendEvent(event);
  }

  @Override
  public int setUserCredential(String decryptKey) {

    this.decryptKey = decryptKey;
    SetUserCredentialResponse current = new SetUserCredentialResponse(decryptKey);
    return proxy.sendEvent(current);
  }

  @Override
  public int start() {
    return proxy.start();
  }

  @Override
  public boolean stop() {
    return proxy.stop();
  }

  @Deprecated
  public boolean stop(int confirmKey) {
    return ((EngineProxyImpl) proxy).stop(confirmKey);
  }

  @Override
  public boolean toggleLayer1Bypass(boolean enable) {
    return proxy.toggleLayer1Bypass(enable);
  }
}
