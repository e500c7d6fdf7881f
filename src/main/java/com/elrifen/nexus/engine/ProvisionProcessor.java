package com.elrifen.nexus.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.elrifen.nexus.engine.base.ApplicationConfig;
import com.elrifen.nexus.engine.base.ProvisionCallback;
import com.elrifen.nexus.engine.device.DeviceInfoProvider;
import com.elrifen.nexus.engine.helpers.CommonUtils;
import com.elrifen.nexus.engine.net.AccessPoint;
import com.elrifen.nexus.engine.net.RadioManager;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AccessPointHelper;
import unnamed.Logger9;
import unnamed.ProcessorFactory;
import unnamed.ProcessorFactoryImpl;
import unnamed.ScreenStateMonitor;
import unnamed.UeConfig;

public abstract class ProvisionProcessor {

  private static final String tag = ProvisionProcessor.class.getSimpleName();

  @SuppressLint("StaticFieldLeak")
  private static ProvisionProcessor instance;

  protected final AtomicBoolean started = new AtomicBoolean(false);
  public final Context context;
  public final NexusEngine engine = NexusEngine.getInstance();

  protected ApplicationConfig config;
  protected ProvisionCallback callback;

  protected ProvisionProcessor(Context context) {
    this.context = context;
  }

  protected static ApplicationConfigEx buildApplicationConfig(Context context) {
    UeConfig ueConfig = UeConfig.getInstance(context);

    ApplicationConfigEx config = new ApplicationConfigEx();
    config.hostId = ueConfig.getHostId();
    config.hostName = ueConfig.getHostName();
    config.remoteIpAddress = ueConfig.getRemoteAddress();
    config.remotePort = ueConfig.getRemotePort();
    config.needProvision = ueConfig.needsProvision();
    config.pinHash = ueConfig.getTestPinHash();
    config.requirements = ueConfig.getServerRequirements();
    config.packageName = ueConfig.getTestPackageName(context.getPackageName());
    config.otapUrl = ueConfig.getOtapHostUrl();
    return config;
  }

  public static synchronized ProvisionProcessor get(Context context) {
    return get(context, new ProcessorFactoryImpl());
  }

  public static synchronized ProvisionProcessor get(
      Context context, @NonNull ProcessorFactory factory) {

    if (instance != null) {
      Logger9.logWarning(tag, "already created provision processor");
    } else {
      instance = factory.create(context.getApplicationContext());
    }
    return instance;
  }

  public static boolean isInMainProcess(Context context) {
    return true;
  }

  private static synchronized void startProcessor(Context context, ProvisionCallback interactor) {
    Logger9.logVerbose(tag, "startProcessor");

    get(context).
        interactor(interactor).start();
  }

  protected abstract void onStart();

  protected abstract void onStop();

  protected abstract ApplicationConfigEx createConfig();

  public ProvisionProcessor config(ApplicationConfig config) {
    this.config = config;
    return this;
  }

  public void startEngine() {
    String processName = CommonUtils.getProcessName(context);
    Logger9.logVerbose(ProvisionProcessor.tag, "start engine in process %s", processName);

    if (engine.isStarted()) {
      Logger9.logWarning(tag, "nexus engine is already started");
    } else {
      //create config
      ApplicationConfigEx config = createConfig();

      //add device info into config
      DeviceInfoProvider provider = new DeviceInfoProvider(context);
      config.applyDeviceInfo(provider);
      config.hostMTU = AccessPointHelper.getMinimumMtu();

      int connectionType = RadioManager.getCurrentConnectionType();
      AccessPoint ap = AccessPointHelper.getActiveAccessPoint(context, connectionType);
      config.hostIpAddress = ap.hostAddress;
      config.dnsIpAddress = ap.dnsAddress;
      Logger9.logVerbose(ProvisionProcessor.tag, "nexusEngine.initialize, ip: %s, dns:%s", config.hostIpAddress, config.dnsIpAddress);

      engine.initialize(config);
      engine.start();
    }

  }

  public abstract NocClient getClient();

  public ApplicationConfig getConfig() {
    return config;
  }

  public ProvisionProcessor interactor(ProvisionCallback callback) {
    this.callback = callback;
    return this;
  }

  public boolean isStarted() {
    return started.get();
  }

  public ProvisionCallback provisionCallback() {
    return callback;
  }

  public void start() {
    Logger9.logVerbose(tag, "LifeCycle::start");

    if (started.get()) {
      Logger9.logWarning(tag, "LifeCycle::start, already started");
    } else {
      CommonUtils.initializeSDKSync(context);

      RadioManager.initialize(context);
      RadioManager.requireInitialized();

      onStart();

      ScreenStateMonitor.getInstance(context);
      ScreenStateMonitor monitor = ScreenStateMonitor.requireInstance();
      monitor.startMonitoring();

      started.set(true);
    }
  }

  public boolean stop() {
    Logger9.logVerbose(tag, "LifeCycle::stop");

    boolean stopped;
    if (started.get()) {
      onStop();

      stopped = started.compareAndSet(true, false);
    } else {
      Logger9.logWarning(tag, "not started yet");
      stopped = true;
    }
    return stopped;
  }
}
