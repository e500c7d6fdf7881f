/*
 * Registers the configured group names with OrangeConfig, then hands BackgroundScheduler a task
 * that asks for each group's configs, retrying with growing delays until every group returns one
 * or the retries run out. init copies groupNameList into the groupNames array, which
 * ConfigFetchRunnable later reads and rewrites in place. Any failure during init is logged, not
 * thrown.
 */
package unnamed;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

class OrangeConfigCenter extends BaseConfigCenter {

    private String[] groupNames;

    @Override
    public void init() {
        try {
            // 拷贝
            int size = groupNameList.size();
            groupNames = new String[size];

            for (int i = 0; i < size; i++) {
                groupNames[i] = groupNameList.get(i);
            }

            if (Logger5.isDebug()) {
                for (int i = 0; i < size; i++) {
                    Logger5.d("UTOrangeConfCenter", "OrangeGroupNames[" + i + "]", groupNames[i]);
                }
            }
            OrangeConfig.getInstance().init(UtVariables.getInstance().getContext());
            OrangeConfig.getInstance().registerListener(groupNames, new OrangeConfigListenerV1() {
            });
            // 预加载
            BackgroundScheduler.getInstance().execute(new ConfigFetchRunnable());
        } catch (Throwable e) {
            Logger5.e("UTOrangeConfCenter", e, new Object[0]);
        }
    }

    final class ConfigFetchRunnable implements Runnable {
        /**
         * Seconds to sleep before each retry: at most six retries, so seven checks in all and 14
         * seconds of waiting.
         */
        private final int[] retryDelays = new int[]{1, 1, 2, 2, 4, 4};

        @Override
        public void run() {
            prepare();
            int successCount = 0;
            int retryCount = 0;
            // names is the same array as groupNames, not a copy, so each loaded group is set to
            // null in the field too.
            String[] names = groupNames;
            do {
                Logger5.d("UTOrangeConfCenter", "OrangeGetConfigsRunnable successCount", successCount);
                for (int i = 0; i < names.length; i++) {
                    if (names[i] != null) {
                        // A non-null result marks the group done; null leaves it for the next
                        // round.
                        if (OrangeConfig.getInstance().getConfigs(
                                groupNames[i]) != null) {
                            names[i] = null;
                            successCount++;
                        }
                    }
                }
                // stop once every group is loaded or all retry delays are used up
                if (successCount == names.length || retryCount == retryDelays.length) {
                    break;
                }
                try {
                    // An interrupt only logs a warning; the attempt still counts and the loop goes
                    // on.
                    Thread.sleep(retryDelays[retryCount] * 1000);
                } catch (InterruptedException e) {
                    Logger5.w("UTOrangeConfCenter", e, new Object[0]);
                }
                retryCount++;

            } while (retryCount <= retryDelays.length);
        }
    }
}
