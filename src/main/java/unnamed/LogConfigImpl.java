/*
 * Lazily created singleton behind LogConfig, holding log flags, tag strings, a level and a list of
 * logger objects. Setters only store the value and return this. addLoggers makes one instance of
 * each class through its no-argument constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LogConfigImpl implements LogConfig {
    private String prefix;
    private String formatTag;
    private boolean allowLog = true;
    private boolean showBorder = false;
    private int logLevel = 2;
    private List<Object> loggers;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    private static volatile LogConfigImpl instance;
    private LogConfigImpl() {
        loggers = new ArrayList<>();
    }
    public static LogConfigImpl getInstance() {
        if (instance == null) {
            synchronized (LogConfigImpl.class) {
                if (instance == null) {
                    instance = new LogConfigImpl();
                }
            }
        }
        return instance;
    }
    @Override
    public LogConfig setAllowLog(boolean allow) {
        this.allowLog = allow;
        return this;
    }

    @Override
    public LogConfig setTag(String tag) {
        this.prefix = tag;
        return this;
    }

    @Override
    public LogConfig setFormatTag(String formatTag) {
        this.formatTag = formatTag;
        return this;
    }

    @Override
    public LogConfig setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    @Override
    public LogConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /*扩展日志输出源*/
    public LogConfig addLoggers(Class<? extends Object>... clas) {
        for (Class cla : clas) {
            try {
                // Inserting at index 0 reverses the given order, so the last class listed ends up
                // first. A class that cannot be instantiated is printed and skipped. Repeated
                // calls, such as one per Tree constructor, add fresh instances each time.
                loggers.add(0, cla.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

}
