/*
 * Wraps the DDRouterManager SDK singleton to set up, activate, connect and log out a routed VPN
 * session. Most public methods first read the ding_router_enable flag and do nothing when it is
 * false. initIfEnabled prepares the manager. The activation paths take a token from the
 * ResultStatus service and a device id, ask the top activity for VPN permission, then call
 * activate. ensureConnected picks activation or connect2 from isActive and isConnected3. SDK
 * errors are logged and traced under "security". Callback paths turn them into ErrorResult codes
 * "0" to "5" with localized messages.
 */
package unnamed;

import com.alibaba.dinggov.util.DeviceInfo;
import com.obvivex.ddroutersdk.DDRouterManager;
import com.obvivex.ddroutersdk.DDRouterManager.ActiveResultListener;
import com.obvivex.ddroutersdk.DDRouterManager.ConnectResultListener;
import com.obvivex.ddroutersdk.DDRouterManager.ConnectionStatusListener;
import com.obvivex.ddroutersdk.DDRouterManager.ErrorCode;
import com.obvivex.ddroutersdk.DDRouterManager.LogoutResultListener;
import com.obvivex.ddroutersdk.DDRouterManager.Vendor;
import com.obvivex.ddroutersdk.DDRouterManager.VpnType;

/**
 * Singleton reached through getInstance. The constructor is private and creates nothing, so SDK
 * setup happens only through initIfEnabled or setupLogFilter.
 */
public class DingRouter {
    /**
     * Static and writable by any caller. It is read at the moment each activate call is made, so
     * it must be set before activation to take effect.
     */
    public static String appKey = "";
    /**
     * Set only by initRouter or setupLogFilter. activateWithLogin and activateManually dereference
     * it, so one of those must have run first; the other methods call
     * DDRouterManager.getInstance() directly.
     */
    private DDRouterManager routerManager;
    private StatusListener statusListener;

    /**
     * InstanceHolder is initialized on the first call here, and JVM class initialization makes
     * creating the single instance thread-safe without locking.
     */
    public static DingRouter getInstance() {
        return DingRouter.InstanceHolder.instance;
    }

    private DingRouter() {
    }

