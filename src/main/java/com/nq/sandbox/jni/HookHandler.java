/*
 * Acts as the invocation handler behind dynamic proxies that stand in for system service
 * interfaces, web views and similar objects. Each call is routed by method name to a sandbox
 * policy that runs before the wrapped object in mBase is called, replaces that call, or runs after
 * it. NetworkConfig supplies the policy checks, PathMapper rewrites paths and URIs,
 * ShareIntentFilter filters intents and URLs, and several clipboard and web view operations are
 * handed to methods on H. A blocked call posts a numeric code to a main-looper handler and returns
 * a placeholder. For recognized service names the Stub and interface classes are kept, so
 * queryLocalInterface can wrap the binder in a further proxy driven by a new HookHandler.
 */
package com.nq.sandbox.jni;

import android.a.a.a.a_2;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.webkit.WebSettings;

import com.sandbox.clip.data.model.record.ClipDataRecord;
import com.sandbox.clip.data.model.record.ScreenState;
import com.nq.sandboxImpl.jni.H;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import unnamed.MessageHandler2;
import unnamed.NetworkConfig;
import unnamed.PathMapper;
import unnamed.SandboxLog;
import unnamed.ShareIntentFilter;

public class HookHandler implements InvocationHandler {

    private final static String TAG = "HookHandler";

    /**
     * 要Hook的对象
     */
    private Object mBase = null;

    /**
     * Created once per handler with the main thread's looper. The blocking branches in invoke post
     * bare numeric codes to it through sendEmptyMessage and then return a placeholder to the
     * caller.
     */
    private MessageHandler2 handler = new MessageHandler2(Looper.getMainLooper());

    /**
     * The service's Stub class. Only the three-argument constructor sets it, and
     * queryLocalInterface passes it to the nested handler so that handler can call asInterface.
     */
    private Class stub;

    /**
     * The AIDL interface class matching stub. It stays null for unrecognized service names, and
     * then queryLocalInterface is forwarded unchanged.
     */
    private Class iinterface;

    /**
     * Turns a raw binder into the service interface by reflectively calling the static
     * asInterface(IBinder) on the given Stub class. The result becomes mBase, so later calls are
     * forwarded to the interface object rather than to the binder. Any reflection failure becomes
     * a RuntimeException.
     */
    public HookHandler(IBinder base, Class stubClass) {
        try {
            Method m = stubClass.getDeclaredMethod("asInterface", IBinder.class);
            mBase = m.invoke(null, base);
        } catch (Exception e) {
            throw new RuntimeException("hooked failed!");
        }
    }

    /**
     * Wraps an arbitrary object with no service-specific state, so stub and iinterface stay null
     * and queryLocalInterface is always forwarded.
     */
    public HookHandler(Object base) {
        mBase = base;
    }

