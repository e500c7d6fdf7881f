/*
 * Holds the current LauncherInfo in a lazily created singleton and answers whether the launcher is
 * allowed.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.LauncherInfo;

/**
 * 类描述：桌面启动器配置
 */
public final class LauncherConfig {
	private static LauncherConfig instance;
	private LauncherInfo launcherInfo = new LauncherInfo();
	
	private LauncherConfig(){
		
	}
	
	public static LauncherConfig getInstance(){
		if(instance == null){
			instance = new LauncherConfig();
		}
		return instance;
	}
	
	public final void setLauncherInfo(LauncherInfo launcher){
		this.launcherInfo = launcher;
	}
	
	/**
	 * Only the exact string "1" allows it; "0", null and any other value give false.
	 */
	public final boolean isLauncherAllowed(){
		String allowLauncher = launcherInfo.getAllowLauncher();
		if("0".equals(allowLauncher)){
			return false;
		}else if("1".equals(allowLauncher)){
			return true;
		}else{
			return false;
		}
	}

}
