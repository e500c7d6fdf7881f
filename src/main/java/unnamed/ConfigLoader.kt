/*
 * Creates the ConfigInterface implementation named in the app's manifest meta-data, using
 * reflection. It returns the first meta-data key that names the interface, or null when there is
 * no meta-data or no key matches.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.dingtalk.config.base.ConfigInterface

object ConfigLoader {
    fun loadConfig(): ConfigInterface? {
        val appInfo = ApplicationInfoHolder.getApplicationInfo2() ?: return null
        return if (appInfo.metaData != null) {
            val bizConfigs = appInfo.metaData.keySet()
            var result: ConfigInterface? = null
            for (config in bizConfigs) {
                // A null key ends the lookup
                if (config == null) {
                    return null
                }
                // Keys look like "$Classpath:<interface simple name>:<implementation class>"
                val bizConfigArr: List<String> =
                    config.split(":")
                // Example: "$Classpath:ConfigInterface:a.b.Impl" splits into three parts and
                // passes every check, so a.b.Impl is loaded; a key with a different middle part is
                // skipped.
                if (TextUtils.equals("\$Classpath", bizConfigArr[0]) &&
                    TextUtils.equals(
                        ConfigInterface::class.java.simpleName,
                        bizConfigArr[1]
                    ) &&
                    !TextUtils.isEmpty(bizConfigArr[2])
                ) {
                    val configClazz = Class.forName(bizConfigArr[2])
                    // newInstance needs an accessible no-argument constructor, and the cast fails
                    // if the class does not implement ConfigInterface.
                    result = configClazz.newInstance() as ConfigInterface
                    break
                }
            }
            result
        } else {
            return null
        }
    }
}
