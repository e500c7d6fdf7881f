/*
 * Checks message text against the guard manager's keywords; the factory applies it to every lookup
 * context.
 */
package unnamed;

/**
 * 说明：发消息检测敏感字段
 */
public class FilterWordsCheckPlugin implements LookupPlugin {

    @Override
    public LookupResult lookup(String content) {
        LookupResult result = new LookupResult();
        // found is the inverse of matchKeywords: a keyword match gives found false with the tip
        // text in url, and no match gives found true with url unset.
        result.found = !DingGuardManager.getInstance().matchKeywords(content);
        if (!result.found) {
            result.url = AppRuntime.getApplication().getApplicationContext().getString(AppResources5.StringRes2.dinggov_filter_words_tips);
        }
        return result;
    }

    public static class FilterWordsCheckPluginFactory implements LookupPlugin.LookupBuilder {

        @Override
        public boolean matches(LookupPlugin.LookupContext host) {
            return true;
        }

        @Override
        public LookupPlugin create(LookupPlugin.LookupContext host) {
            return new FilterWordsCheckPlugin();
        }
    }
}
