/*
 * Host-supplied plugin builders for the chat screens. Lists hold builders for menus, cells,
 * message types, footers and file previews. Single fields hold builders for the header, footer
 * refresh, toolbar, search, lookup, title and avatars.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.plugins.ChatLocalFilePreviewPlugin;

import java.util.ArrayList;
import java.util.List;

public class PluginConfig {
    public HeaderPlugin.HeaderBuilder headerBuilder;
    /**
     * Lists start empty and non-null; single builders start null.
     */
    public List<MessageMenuPlugin.MenuBuilder> messageMenuBuilders = new ArrayList<>();
    public List<CellProvider.CellBuilder> cellBuilders = new ArrayList<>();
    /**
     * PluginRegistry reads this list on every call, and its order decides which plugin
     * findPluginFor returns first.
     */
    public List<MessagePlugin.RendererBuilder> customMessagePlugins = new ArrayList<>();
    public List<FooterPlugin.FooterBuilder> footerViewBuilders = new ArrayList<>();
    public RefreshablePlugin.RefreshBuilder footerBuilder;
    public ConditionalPlugin.ConditionalBuilder toolbarBuilder;
    /** The chat settings' search entry: its plugin, where it builds, decides whether the click opens the search. */
    public ConditionalPlugin.ConditionalBuilder searchPluginBuilder;
    public List<ChatLocalFilePreviewPlugin.Factory> filePreviewBuilders = new ArrayList<>();
    public LookupPlugin.LookupBuilder lookupBuilder;
    public ToolbarPlugin.ToolbarBuilder avatarBuilder;
    public TitleProvider.TitleBuilder titleBuilder;
    public AvatarProvider.AvatarBuilder avatarLoaderBuilder;
}
