package unnamed;

/**
 * The chat screen's long-press menu settings of the IM config model (ConfigModel2.chatMenu):
 * which entries the menu offers. Entries start shown; debug and print entries start hidden.
 */
public class DrawerSettings {
    public boolean bubbleProjectEnabled = true;
    public boolean calendarEnabled = true;
    public boolean copyEnabled = true;
    public boolean copyLinkEnabled = true;
    public boolean copyTextEnabled = true;
    public boolean debugThemeEnabled = false;
    public boolean deleteEnabled = true;
    public boolean dingEnabled = true;
    public boolean editEnabled = true;
    public boolean emotionAlbumEnabled = true;
    public boolean emotionFavoriteEnabled = true;
    public boolean emotionHeaderEnabled = true;
    public boolean favoriteEnabled = true;
    public boolean fileShareEnabled = true;
    public boolean groupTaskEnabled = true;
    public boolean laterDingEnabled = true;
    public boolean moreEmotionEnabled = true;
    public boolean multiSelectEnabled = true;
    public boolean noteEnabled = true;
    public boolean pegEnabled = true;
    public boolean printEnabled = false;
    public boolean quoteEnabled = true;
    public boolean recallEnabled = true;
    public boolean remindEnabled = true;
    public boolean saveSpaceEnabled = true;
    public boolean shieldTipEnabled = false;
    public boolean taskEnabled = true;
    public boolean textQuoteEnabled = true;
    public boolean translateEnabled = true;
    public boolean updateRemindEnabled = true;
    public boolean voiceToTextHideEnabled = true;
    public boolean voiceToTextShowEnabled = true;
    public boolean forwardEnabled = true;
    public boolean forwardTextEnabled = true;
    public boolean forwardImageEnabled = true;
    public boolean forwardVideoEnabled = true;
    public boolean forwardFileEnabled = true;
}