    /**
     * A missing or false flag counts as disabled because of the default false, and then the SDK is
     * never touched.
     */
    public void initIfEnabled() {
        if (ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false)) {
            this.initRouter();
        }

    }

    /**
     * The log filter, vendor and type are configured before initialize, and the status listener is
     * registered after it.
     */
    private void initRouter() {
        this.routerManager = DDRouterManager.getInstance();
        this.setupLogFilter();
        this.routerManager.setVpnVendor(Vendor.OBVIVEX);
        this.routerManager.setVpnType(VpnType.SYSTEM);
        this.routerManager.initialize(AppRuntime.getApplication());
        this.registerStatusListener();
    }

    /**
     * Can run before initRouter, because it creates the manager itself when the field is still
     * null.
     */
    public void setupLogFilter() {
        if (ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false)) {
            if (this.routerManager == null) {
                this.routerManager = DDRouterManager.getInstance();
            }

            // Maps priorities 2 to 6 onto verbose, debug, info, warn and error, under the fixed
            // tag "DingRouter" plus the SDK's own tag. Any other value is logged at info.
            this.routerManager.setLogFilter((priority, tag, msg) -> {
                switch(priority) {
                    case 2:
                        LogUtil.logVerbose("DingRouter", tag, msg);
                        break;
                    case 3:
                        LogUtil.logDebug("DingRouter", tag, msg);
                        break;
                    case 4:
                        LogUtil.logInfo("DingRouter", tag, msg);
                        break;
                    case 5:
                        LogUtil.logWarn("DingRouter", tag, msg);
                        break;
                    case 6:
                        LogUtil.logError("DingRouter", tag, msg);
                        break;
                    default:
                        LogUtil.logInfo("DingRouter", tag, msg);
                }

                // Returns true for every message, whatever its priority.
                return true;
            });
        }
    }

    /**
     * A disabled feature counts as active. For example, flag false gives true. Flag true with
     * routerManager still null gives false. Otherwise the SDK's isActivated decides.
     */
    public boolean isActive() {
        return !ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false) || this.routerManager != null && this.routerManager.isActivated(AppRuntime.getApplication());
    }

    /**
     * Reports nothing to the caller. The outcome appears only in logs, traces, a debug toast and
     * the disabled-VPN toast.
     */
    public void activateWithLogin() {
        if (ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false)) {
            BundleLogUtil.logInfo("DRouterManager", "activateDingRouter");
            // The activation token is the message of the ResultStatus service. If it is empty, the
            // method returns after a log line.
            String token = ServiceLocator.getService(ResultStatus.class).getMessage();
            if (StringUtils2.isEmpty(token)) {
                BundleLogUtil.logInfo("DRouterManager", "activateDingRouter token is null");
                return;
            }

            // Proceeds only when a top activity exists and requestVpnPermission returns true for
            // it. Otherwise it returns without a log line.
            if (AppActivityManager.getTopActivity() != null && this.routerManager.requestVpnPermission(AppActivityManager.getTopActivity(), 2222)) {
                BundleLogUtil.logInfo("DRouterManager", "has activateDingRouter permission = " + DeviceInfo.getInstance().getDeviceId() + "," + appKey);
                this.routerManager.activate(AppRuntime.getApplication(), DeviceInfo.getInstance().getDeviceId(), token, appKey, new ActiveResultListener() {
                    @Override
                    public void onActiveSuccess() {
                        BundleLogUtil.logInfo("DRouterManager", "activateDingRouter success");
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        BundleLogUtil.logMessage("DRouterManager", "errorCode = " + errorCode);
                        // The raw error code is shown to the user only in debug mode.
                        if (AppRuntime.isDebugMode()) {
                            ToastUtil2.showToast("钉路由激活失败" + errorCode);
                        }

                        if (errorCode == ErrorCode.ERROR_NO_PROMISSION) {
                            ;
                        } else if (errorCode == ErrorCode.ERROR_AUTH_FAILED) {
                            ;
                        } else if (errorCode == ErrorCode.ERROR_TIMEOUT) {
                            ;
                        } else if (errorCode == ErrorCode.ERROR_OTHER) {
                            ;
                        } else if (errorCode == ErrorCode.ERROR_DISABLED && AppRuntime.getApplication() != null) {
                            ToastUtil2.showToast(AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_vpn_disable_1));
                        }

                        // Every activation error is traced, with the code name as both type and
                        // detail.
                        TraceHelper.traceError("security", "active_vpn", errorCode.name(), errorCode.name());
                    }
                });
            }
        }

    }

    /**
     * Not gated by the flag, and it uses the SDK singleton directly, so it works even if
     * routerManager was never set. The caller supplies the device id and token. Errors are traced
     * even when callback is null.
     */
    public void activateWithCallback(String deviceId, String token, final RouterCallback callback) {
        DDRouterManager ddRouterManager = DDRouterManager.getInstance();
        ddRouterManager.activate(AppRuntime.getApplication(), deviceId, token, appKey, new ActiveResultListener() {
            @Override
            public void onActiveSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(RouterErrorCodes.toRouterErrorCode(errorCode));
                }
                TraceHelper.traceError("security", "active_vpn", errorCode.name(), errorCode.name());
            }
        });
    }

    /**
     * Failure codes: "0" for no token and "1" for permission refused before activation. After
     * that, "1" to "5" follow the SDK error. When there is no top activity, the callback is never
     * called.
     */
    public void activateManually(final ApiCallback<Void> callBack) {
        if (ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false)) {
            BundleLogUtil.logInfo("DRouterManager", "activateDingRouter manual");
            String token = ServiceLocator.getService(ResultStatus.class).getMessage();
            if (StringUtils2.isEmpty(token)) {
                BundleLogUtil.logInfo("DRouterManager", "activateDingRouter token is null");
                if (callBack != null) {
                    callBack.onFailure(new ErrorResult("0", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_not_login)));
                }

            } else if (AppActivityManager.getTopActivity() != null) {
                if (!this.routerManager.requestVpnPermission(AppActivityManager.getTopActivity(), 2222)) {
                    if (callBack != null) {
                        callBack.onFailure(new ErrorResult("1", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_no_permission)));
                    }

                } else {
                    BundleLogUtil.logInfo("DRouterManager", "has activateDingRouter permission = " + DeviceInfo.getInstance().getDeviceId() + "," + appKey);
                    this.routerManager.activate(AppRuntime.getApplication(), DeviceInfo.getInstance().getDeviceId(), token, appKey, new ActiveResultListener() {
                        @Override
                        public void onActiveSuccess() {
                            BundleLogUtil.logInfo("DRouterManager", "activateDingRouter success");
                            if (callBack != null) {
                                callBack.onSuccess(null);
                            }

                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            BundleLogUtil.logMessage("DRouterManager", "errorCode = " + errorCode);
                            if (callBack != null) {
                                // Table: NO_PROMISSION gives "1", AUTH_FAILED "2", TIMEOUT "3",
                                // OTHER "4" and DISABLED "5", each with its string resource. Any
                                // other code gives no failure call.
                                if (errorCode == ErrorCode.ERROR_NO_PROMISSION) {
                                    callBack.onFailure(new ErrorResult("1", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_no_permission)));
                                } else if (errorCode == ErrorCode.ERROR_AUTH_FAILED) {
                                    callBack.onFailure(new ErrorResult("2", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_auth_failed)));
                                } else if (errorCode == ErrorCode.ERROR_TIMEOUT) {
                                    callBack.onFailure(new ErrorResult("3", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_activate_timeout)));
                                } else if (errorCode == ErrorCode.ERROR_OTHER) {
                                    callBack.onFailure(new ErrorResult("4", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_activate_failed_other)));
                                } else if (errorCode == ErrorCode.ERROR_DISABLED) {
                                    callBack.onFailure(new ErrorResult("5", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_vpn_disable_1)));
                                }

                                // Unlike the other paths, the trace type here is the fixed text
                                // "user control", and the error name goes in the detail.
                                TraceHelper.traceError("security", "active_vpn", "user control", errorCode.name());
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * If activation is needed, it starts activation and does not connect in the same call. A later
     * call connects once isActive is true. The connect call passes no callback.
     */
    public void ensureConnected() {
        if (ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false)) {
            if (!this.isActive()) {
                this.activateWithLogin();
            } else {
                if (!this.isConnected3()) {
                    connect2(null);
                }

            }
        }
    }

    /**
     * If the router is already connected, has no top activity or is refused permission, nothing
     * runs and the callback is never invoked. A caller waiting on it must allow for that.
     */
    public void connect2(final ApiCallback baseServiceCallBack) {
        if (ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false)) {
            if (!this.isConnected3() && AppActivityManager.getTopActivity() != null && DDRouterManager.getInstance().requestVpnPermission(AppActivityManager.getTopActivity(), 2222)) {
                DDRouterManager.getInstance().connect(AppRuntime.getApplication(), new ConnectResultListener() {
                    @Override
                    public void onConnectSuccess() {
                        BundleLogUtil.logMessage("DRouterManager", "dingrouter connect success");
                        if (baseServiceCallBack != null) {
                            baseServiceCallBack.onSuccess(null);
                        }

                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        BundleLogUtil.logMessage("DRouterManager", "dingrouter connect errorCode = " + errorCode);
                        if (baseServiceCallBack != null) {
                            if (errorCode == ErrorCode.ERROR_NO_PROMISSION) {
                                baseServiceCallBack.onFailure(new ErrorResult("1", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_no_permission)));
                            } else if (errorCode == ErrorCode.ERROR_AUTH_FAILED) {
                                baseServiceCallBack.onFailure(new ErrorResult("2", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_auth_failed)));
                            } else if (errorCode == ErrorCode.ERROR_TIMEOUT) {
                                baseServiceCallBack.onFailure(new ErrorResult("3", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_activate_timeout)));
                            } else if (errorCode == ErrorCode.ERROR_OTHER) {
                                baseServiceCallBack.onFailure(new ErrorResult("4", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_activate_failed_other)));
                            } else if (errorCode == ErrorCode.ERROR_DISABLED) {
                                // For ERROR_DISABLED, connecting reports ding_router_disabled,
                                // while activation reports ding_router_vpn_disable_1.
                                baseServiceCallBack.onFailure(new ErrorResult("5", AppRuntime.getApplication().getString(AppResources3.StringIds.ding_router_disabled)));
                            }

                            TraceHelper.traceError("security", "connect_vpn", errorCode.name(), errorCode.name());
                        }
                    }
                });
            }
        }

    }

    /**
     * When the flag is false this returns false without asking the SDK.
     */
    public boolean isConnected3() {
        return ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false) ? DDRouterManager.getInstance().isConnected() : false;
    }

    /**
     * Each call builds and registers a new StatusListener and replaces the field with it.
     */
    public void registerStatusListener() {
        if (ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false)) {
            this.statusListener = new StatusListener();
            DDRouterManager.getInstance().registerConnectionStatusListener(this.statusListener);
        }

    }

    /**
     * Fire-and-forget logout. Its success or error is only logged, and the error is traced with
     * "-1".
     */
    public void logout2() {
        if (ResourceUtil.getBooleanOrDefault(AppResources3.StringIds.ding_router_enable, false)) {
            DDRouterManager.getInstance().logout(AppRuntime.getApplication(), new LogoutResultListener() {
                @Override
                public void onLogoutSuccess() {
                    BundleLogUtil.logInfo("DRouterManager", "DingRouter onLogoutSuccess");
                }

                @Override
                public void onError() {
                    BundleLogUtil.logInfo("DRouterManager", "DingRouter onError");
                    TraceHelper.traceError("security", "logout_vpn", "-1", "logout error");
                }
            });
        }

    }

    /**
     * Holder class for the singleton. Its static field is created on first access through
     * getInstance.
     */
    static class InstanceHolder {
        static final DingRouter instance = new DingRouter();

        private InstanceHolder() {
        }
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the DingRouter that created
     * it. It ignores the status value it receives.
     */
    class StatusListener implements ConnectionStatusListener {
        @Override
        public void onStatusChanged(boolean status) {
        }
    }
}
