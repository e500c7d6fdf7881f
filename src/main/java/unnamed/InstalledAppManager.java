package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.db.dao.LocalAppInstalledDao;
import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;

import java.util.List;

/**
 * 类描述：已安装应用对象管理，单例
 */
public final class InstalledAppManager {

	private static InstalledAppManager instance;
	private LocalAppInstalledDao dao;

	/**
	 * Not synchronized. The first context passed is the one the dao keeps.
	 */
	public static InstalledAppManager getInstance(Context context) {
		if (instance == null) {
			instance = new InstalledAppManager(context);
		}
		return instance;
	}

	private InstalledAppManager(Context context) {
		dao = new LocalAppInstalledDao(context);
	}

	/**
	 * 获取全部已安装的应用
	 */
	public final List<LocalAppInstalledModel> getAllApps() {
		return dao.findAll();
	}

	/**
	 * 根据包名获取应用
	 * 
	 * @param pkgName
	 */
	public final LocalAppInstalledModel getAppByPkg(String pkgName) {
		return dao.findByPkgName(pkgName);
	}

	/**
	 * 根据包名获取应用id，没有时返回-1
	 * 
	 * @param pkgName
	 */
	public final int getAppId(String pkgName) {
		LocalAppInstalledModel model = dao.findByPkgName(pkgName);
		return model == null ? -1 : model.getId();
	}

	/**
	 * 根据包名对应的应用id调用 deleteById
	 * 
	 * @param pkgName
	 */
	public final boolean isInstalled(String pkgName) {
		// Returns deleteById's result. For an unknown package the id passed is -1.
		int id = getAppId(pkgName);
		return dao.deleteById(id);
	}

	/**
	 * 清除所有已安装应用
	 */
	public final void clearApps() {
		dao.deleteAll();
	}

	/**
	 * 保存app信息作为已经安装的应用，已存在则更新
	 * 
	 * @param pkgName
	 * @param appClass
	 * @param globalApp
	 */
	public final boolean saveApp(String pkgName, int appClass, int globalApp) {
		LocalAppInstalledModel model = new LocalAppInstalledModel();
		model.setPkg_name(pkgName);
		model.setAppClass(appClass);
		model.setDomainType(globalApp);
		int id = getAppId(pkgName);
		// Any id <= 0, including the -1 for "not found", inserts. The model given to update
		// carries no id, only the package name and the two values.
		if (id <= 0) {
			return dao.insert(model);
		} else {
			return dao.update(model);
		}
	}

	public final void closeDao() {
		dao.release();
	}
}
