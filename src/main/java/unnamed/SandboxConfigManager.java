/*
 * Loads, stores and applies the sandbox policy configuration, and keeps a scheme whitelist on
 * disk. Config text comes from sandboxConfig.cfg in the files directory, from the bundled asset of
 * the same name through OfflineConfigParser when that file is missing or unreadable, or from a
 * package-specific content provider. executeConfig parses the JSON into a SandboxConfig and pushes
 * watermark, device-permission, screenshot, share, data-wipe and app-enable settings into other
 * components. Share URLs live in sandboxShareUrls.cfg, and the scheme whitelist is a serialized
 * Object[] in sbScheme.cfg. initReflection fills the static Method fields, which stay null until
 * it runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nq.model.PageConfig;
import com.nq.model.SandboxConfig;
import com.nq.model.WatermarkConfig;
import com.nq.model.WrappingConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public final class SandboxConfigManager {
    
    /**
     * Set by initReflection to 16 plus the index of the first String parameter of Camera's
     * native_setup, for example 18 when that String sits at index 2. It is 15 if the method has no
     * String parameter and -1 if the method is not found. Before initReflection runs it is 0.
     */
    public static int nativeSetupOffset;
    /**
     * 2 when AudioRecord's 10-parameter native_setup was found. 1 when only the 9-parameter form
     * exists or neither does.
     */
    public static int nativeSetupVariant;
    /**
     * Each of these four holds the hidden method that initReflection found, or null when that
     * lookup failed on the running platform.
     */
    public static Method mediaRecorderNativeSetup;
    public static Method audioRecordNativeSetup;
    public static Method cameraNativeSetup;
    public static Method audioNativeCheckPermission;
    
    /**
     * Call this before any reader uses the static fields above. Only audioNativeCheckPermission is
     * made accessible here. The three setup methods are stored without setAccessible, so whoever
     * invokes them must do that.
     */
    @SuppressLint("PrivateApi")
    public static void initReflection() {
    	//mr setup
    	mediaRecorderNativeSetup = findMediaRecorderSetup();
    	audioRecordNativeSetup = findAudioRecordSetup();
    	// A length of 10 can only come from the first signature tried in findAudioRecordSetup. The
    	// fallback signature has 9 parameters and yields variant 1, the same as a failed lookup.
    	if (audioRecordNativeSetup == null || audioRecordNativeSetup.getParameterTypes().length != 10) {
    	    nativeSetupVariant = 1;
    	} else {
    	    nativeSetupVariant = 2;
    	}
        // Reset first so that, when Camera has no native_setup, the offset ends as -1 even if an
        // earlier call had set it.
        nativeSetupOffset = -1;
        Method[] announcedMethods =  Camera.class.getDeclaredMethods();
        Method natsetup = null;
        if (announcedMethods != null) {
            // Matching is by name only. If native_setup is overloaded, whichever comes first in
            // getDeclaredMethods order is used.
            for (Method m: announcedMethods) {
                // Find the one to match with
                if (NATIVE_SETUP.equals(m.getName())) {
                    natsetup = m;
                    break;
                }
            }
        }
        if (natsetup != null) {
            // Index of the first String parameter, -1 if there is none
            Class<?>[] cl = natsetup.getParameterTypes();
            int stringIndex = -1;
            for (int i = 0; i < cl.length; i ++) {
                if (cl[i].equals(String.class)) {
                    stringIndex = i;
                    break;
                }
            }
            cameraNativeSetup = natsetup;
            // Worked example: parameter types (Object, int, int, String) give stringIndex 3 and an
            // offset of 19.
            nativeSetupOffset = 16 + stringIndex;
        }
        // audiorecord setup
        Method[] methods = AudioRecord.class.getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("native_check_permission")) {
                // Only the single-String overload qualifies. The loop stops at the first match, so
                // later overloads are ignored.
                if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == String.class) {
                    audioNativeCheckPermission = m;  // native_check_permission(String)
                    m.setAccessible(true);
                    break;
                }
            }
        }
    }
    
    @SuppressLint("PrivateApi")
    private static Method findMediaRecorderSetup() {
        Method method = null;
        try {
            method = MediaRecorder.class.getDeclaredMethod(NATIVE_SETUP,
                    new Class<?>[] {Object.class, String.class, String.class});
        } catch (NoSuchMethodException e) {
        }
        if (method == null) {
            try {
                method = MediaRecorder.class.getDeclaredMethod(NATIVE_SETUP,
                        new Class<?>[] {Object.class, String.class});
            } catch (NoSuchMethodException e) {
            }
        }
        return method;
    }
    
    @SuppressLint("PrivateApi")
    private static Method findAudioRecordSetup() {
        Method method = null;
        try {
            method = AudioRecord.class.getDeclaredMethod(NATIVE_SETUP,
                    new Class<?>[] {Object.class, Object.class, 
                    int[].class, int.class, int.class, int.class, int.class, int[].class, String.class, long.class});
        } catch (NoSuchMethodException e) {
        }
        if (method == null) {
            try {
                method = AudioRecord.class.getDeclaredMethod(NATIVE_SETUP,
                        new Class<?>[] {Object.class, Object.class, 
                        int.class, int.class, int.class, int.class, int.class, int[].class, String.class});
            } catch (NoSuchMethodException e) {
            }
        }
        return method;
    }
       
    /**
     * Deleting the saved file makes later loadConfigFromLocal calls fall back to the bundled
     * asset. The delete result is ignored, and any exception is only logged.
     */
    public final static void clearLocalConfig(Context context)
    {
    	try
    	{
    		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==clearLocalConfig==");
        	File cacheDir = context.getFilesDir();
        	File localSdConfigFile = new File(cacheDir, "sandboxConfig.cfg");
        	if (localSdConfigFile.exists())
        	{
        		localSdConfigFile.delete();
        	}
    	}
    	catch(Exception e)
    	{
    		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==clearLocalConfig exception===" + e);
    	}
    }
    
    /**
     * After this, loadShareUrlsFromLocal finds no file and returns the offline asset text instead.
     */
    public final static void clearLocalShareUrls(Context context)
    {
    	try
    	{
    		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==clearLocalShareUrls==");
        	File cacheDir = context.getFilesDir();
        	File shareUrlsFile = new File(cacheDir, "sandboxShareUrls.cfg");
        	if (shareUrlsFile.exists())
        	{
        		shareUrlsFile.delete();
        	}
    	}
    	catch(Exception e)
    	{
    		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==clearLocalShareUrls exception===" + e);
    	}
    }
    
    /**
     * Returns the whole share-URL file decoded with the platform default charset. When the file is
     * missing or any read throws, it returns loadOfflineConfig's result, which is the parsed
     * bundled policy config and not a URL list.
     */
    public final static String loadShareUrlsFromLocal(Context context)
    {
    	try
    	{
    		File cacheDir = context.getFilesDir();
        	File responsePCFile = new File(cacheDir, "sandboxShareUrls.cfg");
        	if (responsePCFile.exists())
        	{
        		FileInputStream fis = new FileInputStream(responsePCFile);
        		byte[] buffer = new byte[512];
        		// The file size is not known in advance, so 512-byte chunks are collected in a
        		// growable buffer before being decoded once.
        		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        		int n;
        		while ((n = fis.read(buffer)) != -1)
        		{
        			bos.write(buffer, 0, n);
        		}
        		byte[] fileContent = bos.toByteArray();
        		bos.close();
        		fis.close();
        		
        		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==loadShareUrlsFromLocal==" + new String(fileContent));
        		
        		return new String(fileContent);
        	}
        	else
        	{
        		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "cacheDir not exist,load offline");
    			
    			return loadOfflineConfig(context);
        	}
    	}
    	catch(Exception e)
    	{
    		SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "==loadShareUrlsFromLocal exception===" + e);
    		
    		return loadOfflineConfig(context);
    	}
    }
    
    
    /**
     * Package-private and used by ConfigSaveTask. FileOutputStream truncates, so each save fully
     * replaces the previous config. A null string throws inside the try and is only logged.
     */
    final static void saveConfig2Local(Context context, String responseConfig)
    {
    	try
    	{	
    		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==saveConfig2Local==");
        	File cacheDir = context.getFilesDir();
        	File localSdConfigFile = new File(cacheDir, "sandboxConfig.cfg");
        	if (!localSdConfigFile.exists())
        	{
        		localSdConfigFile.createNewFile();
        	}
    			
    		FileOutputStream fos = new FileOutputStream(localSdConfigFile);
    		fos.write(responseConfig.getBytes());
    		fos.flush();
    		fos.close();
    	}
    	catch(Exception e)
    	{
    		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==saveConfig2Local exception===" + e);
    	}
    }
    
    /**
     * Same read-or-fallback logic as loadShareUrlsFromLocal, applied to sandboxConfig.cfg. A
     * caller always gets the saved config, the offline asset config, or whatever
     * OfflineConfigParser returns for empty input.
     */
    public final static String loadConfigFromLocal(Context context)
    {
    	try
    	{
    		File cacheDir = context.getFilesDir();
        	File responsePCFile = new File(cacheDir, "sandboxConfig.cfg");
        	if (responsePCFile.exists())
        	{
        		FileInputStream fis = new FileInputStream(responsePCFile);
        		byte[] buffer = new byte[512];
        		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        		int n;
        		while ((n = fis.read(buffer)) != -1)
        		{
        			bos.write(buffer, 0, n);
        		}
        		byte[] fileContent = bos.toByteArray();
        		bos.close();
        		fis.close();
        		
        		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==loadConfigFromLocal==" + new String(fileContent));
        		
        		return new String(fileContent);
        	}
        	else
        	{
        		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "cacheDir not exist,load offline");
    			
    			return loadOfflineConfig(context);
        	}
    	}
    	catch(Exception e)
    	{
    		SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "==loadConfigFromLocal exception===" + e);
    		
    		return loadOfflineConfig(context);
    	}
    }
    
    /**
     * isFirstLoadLocal marks config read from local storage at startup; in that case the network
     * restriction is turned off and the clear-data and disable-app steps are skipped. Any
     * exception ends the method early. Settings applied before the failure stay in effect, and the
     * finished message is still logged.
     */
    public final static void executeConfig(String responseJson, boolean isFirstLoadLocal)
    {
    	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==executeConfig==json：" + responseJson );
    	
    	try
        {
            if (TextUtils.isEmpty(responseJson))
    			return;
            // 解析配置文件
            SandboxConfig sdConfig = parseSandboxConfig(responseJson);
            if (sdConfig == null)
            	return;
            // 水印配置
            String loginId = SandboxPrefs.getInstance().getString("login_id");
            String commonName = SandboxPrefs.getInstance().getString("common_name");
            // Until both login_id and common_name are stored, nothing is applied at all, including
            // the permission toggles, because those values are needed for the watermark text.
            if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(commonName))
            {
            	return;
            }
            WatermarkConfig wmConfig = sdConfig.watermarkConf;
            SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==executeConfig==wmConfig===" + wmConfig );
            if (wmConfig != null)
            {
            	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==executeConfig==setWatermarkConfig===");
            	WatermarkManager.getInstance().setWatermarkConfig(wmConfig, loginId, commonName);
            }
            
            // 具体外层配置
            WrappingConfig wrappingConfig = sdConfig.wrapConfig;
            SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==executeConfig==wrappingConfig===" + wrappingConfig );
            // A config without androidWrappConf, or one whose wrapping block failed to parse,
            // stops here. The clearData and enableApp steps then never run either.
            if (wrappingConfig == null)
            		return;
            SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==executeConfig==start setting wrapping config===");
            // 蓝牙权限
            NetworkConfig.setBluetoothEnabled(TextUtils.isEmpty(wrappingConfig.bluetooth) || wrappingConfig.bluetooth.equals("1"));
            // 摄像头权限
            NetworkConfig.setCameraEnabled(TextUtils.isEmpty(wrappingConfig.camera) || wrappingConfig.camera.equals("1"));
            // 麦克风权限
            NetworkConfig.setMicrophoneEnabled(TextUtils.isEmpty(wrappingConfig.microphone) || wrappingConfig.microphone.equals("1"));
            int past = wrappingConfig.past;
            // Only the value 1 is rewritten, to 0. Every other value, for example 2, is passed
            // through unchanged.
            if (past == 1)
            {
            	past = 0;
            }
            NetworkConfig.setPast(past);
            // 限制截图
    		ScreenshotControl.setEnable(
    				TextUtils.isEmpty(wrappingConfig.screenShot) || wrappingConfig.screenShot.equals("1"));
            //限制外部打开
            int shareRight = TextUtils.isEmpty(wrappingConfig.openIn)?2: Integer.parseInt(wrappingConfig.openIn);
    		ShareIntentFilter.setEnableShare(shareRight);
    		
    		if (isFirstLoadLocal)
    		{
    			SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==executeConfig==first load local config===can not restrict network==");
    			NetworkConfig.setRestrictNetwork(false);
    			return;
    		}
    		
            //清除数据
        	String currentClearDataFlag = sdConfig.clearData;
            String lastClearDataFlag = SandboxPrefs.getInstance().getString("last_clear_app_flag");
            SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), 
            		"==executeConfig==clearData===" + currentClearDataFlag + "  lastClearApp:" + lastClearDataFlag);
        	if (!TextUtils.isEmpty(lastClearDataFlag) && !currentClearDataFlag.equals(lastClearDataFlag))
        	{
        		AppUtil2.clearAllData(SandboxSdkImpl.getContext());
        	}
        	// Store current clearData value
        	SandboxPrefs.getInstance().putString("last_clear_app_flag", currentClearDataFlag);
        	
        	// 禁用app
        	int enableApp = sdConfig.enableApp;
        	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==executeConfig==enableApp===" + enableApp);
        	// Only the value 0 disables the app: message 10023 goes to the main-thread handler
        	// now, and ExitAppTask runs 3000 ms later.
        	if (enableApp == 0)
    		{
        		// The handler is bound to the main looper, so both the message and the delayed
        		// exit run on the UI thread whichever thread calls executeConfig.
        		MessageHandler2 handler = new MessageHandler2(Looper.getMainLooper());
    			// unable app
    			handler.sendEmptyMessage(10023);
    			SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==executeConfig==禁用应用，3s后退出应用====");
    			handler.postDelayed(new ExitAppTask(), 3000);
    		}
    	
        } catch (Exception e)
        {
        	SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "exception in:" + Log.getStackTraceString(e));
        }
    	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==executeConfig==finished setting wrapping config===");
    }
    
    /**
     * Reads the bundled asset line by line and hands the joined text to OfflineConfigParser. If
     * the asset cannot be opened or read, the IOException is swallowed and the parser receives
     * whatever was read so far, possibly an empty string.
     */
    private final static String loadOfflineConfig(Context context)
    {
    	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==loadOfflineConfig==");
    	StringBuilder sb = new StringBuilder();
		AssetManager am = context.getAssets();
		try
		{
			BufferedReader br = new BufferedReader(
					new InputStreamReader(am.open("sandboxConfig.cfg"))
			);
			try
			{
				String temp = null;
				// readLine strips line terminators, so the lines are joined with nothing between
				// them. JSON stays valid unless a string value is split across lines.
				while ((temp = br.readLine()) != null)
				{
					sb.append(temp);
				}
			}
			finally
			{
				br.close();
			}
		}
		catch(IOException e)
		{
		}
		return OfflineConfigParser.parse(sb.toString());
    }
    
	/**
	 * Queries the provider whose authority is the package name plus a fixed suffix, passing the
	 * package name as the only selection argument. Returns column index 1 of the first row, or ""
	 * when the cursor is null, has no rows, or any exception occurs.
	 */
	public final static String loadConfigFromProvider(Context context)
	{
		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==loadConfigFromProvider===");
		try
		{
			String uri = "content://" + context.getPackageName() + ".uem.sandbox.provider.config/appconfig";
			SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==loadConfigFromProvider=content==" + uri);
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(Uri.parse(uri), null, null, new String[]{context.getPackageName()}, null);
			String config = "";
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					config = cursor.getString(1);
				}
				cursor.close();
			}
			return config;
		}
		catch (Exception e) 
		{
			SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "Exception in:" + Log.getStackTraceString(e));
			return "";
		}
	}
    
    /**
     * Starts the loader thread and returns at once. Nothing is returned to the caller, and the
     * thread only logs what it fetched.
     */
    public static void loadOnLineConfig(final Context context)
    {
    	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "==loadOnLineConfig===");
		try
		{
			new OnlineConfigLoader(context).start();
		}
		catch (Exception e)
		{
			SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "Exception in:" + Log.getStackTraceString(e));
		}
	}
    
    @SuppressWarnings("resource")
	public static boolean addInnerSchemeWhiteList(Context context, List<String> addSchemeList)
    {
    	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "======addInnerSchemeWhiteList======");
    	try
    	{
    		File cacheDir = context.getFilesDir();
        	File shareUrlsFile = new File(cacheDir, "sbScheme.cfg");
        	// A freshly created empty file cannot be deserialized, so getInnerSchemeWhiteList
        	// returns null and the merge starts from an empty list.
        	if (!shareUrlsFile.exists())
        	{
        		boolean createResult = shareUrlsFile.createNewFile();
        		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "======create file======" + createResult);
        	}
        	
        	// The stored list comes from Arrays.asList and is fixed-size, so it is copied into an
        	// ArrayList before anything is added.
        	List<String> originList = new ArrayList<String>();
        	List<String> cachedSchemeList = getInnerSchemeWhiteList(context);
        	if (cachedSchemeList != null)
        	{
        		originList.addAll(cachedSchemeList);
        		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "======get cached scheme list======" + TextUtils.join(",", originList));
        	}
        	
        	for (String scheme : addSchemeList)
        	{
        		if (!originList.contains(scheme))
        		{
        			originList.add(scheme);
        		}
        	}
        	boolean result = saveSchemeList(originList, shareUrlsFile);
        	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "======addInnerSchemeWhiteList to file result======" + result);
        	return result;
    	}
    	catch(Exception e)
    	{
    		SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "exception in addInnerSchemeWhiteList:" + Log.getStackTraceString(e));
    		
    		return false;
    	}
    }
    
    @SuppressWarnings("unchecked")
	public static List<String> getInnerSchemeWhiteList(Context context)
    {
    	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "======getInnerSchemeWhiteList======");
    	try
    	{
    		File cacheDir = context.getFilesDir();
        	File shareUrlsFile = new File(cacheDir, "sbScheme.cfg");
        	List<String> realSchemeList = null;
        	if (shareUrlsFile.exists())
        	{
        		realSchemeList = loadSchemeList(shareUrlsFile);
        	}
        	
        	return realSchemeList;
    	}
    	catch(Exception e)
    	{
    		SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "exception in getInnerSchemeWhiteList:" + Log.getStackTraceString(e));
    		
    		return null;
    	}
    }
    
    /**
     * Removes the first occurrence of each given scheme and rewrites the file. When no list could
     * be loaded, for instance because the file was just created empty, nothing is written and
     * false is returned.
     */
    public static boolean removeInnerSchemeWhiteList(Context context, List<String> removeSchemeList)
    {
    	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "======removeInnerSchemeWhiteList======");
    	try
    	{
    		File cacheDir = context.getFilesDir();
        	File shareUrlsFile = new File(cacheDir, "sbScheme.cfg");
        	if (!shareUrlsFile.exists())
        	{
        		boolean createResult = shareUrlsFile.createNewFile();
        		SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "======create file======" + createResult);
        	}
        	List<String> originList = new ArrayList<String>();
        	List<String> cachedSchemeList = getInnerSchemeWhiteList(context);
        	if (cachedSchemeList != null)
        	{
        		originList.addAll(cachedSchemeList);
        		for (String scheme : removeSchemeList)
        		{
        			if (originList.contains(scheme))
        			{
        				originList.remove(scheme);
        			}
        		}
        		boolean result = saveSchemeList(originList, shareUrlsFile);
            	SandboxLog.logDebug(SandboxConfigManager.class.getSimpleName(), "======removeInnerSchemeWhiteList to file result======" + result);
        		return result;
        	}
        	
        	return false;
    	}
    	catch(Exception e)
    	{
    		SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "exception in removeInnerSchemeWhiteList:" + Log.getStackTraceString(e));
        	
        	return false;
    	}
    }
    
    /**
     * Serializes the list as a plain Object[] with Java serialization, replacing the file's
     * content. Only IOException is caught, and the elements must be serializable, as Strings are.
     */
    private static boolean saveSchemeList(List<String> schemeList, File file)
    {
    	try
    	{
    		Object[] objArray = schemeList.toArray();
    		
	    	FileOutputStream fos = new FileOutputStream(file);
	    	try
	    	{
	    		ObjectOutputStream oos = new ObjectOutputStream(fos);
	    		oos.writeObject(objArray);
	    		oos.flush();
	    	}
	    	finally
	    	{
	    		fos.close();
	    	}
	    	return true;
    	}
    	catch(IOException e)
    	{
    		SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "exception in removeInnerSchemeWhiteList:" + Log.getStackTraceString(e));
    		
    		return false;
    	}
    }
    
    @SuppressWarnings("unchecked")
	private static List<String> loadSchemeList(File file)
    {
    	try
    	{
    		FileInputStream fis = new FileInputStream(file);
    		try
    		{
    			ObjectInputStream ois = new ObjectInputStream(fis);
    			Object[] objArray = (Object[]) ois.readObject();
    		
    			return (List) Arrays.asList(objArray);
    		}
    		finally
    		{
    			fis.close();
    		}
    	}
    	catch(IOException e)
    	{
    		SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "exception in removeInnerSchemeWhiteList:" + Log.getStackTraceString(e));
    	}
    	catch(ClassNotFoundException e)
    	{
    		SandboxLog.logWarning(SandboxConfigManager.class.getSimpleName(), "exception in removeInnerSchemeWhiteList:" + Log.getStackTraceString(e));
    	}
    	
    	return null;
    }
    
    /**
     * Returns null for empty input or any parse error, for example androidWrappConf not being an
     * object. Keys that are absent leave the SandboxConfig field at its default. The watermark
     * block is read from inside androidWrappConf, not from the top level.
     */
    private final static SandboxConfig parseSandboxConfig(String responseStr)
    {
    	SandboxConfig responsePC = null;
    	try
    	{
    		if (!TextUtils.isEmpty(responseStr))
            {
    			JSONObject responseJsonPC = new JSONObject(responseStr);
    			
    			SandboxConfig rs = new SandboxConfig();
    			
    			if (responseJsonPC.has("androidWrappConf"))
    			{
    				JSONObject wrappingJson = responseJsonPC.getJSONObject("androidWrappConf");
    				rs.wrapConfig = parseWrappingConfig(wrappingJson);
    				if (wrappingJson.has("watermark"))
    				{
    					rs.watermarkConf = parseWatermarkConfig(wrappingJson.getJSONObject("watermark"));
    				}
    			}
    			
    			if (responseJsonPC.has("enableApp"))
    			{
    				rs.enableApp = responseJsonPC.getInt("enableApp");
    			}
    			
    			if (responseJsonPC.has("clearData"))
    			{
    				rs.clearData = responseJsonPC.getString("clearData");
    			}

    			SandboxLog.logDebug("SandboxSDKConfigParser", "==sandboxConfig==" + rs);
    			
    			responsePC = rs;
            }
    	}
    	catch(Exception e)
    	{
    		SandboxLog.logWarning("SandboxSDKConfigParser", "==parserSandboxConfig exception==" + e);
    	}
    	
    	return responsePC;
    }
    
    /**
     * Returns the raw watermark object nested under androidWrappConf, or null when either level is
     * missing or the JSON is invalid.
     */
    public static JSONObject parseWatermarkJson(String responseStr) {
    	JSONObject responsePC = null;
    	try
    	{
    		if (!TextUtils.isEmpty(responseStr))
            {
    			JSONObject responseJsonPC = new JSONObject(responseStr);
    			
    			SandboxConfig rs = new SandboxConfig();
    			
    			if (responseJsonPC.has("androidWrappConf"))
    			{
    				JSONObject wrappingJson = responseJsonPC.getJSONObject("androidWrappConf");
    				rs.wrapConfig = parseWrappingConfig(wrappingJson);
    				if (wrappingJson.has("watermark"))
    				{
    					responsePC = wrappingJson.getJSONObject("watermark");
    				}
    			}
            }
    	}
    	catch(Exception e) {
    		SandboxLog.logWarning("SandboxSDKConfigParser", "==parserSandboxConfig exception==" + e);
    	}
    	return responsePC;
    }
    
    /**
     * Every key is optional. Android's JSONObject getString and getInt coerce between numbers and
     * numeric strings, so 1 and "1" are both accepted. A failure such as a non-numeric past makes
     * the whole result null, which stops executeConfig before any permission is applied.
     */
    private static WrappingConfig parseWrappingConfig(JSONObject wrappingJson)
    {
    	WrappingConfig wrappingConfig = null;
    	if (wrappingJson != null)
    	{
    		try
    		{
    			WrappingConfig rs2 = new WrappingConfig();
        		if (wrappingJson.has("microphone"))
        			rs2.microphone = wrappingJson.getString("microphone");
        		
        		if (wrappingJson.has("camera"))
        			rs2.camera = wrappingJson.getString("camera"); 
        		if (wrappingJson.has("bluetooth"))
        			rs2.bluetooth = wrappingJson.getString("bluetooth");
        		if (wrappingJson.has("screenShot"))
        			rs2.screenShot = wrappingJson.getString("screenShot");
        		if (wrappingJson.has("past"))
        			rs2.past = wrappingJson.getInt("past");
				if(wrappingJson.has("openIn"))
					rs2.openIn = wrappingJson.getString("openIn");
        		
        		wrappingConfig = rs2;
    		}
    		catch(Exception e)
    		{
    			SandboxLog.logWarning("SandboxSDKConfigParser", "==parserWrappingConfig exception==" + e);
    		}
    	}

    	return wrappingConfig;
    }
    
    /**
     * Reads the optional watermark fields one by one. Any error outside the contentType fallback,
     * such as a bad integer, makes the whole watermark config null, so no watermark is set.
     */
    private static WatermarkConfig parseWatermarkConfig(JSONObject wmJson)
    {
    	WatermarkConfig watermarkConfig = null;
    	if (wmJson != null)
    	{
    		try
    		{
    			WatermarkConfig rs3 = new WatermarkConfig();
    			if (wmJson.has("watermarkStatus"))
        			rs3.watermarkStatus = wmJson.getInt("watermarkStatus");
        		if (wmJson.has("watermarkShowDensity"))
        			rs3.watermarkShowDensity = wmJson.getInt("watermarkShowDensity");
        		if (wmJson.has("fontSize"))
        			rs3.fontSize = wmJson.getInt("fontSize");
        		if (wmJson.has("fontColor"))
        			rs3.fontColor = wmJson.getInt("fontColor");
        		if (wmJson.has("fontDiaphaneity"))
        			rs3.fontDiaphaneity = wmJson.getInt("fontDiaphaneity");
        		if (wmJson.has("fontStyle"))
        			rs3.fontStyle = wmJson.getInt("fontStyle");
        		if (wmJson.has("contentCustom"))
        			rs3.contentCustom = wmJson.getString("contentCustom");
        		
        		if (wmJson.has("watermarkStyle"))
        			rs3.watermarkStyle = wmJson.getString("watermarkStyle");
        		if (wmJson.has("position"))
        			rs3.position = wmJson.getString("position");
        		if (wmJson.has("contentType"))
        		{
        			try
        			{
        				// contentType is expected as a JSON array of ints, copied element by
        				// element in order. A non-array value lands in the catch below.
        				JSONArray contentTypeJArr = wmJson.getJSONArray("contentType");
            			rs3.contentType = new int[contentTypeJArr.length()];
            			for (int i = 0; i < contentTypeJArr.length(); i++)
            			{
            				rs3.contentType[i] = contentTypeJArr.getInt(i);
            			}
        			}
        			catch(JSONException e)
        			{
        				String contentTypeJstr = wmJson.getString("contentType");
        				rs3.contentType = new int[Integer.parseInt(contentTypeJstr)];
        			}
        		}	
        		if (wmJson.has("targetPages"))
        		{
        			// Each target page must carry both name and value. One incomplete entry
        			// throws, and the whole watermark config is discarded.
        			JSONArray targetPageJArr = wmJson.getJSONArray("targetPages");
            		rs3.targetPages = new ArrayList<PageConfig>();
            		for (int i = 0; i < targetPageJArr.length(); i++)
            		{
            			PageConfig pc = new PageConfig();
            			JSONObject eachPageJobj = targetPageJArr.getJSONObject(i);
            			pc.name = eachPageJobj.getString("name");
            			pc.value = eachPageJobj.getString("value");
            			rs3.targetPages.add(pc);
            		}
        		}
        		
        		watermarkConfig = rs3;
    		}
    		catch(Exception e)
    		{
    			SandboxLog.logWarning("SandboxSDKConfigParser", "==parserWatermarkConfig exception==" + e);
    		}
    	}
    
    	return watermarkConfig;
    }
    
    
    /**
     * Shared hidden method name used for the Camera, MediaRecorder and AudioRecord lookups.
     */
    private final static String NATIVE_SETUP = "native_setup";
}
