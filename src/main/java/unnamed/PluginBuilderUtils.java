/*
 * Turns plugin factories into plugins for a host: each factory is asked whether it matches the
 * host and, if it does, creates a plugin. resolveAllBuilders collects the created plugins in list
 * order, while filterApplicableBuilders returns the matching factories without creating anything.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * [Plugin behavior] 构造器工具类（与接口相关）
 *
 */
public class PluginBuilderUtils {

    /**
     * 解析构造器，并生成插件
     *
     * @param builder 构造器
     * @param host    宿主
     * @return 生成的插件
     */
    public static <H, P> P resolveBuilder(PluginFactory<H, P> builder, H host) {
        P plugin = null;
        // A null host, a null factory or no match gives null without calling create.
        if (host != null && builder != null && builder.matches(host)) {
            plugin = builder.create(host);
        }
        return plugin;
    }

    /**
     * 解析构造器列表，并生成所有插件
     *
     * @param builderList 构造器列表
     * @param host        宿主
     * @return 生成的插件列表
     */
    public static <H, P> List<P> resolveAllBuilders(List<? extends PluginFactory<H, P>> builderList, H host) {
        List<P> pluginList = new ArrayList<>();
        if (builderList != null) {
            for (PluginFactory<H, P> builder : builderList) {
                P plugin = resolveBuilder(builder, host);
                // Null results are dropped, so the result can be shorter than the input; a null
                // list gives an empty list.
                if (plugin != null) {
                    pluginList.add(plugin);
                }
            }
        }
        return pluginList;
    }

    /**
     * 在构造器列表进行筛选，返回可以适用于宿主的构造器<br/>
     * 和{@link #resolveAllBuilders(List, Object)}的区别为该方法并不创建插件
     *
     * @param builderList 构造器列表
     * @param host        宿主
     * @return 适用于宿主的构造器列表
     */
    public static <H, P> List<PluginFactory<H, P>> filterApplicableBuilders(List<? extends PluginFactory<H, P>> builderList,
            H host) {
        List<PluginFactory<H, P>> resultList = new ArrayList<>();
        if (builderList != null) {
            for (PluginFactory<H, P> builder : builderList) {
                // Unlike in resolveBuilder, the host is not checked here, so matches may receive a
                // null host.
                if (builder != null && builder.matches(host)) {
                    resultList.add(builder);
                }
            }
        }
        return resultList;
    }

}
