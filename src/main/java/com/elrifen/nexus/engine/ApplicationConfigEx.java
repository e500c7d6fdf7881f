package com.elrifen.nexus.engine;

import com.elrifen.nexus.engine.base.ApplicationConfig;
import com.elrifen.nexus.engine.device.DeviceInfoProvider;

public class ApplicationConfigEx extends ApplicationConfig {
  @SuppressWarnings("unused")
  String wifiMACAddress;
  @SuppressWarnings("unused")
  boolean isJailbreak;
  @SuppressWarnings("unused")
  String deviceId;
  @SuppressWarnings("unused")
  String imeiNumber;
  @SuppressWarnings("unused")
  String bluetoothName;
  @SuppressWarnings("unused")
  String bluetoothMACAddress;
  @SuppressWarnings("unused")
  boolean isTablet;

  String pinHash;
  String remoteIpAddress;
  int remotePort;

  public long hostId;

  /**
   * Whether the engine needs to begin the provisioning cycle.
   */
  public boolean needProvision;

  String hostIpAddress;
  int hostMTU;
  String dnsIpAddress;

  ApplicationConfigEx() {
    needProvision = true;
  }

  public ApplicationConfigEx(ApplicationConfig config) {
    hostName = config.hostName;
    otapUrl = config.otapUrl;
    requirements = config.requirements;

    packageName = config.packageName;
    needProvision = true;
    layer1Bypass = config.layer1Bypass;
  }

  /* copies the device information into this config */
  void applyDeviceInfo(DeviceInfoProvider provider) {
    this.wifiMACAddress = provider.getWifiMacAddress();
    this.isJailbreak = provider.isPlatformAvailable();
    this.deviceId = provider.getDeviceId();
    this.imeiNumber = provider.getAllDeviceIds();
    this.bluetoothName = provider.getBluetoothName();
    this.bluetoothMACAddress = provider.getBluetoothAddress();
    this.isTablet = provider.isTablet();
  }

  String formattedProcesses;

  boolean layer1Bypass;
}
