/*
 * Maps a menu item's menuId to the ChatMenuHandler that runs it, through one shared factory
 * instance. DialogChatMsgMenu asks it for a handler on each tap and calls handle on the result. A
 * null item, or an id with no matching case, gets the single ComingSoonMenuHandler the factory
 * holds.
 */
package unnamed;

public class MenuHandlerFactory {
  /**
   * Created on the first getInstance call and reused afterward; the private constructor leaves
   * getInstance as the only way to obtain it.
   */
  private static MenuHandlerFactory instance = null;
  /**
   * This one instance serves every null or unmatched request, unlike the listed ids, each of which
   * gets a new handler object per call.
   */
  private final ComingSoonMenuHandler defaultHandler = new ComingSoonMenuHandler();

  private MenuHandlerFactory() {}

  public static MenuHandlerFactory getInstance() {
    if (instance == null) {
      instance = new MenuHandlerFactory();
    }

    return instance;
  }

  /**
   * Only menuId is read from the item, and the result is never null: menuId 21 yields a fresh
   * CopyMessageMenuHandler on each call, while 99 yields the shared default.
   */
  public ChatMenuHandler getHandler(MenuItem2 menu) {
    if (menu == null) {
      return defaultHandler;
    }

    // The ids are those of ChatMenuBuilder.ChatMenuItem (and MessageActionMapper): 1 and 21 share
    // the copy handler, 3 and 26 share forward, 12 and 13 show or hide a voice message's text.
    // 23, 37 and 39 are carried by no ChatMenuBuilder item. Ids 24, 25, 35, 36 and any other
    // unlisted id fall to the default handler.
    switch (menu.menuId) {
      case 1:
      case 21:
        return new CopyMessageMenuHandler();
      case 2:
        return new DeleteMessageMenuHandler();
      case 3:
      case 26:
        return new MenuForwardHandler();
      case 4:
        return new ResendMenuAction();
      case 5:
        return new DingMenuHandler();
      case 6:
        return new MultiSelectMenuAction();
      case 7:
        return new SaveToSpaceMenuHandler();
      case 8:
        return new RecallMenuAction();
      case 9:
        return new MenuCollectionHandler();
      case 10:
        return new MenuSaveEmotionHandler();
      case 11:
        return new TranslateMenuHandler();
      case 12:
      case 13:
        return new MenuQuoteHandler();
      case 14:
        return new MenuDingPegHandler();
      case 15:
        return new ShareLinkMenuAction();
      case 16:
        return new ShieldMessageMenuAction();
      case 17:
        return new ReplyMenuAction();
      case 18:
        return new CreateRemindMenuAction();
      case 19:
        return new CreateTaskMenuAction();
      case 20:
        return new PrintMenuAction();
      case 22:
        return new CopyLinkMenuHandler();
      case 23:
        return new MenuEmptyHandler();
      case 27:
        return new MenuEmotionHandler();
      case 28:
        return new MenuDingDingHandler();
      case 29:
        return new MenuDingTaskHandler();
      case 30:
        return new MenuDingMeetingHandler();
      case 31:
        return new MenuNoteHandler();
      case 32:
        return new ViewEmotionStoreMenuHandler();
      case 33:
        return new ForwardToProjectMenuAction();
      case 34:
        return new MenuDoLaterHandler();
      case 37:
        return new DownloadFileMenuAction();
      case 38:
        return new MenuRemoveHandler();
      case 39:
        return new MenuTopicAction();
      default:
        return defaultHandler;
    }
  }
}
