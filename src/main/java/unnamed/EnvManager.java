/*
 * Process-wide registry of debug environments keyed by integer id, with the selected id kept in
 * the private "debug_sp" preferences under "local_envs". setupEnvs registers ids 0 and 1, each
 * paired with a load listener. getCurrentEnv reads the stored id, defaulting to 0, and returns the
 * matching environment. loadCurrentEnv then calls switchEnvironment on that environment's
 * listener. setCurrentEnvId only writes the id, so a new choice acts when loadCurrentEnv next
 * runs. Until setupEnvs has run, lookups return null and loadCurrentEnv does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.dinggov.debug.config.GuobanEnv;
import com.alibaba.dinggov.debug.listener.DailyLoadListener;
import com.alibaba.dinggov.debug.listener.ReleaseLoadListener;

public class EnvManager {
    private Context context;
    private SparseArray<EnvLoadListener> loadListeners;
    private SharedPreferences.Editor editor;


    private EnvManager(Context context) {
        this.context = context;
        if (envs == null) {
            envs = new SparseArray<>();
        }
        if (loadListeners == null) {
            loadListeners = new SparseArray<>();
        }

        if (prefs == null) {
            prefs = context.getSharedPreferences("debug_sp", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    private static EnvManager instance;
    private SparseArray<GuobanEnv> envs;
    public static EnvManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EnvManager.class) {
                if (instance == null) {
                    // Keeps the application context so the singleton does not hold an Activity;
                    // the context passed to any later call is ignored.
                    instance = new EnvManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setupEnvs() {
        GuobanEnv daily = new GuobanEnv(0, "daily");
        GuobanEnv pre = new GuobanEnv(1, "online");
        EnvManager.getInstance(context).registerEnv(daily, new DailyLoadListener(context));
        EnvManager.getInstance(context).registerEnv(pre, new ReleaseLoadListener(context));
    }

    public void loadCurrentEnv() {
        if (getCurrentEnv() != null) {
            EnvLoadListener nowLoad = loadListeners.get(getCurrentEnv().getEnvId());
            if (nowLoad != null) {
                Log.d("JDOE", "加载:" + getCurrentEnv().toString());
                nowLoad.switchEnvironment();
            }
        }
    }

    public void registerEnv(GuobanEnv guobanEnv, EnvLoadListener envLoadListener) {
        // Registering an id again replaces both its environment and its listener.
        envs.put(guobanEnv.getEnvId(), guobanEnv);
        loadListeners.put(guobanEnv.getEnvId(), envLoadListener);
    }

    private SharedPreferences prefs;
    public GuobanEnv getCurrentEnv() {
        if (prefs != null) {
            // A stored id with no registered environment yields null from the SparseArray, and
            // loadCurrentEnv then loads nothing.
            int currentEnvId = prefs.getInt("local_envs", 0);
            Log.d("JDOE", "当前生效ID:" + currentEnvId);
            return envs.get(currentEnvId);
        }
        return null;
    }

    public SparseArray<GuobanEnv> getEnvs() {
        return envs;
    }

    public void setCurrentEnvId(int id) {
        if (editor != null) {
            editor.putInt("local_envs", id);
            editor.commit();
        }
    }
}
