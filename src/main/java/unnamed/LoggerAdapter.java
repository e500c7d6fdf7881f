/*
 * Routes Logger3 calls to MPLogger and joins tag and id as "tag.id" for the log tag. Levels are
 * remapped: info goes to verbose, warn to info and verbose to warn, while wtf and error both go to
 * error, which keeps the throwable.
 */
package unnamed;

import com.mpaas.mas.adapter.api.MPLogger;

/**
 * 提供自定义的log等级适配
 */

public class LoggerAdapter implements Logger3 {

    public LoggerAdapter() {
    }

    @Override
    public void info(String tag, String id, String msg) {
        MPLogger.verbose(tag + "." + id, msg);
    }

    @Override
    public void debug(String tag, String id, String msg) {
        MPLogger.debug(tag + "." + id, msg);
    }

    @Override
    public void warn(String tag, String id, String msg) {
        MPLogger.info(tag + "." + id, msg);
    }

    @Override
    public void verbose(String tag, String id, String msg) {
        MPLogger.warn(tag + "." + id, msg);
    }

    @Override
    public void wtf(String tag, String id, String msg) {
        MPLogger.error(tag + "." + id, msg);
    }

    @Override
    public void error(String tag, String id, String msg, Throwable e) {
        MPLogger.error(tag + "." + id, msg, e);
    }
}