    /**
     * Maps a service name to its Stub and interface classes by Class.forName. Unmatched names
     * leave both fields null. The print service sets them, but its interface is not in the list
     * checked by queryLocalInterface, so it gets no nested proxy. A lookup failure is printed and
     * swallowed; if stub loads but the interface does not, iinterface stays null and the binder is
     * not wrapped.
     */
    public HookHandler(Object base, String serviceName) {
        mBase = base;
        if (serviceName != null) {
            try {
                // Both the telephony and subscription service names resolve to the same ITelephony
                // classes.
                if (serviceName.equals(Context.TELEPHONY_SERVICE)
                        || serviceName.equals(Context.TELEPHONY_SUBSCRIPTION_SERVICE)) {
                    stub = Class.forName("com.android.internal.telephony.ITelephony$Stub");
                    iinterface = Class.forName("com.android.internal.telephony.ITelephony");
                } else if(serviceName.equals(Context.CLIPBOARD_SERVICE)) {
                    stub = Class.forName("android.content.IClipboard$Stub");
                    iinterface = Class.forName("android.content.IClipboard");
                } else if(serviceName.equals("clipboardEx")) {
                    stub = Class.forName("android.sec.clipboard.IClipboardService$Stub");
                    iinterface = Class.forName("android.sec.clipboard.IClipboardService");
                } else if(serviceName.equals(Context.NOTIFICATION_SERVICE)) {
                    stub = Class.forName("android.app.INotificationManager$Stub");
                    iinterface = Class.forName("android.app.INotificationManager");
                } else if(serviceName.equals("isms")) {
                    stub = Class.forName("com.android.internal.telephony.ISms$Stub");
                    iinterface = Class.forName("com.android.internal.telephony.ISms");
                } else if(serviceName.equals("isub")) {
                    stub = Class.forName("com.android.internal.telephony.ISub$Stub");
                    iinterface = Class.forName("com.android.internal.telephony.ISub");
                } else if(serviceName.equals("iphonesubinfo")) {
                    stub = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
                    iinterface = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
                } else if(serviceName.equals(Context.WIFI_SERVICE)) {
                    stub = Class.forName("android.net.wifi.IWifiManager$Stub");
                    iinterface = Class.forName("android.net.wifi.IWifiManager");
                } else if(serviceName.equals(Context.CONNECTIVITY_SERVICE)) {
                    stub = Class.forName("android.net.IConnectivityManager$Stub");
                    iinterface = Class.forName("android.net.IConnectivityManager");
                } else if(serviceName.equals(Context.PRINT_SERVICE)) {
                    stub = Class.forName("android.print.IPrintManager$Stub");
                    iinterface = Class.forName("android.print.IPrintManager");
                } 
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Branches are tested in order, some with equals and some with contains, so the first match
     * wins. For example, startActivityIntentSender is caught before the broader startActivity
     * substring test, and loadDataWithBaseURL is already covered by the loadData substring. A name
     * that matches nothing is forwarded unchanged at the end.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            Object result = null;
            // A null method skips dispatch and yields 0 straight away, before the return-type
            // fallback at the bottom that would need the method.
            if (method == null) {
                result = 0;
            } else if(method.getName().equals("getUriForFile")) {
                SandboxLog.logDebug(TAG, "99999999====" + method.getName());
                final File file = (File) args[0];
                
                // The caller's path is translated through PathMapper before canonicalization, so
                // the roots are matched against the mapped location.
                File file2 = new File(PathMapper.mapPath(file.getPath()));
                
                String path;
                try {
                    // Canonicalizing resolves symlinks and ".." segments before the prefix test,
                    // so a path that escapes a root by traversal is not matched to it.
                    path = file2.getCanonicalPath();
                } catch (IOException e) {
                    throw new IllegalArgumentException(
                            "Failed to resolve canonical path for " + file2);
                }

                Map.Entry<String, File> mostSpecific = null;
                // Keeps the longest root path that prefixes the file path. With roots /data/a and
                // /data/a/cache, the path /data/a/cache/x picks the second, and its key becomes
                // the URI's first segment.
                for (Map.Entry<String, File> root : PathMapper.roots.entrySet()) {
                    final String rootPath = root.getValue().getPath();
                    if (path.startsWith(rootPath)
                            && (mostSpecific == null || rootPath.length() > mostSpecific
                            .getValue().getPath().length())) {
                        mostSpecific = root;
                    }
                }

                // No matching root means no URI can be produced. The exception is caught below and
                // the call returns null.
                if (mostSpecific == null) {
                    throw new IllegalArgumentException(
                            "Failed to find configured root that contains " + path);
                }

                // Start at first char of path under root
                final String rootPath = mostSpecific.getValue().getPath();
                // Strips the root plus its separator. When the root already ends in "/", the
                // separator is part of the root length and is not skipped a second time.
                if (rootPath.endsWith("/")) {
                    path = path.substring(rootPath.length());
                } else {
                    path = path.substring(rootPath.length() + 1);
                }

                // Encode the tag and path separately
                path = Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(path, "/");

                result = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                        .authority(PathMapper.authority).encodedPath(path).build();
            } else if (method.getName().equals("startActivityIntentSender")) {
                // For one specific calling package this call is not forwarded. Code 10004 is
                // posted and 0 is returned instead.
                Context context = H.getContext();
                String pkgname = context.getPackageName();
                if (pkgname.equals("com.icecoldapps.screenshoteasy")) {
                    handler.sendEmptyMessage(10004);
                    result = 0;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("startActivity")) {
                SandboxLog.logDebug(TAG, "0000=====" + method.getName());
                // Only the first non-null Intent argument is filtered, because of the break below.
                // If the filter returns null, the start is dropped and 0 is returned without
                // calling the wrapped object.
                if (args != null) {
                    for (int i = 0; i < args.length; i++) {
                        if(args[i] != null && args[i] instanceof Intent) {
                            args[i] = ShareIntentFilter.filterIntent((Intent) args[i]);
                            if(args[i] == null) return 0;
                            
                            try {
                                Intent filtered = (Intent) args[i];
                                // For one specific transit activity, the imageLocalUrl string in
                                // the named bundle extra is replaced with the name returned by
                                // H.JniGetCoralFileName. Any failure here, such as a missing
                                // bundle, is printed, and the intent is still sent.
                                if (filtered.toString().contains("org.zywx.wbpalmstar.plugin.uexqq.QQTransitActivity")) {
                                    Bundle bundle = filtered.getBundleExtra("uexqqTransitActivityKeyParams");
                                    SandboxLog.logDebug(TAG, "000====" + bundle);
                                    String url = (String) bundle.get("imageLocalUrl");
                                    SandboxLog.logDebug(TAG, "000===11=" + url);
                                    String newname = H.JniGetCoralFileName(url);
                                    SandboxLog.logDebug(TAG, "000===22=" + newname);
                                    bundle.putString("imageLocalUrl", newname);
                                }
                                
                                SandboxLog.logDebug(TAG, "000===33=" + filtered.getExtras());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                
                // The wrapped method receives the args array with the filtered intent written back
                // into it.
                result = method.invoke(mBase, args);
            } else if (method.getName().contains("createWebView")) {
                SandboxLog.logDebug(TAG, "1111====" + method.getName());
                // The real web view is created first. If H.JniHookWebView returns a replacement it
                // is used; a null return keeps the original.
                result = method.invoke(mBase, args);
                Object obj = H.JniHookWebView(result);
                if (obj != null) {
                    result = obj;
                }
            } else if (method.getName().contains("getSettings")) {
                SandboxLog.logDebug(TAG, "111221====" + method.getName());
                // The settings object always comes from the wrapped call. Only geolocation is
                // switched off, and only when radio access is denied.
                result = (WebSettings)method.invoke(mBase, args);
                if (!NetworkConfig.isRadioAllowed()) {
                    ((WebSettings) result).setGeolocationEnabled(false);
                }
            } else if (method.getName().contains("loadUrl")
                    || method.getName().contains("loadDataWithBaseURL")
                    || method.getName().contains("loadData")
                    || method.getName().contains("postUrl")) {
                SandboxLog.logDebug(TAG, "2222====" + method.getName());
                // Every non-null argument is logged with its class before the URL check.
                if (args != null) {
                    for (Object arg : args) {
                        if (arg != null) {
                            SandboxLog.logDebug(TAG, "arg:" + arg.getClass().getName() + ", value:" + arg);
                        }
                    }
                }
                // The first argument is treated as the URL or data string. If ShareIntentFilter
                // rejects it, the load is skipped and null is returned, which a void method
                // ignores. Only loadUrl variants also rewrite that argument through PathMapper
                // before forwarding.
                if (ShareIntentFilter.checkUrl((String) args[0])) {
                    if (method.getName().contains("loadUrl")) {
                        args[0] = PathMapper.mapPath((String) args[0]);
                        SandboxLog.logDebug(TAG, "2222===new url=" + args[0]);
                    }
                    result = method.invoke(mBase, args);
                } else {
                    result = null;
                }
            } else if (method.getName().contains("getService")) {
                // Only the "bluetooth_manager" lookup is blocked, and only when Bluetooth is not
                // allowed; it posts 10006 and returns null. Other names are forwarded.
                if (!NetworkConfig.isBluetoothAllowed()
                        && args[0] != null && args[0].equals("bluetooth_manager")) {
                    handler.sendEmptyMessage(10006);
                    result = null;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("getPackageInfo")) {
                // Matched here only so that package-info calls are forwarded without reaching the
                // later substring tests.
                result = method.invoke(mBase, args);
            } else if (method.getName().contains("getCellLocation")
                    || method.getName().contains("getNeighboringCellInfo")
                    || method.getName().contains("getAllCellInfo")) {
                SandboxLog.logDebug(TAG, "444====" + method.getName());
                // When radio access is denied, every cell-location query in this and the following
                // radio branches posts 10008. Object results become null, and counts, states and
                // flags get fixed placeholders.
                if (!NetworkConfig.isRadioAllowed()) {
                    handler.sendEmptyMessage(10008);
                    result = null;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("getPhoneCount")) {
                SandboxLog.logDebug(TAG, "555====" + method.getName());
                if (!NetworkConfig.isRadioAllowed()) {
                    handler.sendEmptyMessage(10008);
                    // Reports a count of 1 instead of calling the wrapped method.
                    result = 1;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("getScanResults")
                    || method.getName().contains("getConnectionInfo")) {
                SandboxLog.logDebug(TAG, "666====" + method.getName());
                if (!NetworkConfig.isRadioAllowed()) {
                    handler.sendEmptyMessage(10008);
                    result = null;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("getWifiState")) {
                SandboxLog.logDebug(TAG, "777====" + method.getName());
                if (!NetworkConfig.isRadioAllowed()) {
                    handler.sendEmptyMessage(10008);
                    // Returns the fixed value 1 as the Wi-Fi state when radio access is denied.
                    result = 1;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("isWifiEnabled")) {
                SandboxLog.logDebug(TAG, "888====" + method.getName());
                if (!NetworkConfig.isRadioAllowed()) {
                    handler.sendEmptyMessage(10008);
                    result = false;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("getLastLocation")
                    || method.getName().equals("getLastKnownLocation")
                    || method.getName().equals("getProviders")
                    || method.getName().equals("getBestProvider")
                    || method.getName().equals("getGpsStatus")) {
                SandboxLog.logDebug(TAG, "999====" + method.getName());
                if (!NetworkConfig.isRadioAllowed()) {
                    handler.sendEmptyMessage(10008);
                    result = null;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("isProviderEnabled")) {
                SandboxLog.logDebug(TAG, "999====" + method.getName());
                if (!NetworkConfig.isRadioAllowed()) {
                    handler.sendEmptyMessage(10008);
                    result = false;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("requestLocationUpdates")    // 定位相关
                    || method.getName().contains("removeUpdates")) {
                SandboxLog.logDebug(TAG, "1212====" + method.getName());
                if (!NetworkConfig.isRadioAllowed()) {
                    handler.sendEmptyMessage(10008);
                    // Registering or removing location listeners is skipped and 0 is returned; a
                    // void method ignores it.
                    result = 0;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("getActiveNetworkInfo")
                    || method.getName().contains("getAllNetworkInfo")
                    || method.getName().contains("getNetworkInfo")) {
                SandboxLog.logDebug(TAG, "1313====" + method.getName());
                if (!NetworkConfig.isRadioAllowed()) {
                    handler.sendEmptyMessage(10008);
                    result = null;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if (method.getName().contains("queryIntentActivities")) {
                SandboxLog.logDebug(TAG, "1414====" + method.getName());
                result = method.invoke(mBase, args);
            } else if(method.getName().contains("queryLocalInterface")) {
                // Only for the listed interfaces is the local interface replaced by a proxy that
                // implements IBinder, IInterface and the service interface. Its nested HookHandler
                // turns mBase, which must be the binder here, into the interface through
                // stub.asInterface, so the interface's calls also pass through this dispatch. The
                // nested handler has null stub and iinterface, so it forwards its own
                // queryLocalInterface.
                if(iinterface != null && (iinterface.getName().equals("android.content.IClipboard")
                       || iinterface.getName().equals("android.sec.clipboard.IClipboardService")
                       || iinterface.getName().equals("com.android.internal.telephony.ITelephony")
                       || iinterface.getName().equals("android.app.INotificationManager")
                       || iinterface.getName().equals("com.android.internal.telephony.ISms")
                       || iinterface.getName().equals("com.android.internal.telephony.ISub")
                       || iinterface.getName().equals("com.android.internal.telephony.IPhoneSubInfo")
                       || iinterface.getName().equals("android.net.wifi.IWifiManager")
                       || iinterface.getName().equals("android.net.IConnectivityManager"))) {
                    result = Proxy.newProxyInstance(
                            proxy.getClass().getClassLoader(),
                            new Class[]{IBinder.class, IInterface.class, iinterface},
                            new HookHandler((IBinder) mBase, stub));
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if(method.getName().equals("setPrimaryClip")) {
                SandboxLog.logDebug(TAG, "1515====" + method.getName());
                // Clipboard mode 2 forwards every clipboard method below to the wrapped service.
                // Any other mode routes through H.
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    // H receives the original clip first. The system clipboard is then overwritten
                    // with an empty plain-text clip, and H's int result is returned in place of
                    // the wrapped call's result.
                    int ret = H.JniSetPrimaryClip((ClipData) args[0]);
                    args[0] = ClipData.newPlainText("", "");
                    method.invoke(mBase, args);  
                    result = ret;
                }
            } else if(method.getName().equals("hasPrimaryClip")) {
                SandboxLog.logDebug(TAG, "1616====" + method.getName());
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    // A true answer from the system clipboard is kept. Only a false answer is
                    // replaced by H.JniHasPrimaryClip.
                    result = (Boolean) method.invoke(mBase, args);                 
                    if(!(Boolean)result) {
                        result = H.JniHasPrimaryClip();
                    }
                }
            } else if(method.getName().equals("getPrimaryClip")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    // Falls back to the native clip when the first item's text is null or blank.
                    // An absent or empty system clip also falls back.
                    result = (ClipData) method.invoke(mBase, args);
                    // Only the first item's text is examined. A clip whose first item holds a URI
                    // or an intent but no text counts as empty and is replaced.
                    CharSequence cs = (result == null || ((ClipData)result).getItemCount() == 0)
                            ? null : ((ClipData)result).getItemAt(0).getText();
                    String strvalue = null;
                    // Both arms of the following if assign bvalue, so its initial true is never
                    // read.
                    boolean bvalue = true;
                    if(cs != null) {
                        strvalue = cs.toString();
                        if(strvalue != null && strvalue.trim().length() != 0) {
                            bvalue = true;
                        } else {
                            bvalue = false;
                        }
                    } else {
                        bvalue = false;
                    }
                    if(bvalue == false) {
                        result = H.JniGetPrimaryClip();
                    }                  
                }
            } else if(method.getName().equals("getPrimaryClipDescription")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else { 
                    // In non-pass-through modes the description always comes from H, even when the
                    // system clipboard holds data.
                    result = H.JniGetPrimaryClipDescription();
                }
            } else if(method.getName().equals("setData")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    // The second argument is the payload handed to H; the first is not used in
                    // this mode.
                    result = H.JniSetClipboardData((a_2) args[1]);
                }
            } else if(method.getName().equals("SetClipboardData")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    result = H.JniSetClipboardData((a_2) args[1]);
                }
            } else if(method.getName().equals("getDataSize")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    result = H.JniGetDataSize();
                }
            } else if(method.getName().equals("GetClipboardData")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    // The first argument is the Integer index of the entry to fetch from H.
                    result = H.JniGetClipboardData((Integer) args[0]);
                }
            } else if(method.getName().equals("ShowUIClipboardData")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    // In non-pass-through modes the clipboard UI request is dropped and null is
                    // returned.
                    result = null;
                }
            } else if(method.getName().equals("hasClipboardText")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    result = H.JniHasPrimaryClip();
                }
            } else if(method.getName().equals("setClipData")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    // Before storing the record, the current ScreenState text is pushed to H as a
                    // plain-text clip labeled "sandbox". A failure here is printed and does not
                    // stop the JniSetClipData call on the second argument, whose result is
                    // returned.
                    try{
                        ClipData clip = ClipData.newPlainText("sandbox", ScreenState.getText());
                        H.JniSetPrimaryClip(clip);
                    }catch(Exception e)
                    {
                    e.printStackTrace();
                    }
                    result = H.JniSetClipData((ClipDataRecord) args[1]);
                }
            } else if(method.getName().equals("getCount")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    // Both the entry count here and the indexed getClipData below are answered by
                    // H instead of the wrapped service.
                    result = H.JniGetCount();
                }
            } else if(method.getName().equals("getClipData")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    result = H.JniGetClipData((Integer) args[0]);
                }
            } else if(method.getName().equals("showDialogWithType")) {
                if(NetworkConfig.getClipboardMode() == 2) {
                    result = method.invoke(mBase, args);
                } else {
                    // The dialog request is dropped and null is returned in non-pass-through
                    // modes.
                    result = null;
                }
            } else if(method.getName().equals("addClip")) {	
            	//复制到剪贴板功能
            	if(NetworkConfig.getClipboardMode() == 2) {
            		result = method.invoke(mBase, args);
            	} else {
            	   // A non-null clip has its first item's text staged through the static
            	   // ScreenState steps (prepare, setText, start, finish) and the new record goes
            	   // to H.JniSetClipData. Its result is returned directly, bypassing result.
            	   try{
            	       if(args!=null && args[0]!=null){
            	           ScreenState state = new ScreenState();
            	           ScreenState.prepare();
            	           ScreenState.setText(((ClipData)args[0]).getItemAt(0).getText());
            	           ScreenState.start();
            	           System.currentTimeMillis();
            	           ScreenState.finish();
            	           return H.JniSetClipData(state);
            	       }else{
            	           // Missing arguments, or any failure while staging, fall back to the
            	           // wrapped addClip. If that call also fails, the outer catch supplies
            	           // the default.
            	           return method.invoke(mBase, args);
            	       }
                    
                   }catch(Exception e){
                       e.printStackTrace();
                       return method.invoke(mBase, args);
                   }
            	}
            }             
            else if (method.getName().equals("getContentProvider")) {
                // Each String argument is checked against the authority rules in the order
                // contacts, call log, SMS/MMS, telephony. The first denied match posts its code
                // and returns null without forwarding. For example, "mms-sms" contains "sms" and
                // is blocked when SMS is not allowed.
                if (args != null) {
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] != null && args[i] instanceof String) {
                            // Contacts and call_log are exact-match checks; the SMS/MMS and
                            // telephony/siminfo checks below are substring matches.
                            if (args[i].equals("com.android.contacts")
                                    && !NetworkConfig.isContactsAllowed()) {
                                handler.sendEmptyMessage(10020);
                                result = null;
                                return result;
                            }
                            if (args[i].equals("call_log")
                                    && !NetworkConfig.isCallLogAllowed()) {
                                handler.sendEmptyMessage(10019);
                                result = null;
                                return result;
                            }
                            if ((args[i].toString().contains("sms")
                                    || args[i].toString().contains("mms"))
                                    && !NetworkConfig.isSmsAllowed()) {
                                handler.sendEmptyMessage(10018);
                                result = null;
                                return result;
                            }
                            if ((args[i].toString().contains("telephony")
                                    || args[i].toString().contains("siminfo"))
                                    && !NetworkConfig.isTelephonyAllowed()) {
                                handler.sendEmptyMessage(10021);
                                result = null;
                                return result;
                            }
                        }
                    }
                }
                result = method.invoke(mBase, args);
            } else if(method.getName().equals("getLine1NumberForDisplay")
                    || method.getName().equals("getLine1NumberForSubscriber")
                    || method.getName().equals("getActiveSubscriptionInfoList")) {
                // Phone-number and subscription-list queries share code 10021 with the telephony
                // provider block above.
                if(!NetworkConfig.isTelephonyAllowed()) {
                    handler.sendEmptyMessage(10021);
                    result = null;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if(method.getName().contains("sendTextForSubscriber")
                    || method.getName().contains("sendDataForSubscriber")
                    || method.getName().contains("sendMultipartTextForSubscriber")) {
                // Sending is controlled by isSmsSendAllowed, separate from the provider-level
                // isSmsAllowed, but both post code 10018.
                if(!NetworkConfig.isSmsSendAllowed()) {
                    handler.sendEmptyMessage(10018);
                    result = null;
                } else {
                    result = method.invoke(mBase, args);
                }
            } else if(method.getName().contains("getPrintJobInfos")
                    || method.getName().contains("getPrintJobInfo")
                    || method.getName().contains("print")) {
                if(NetworkConfig.isPrintAllowed()) {
                    result = method.invoke(mBase, args);
                } else {
                    handler.sendEmptyMessage(10025);
                    result = null;
                }
            } else {
                // Calls that match no rule are forwarded unchanged.
                result = method.invoke(mBase, args);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A proxy must not return null for a primitive return type, so a zero or false of the
        // exact declared type is returned. Object and void methods get null.
        if (method.getReturnType().equals(int.class)) {
            return 0;
        } else if (method.getReturnType().equals(long.class)) {
            return 0L;
        } else if (method.getReturnType().equals(byte.class)) {
            return (byte) 0;
        } else if (method.getReturnType().equals(short.class)) {
            return (short) 0;
        } else if (method.getReturnType().equals(char.class)) {
            return (char) 0;
        } else if (method.getReturnType().equals(float.class)) {
            return 0f;
        } else if (method.getReturnType().equals(double.class)) {
            return 0d;
        } else if (method.getReturnType().equals(boolean.class)) {
            return false;
        } else {
            return null;
        }
    }
}
