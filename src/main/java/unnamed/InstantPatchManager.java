/*
 * Entry point for hot patching. init() builds a PatchConfig with the app version and a listener
 * that forwards apply events to HotPatchStatistics. It then creates the singleton, which sets up
 * logging and an InstantRunProcessor, and applies the patch immediately. getInstance() requires
 * that init has run.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.dingtalk.instant.AppContext;
import com.alibaba.android.dingtalk.instant.PatchConfig;
import com.alibaba.android.dingtalk.instant.listener.OnApplyPatchListener;
import com.alibaba.android.dingtalk.instant.processor.BaseHotPatchProcessor;
import com.alibaba.android.dingtalk.instant.processor.InstantRunProcessor;

public class InstantPatchManager {

    private static InstantPatchManager instance;

    private BaseHotPatchProcessor processor;

    private volatile boolean initialized = false;

    private InstantPatchManager(@NonNull PatchConfig config) {
        initProcessor(config);
    }

    /**
     * Throws instead of creating an instance, because one can only be built from a config.
     */
    public static InstantPatchManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("[InstantPatchManager] please call initAndApply method before.");
        }
        return instance;
    }

    private void initProcessor(@NonNull PatchConfig config) {
        //初始化日志管理类
        InstantPatchLogger.initLogging();
        //补丁加载接口
        processor = new InstantRunProcessor(config);

    }

    /**
     * A null context returns silently without initializing; a later getInstance() then throws.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        PatchConfig.Builder builder = createConfigBuilder(context);
        initWithConfig(builder.build());
        // Applies right after construction, so every init call applies again with a new instance.
        getInstance().applyPatch();
    }

    @NonNull
    private static PatchConfig.Builder createConfigBuilder(Context context) {
        PatchConfig.Builder builder = new PatchConfig.Builder(context);
        builder.setAppVersionName(ToastUtils5.getAppVersionName(context))
                .setAppVersionCode(ToastUtils5.getAppVersionCode(context));
        builder.setOnApplyPatchListener(new OnApplyPatchListener() {
            @Override
            public void onPatchApplyStart() {
                HotPatchStatistics.getInstance().onPatchApplyStart();
            }

            @Override
            public void onPatchApplySuccess() {
                HotPatchStatistics.getInstance().onPatchApplySuccess();
            }

            @Override
            public void onPatchApplyFailed(String reason, String desc) {
                HotPatchStatistics.getInstance().onPatchApplyFailed(reason, desc);
            }
        });
        return builder;
    }

    private static void initWithConfig(@NonNull PatchConfig config) {
        // Checks both a null config and a config whose context is null.
        if (config == null || config.getContext() == null) {
            throw new RuntimeException("[InstantPatchManager]  init param invalid, context=null");
        }
        AppContext.init(config.getContext());
        // AppContext is initialized before the processor, and the constructor also installs
        // logging.
        instance = new InstantPatchManager(config);
    }

    private void applyPatch() {
        processor.apply();
    }
}
