package unnamed;

import com.obvivex.download.ThreadInfoDao;

import java.util.Collections;
import java.util.List;

/** The downloader's database: its file, schema version and the tables (DAOs) it holds. */
public final class DbConfig {
    private static final DbConfig CONFIG = new DbConfig("obvivex_download.db", 1,
            Collections.<Class<? extends DatabaseHelper.Callback>>singletonList(ThreadInfoDao.class));

    private final String name;
    private final int version;
    private final List<Class<? extends DatabaseHelper.Callback>> tables;

    private DbConfig(String name, int version, List<Class<? extends DatabaseHelper.Callback>> tables) {
        this.name = name;
        this.version = version;
        this.tables = tables;
    }

    public static DbConfig getConfig() {
        return CONFIG;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public List<Class<? extends DatabaseHelper.Callback>> getTables() {
        return tables;
    }
}
