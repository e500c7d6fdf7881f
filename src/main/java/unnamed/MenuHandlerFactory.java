package unnamed;

public class MenuHandlerFactory {
  /**
   * Created lazily on the first getInstance() call, without any locking.
   */
  private static MenuHandlerFactory instance = null;
  /**
   * A shared fallback for null menus and unmapped ids. Every mapped id gets a new handler on each
   * call.
   */
  private final ComingSoonMenuHandler defaultHandler = new ComingSoonMenuHandler();

  private MenuHandlerFactory() {}

  public static MenuHandlerFactory getInstance() {
    if (instance == null) {
      instance = new MenuHandlerFactory();
    }

    return instance;
  }

  public ChatMenuHandler getHandler(MenuItem2 menu) {
    if (menu == null) {
      return defaultHandler;
    }

    // Ids 1 and 21 share the copy handler, and 3 and 26 share forward. Ids 23, 35, 36 and any
    // other unlisted id fall to the default handler.
    switch (menu.menuId) {
      case 1:
      case 21:
        return new CopyMessageMenuHandler();
      case 2:
        return new MenuDoLaterHandler();
      case 3:
      case 26:
        return new MenuForwardHandler();
      case 4:
        return new MenuNoteHandler();
      case 5:
        return new SaveToSpaceMenuHandler();
      case 6:
        return new MenuEmptyHandler();
      case 7:
        return new DeleteMessageMenuHandler();
      case 8:
        return new MenuQuoteHandler();
      case 9:
        return new TranslateMenuHandler();
      case 10:
        return new DingMenuHandler();
      case 11:
        return new MenuDingPegHandler();
      case 12:
        return new DownloadFileMenuAction();
      case 13:
        return new MenuRemoveHandler();
      case 14:
        return new ShareLinkMenuAction();
      case 15:
        return new PrintMenuAction();
      case 16:
        return new MultiSelectMenuAction();
      case 17:
        // Reply: ChatMenuBuilder's QUOTE item and MessageActionMapper's REPLY are 17.
        return new ReplyMenuAction();
      case 18:
        return new ViewEmotionStoreMenuHandler();
      case 19:
        return new ResendMenuAction();
      case 20:
        return new MenuDingDingHandler();
      case 22:
        return new MenuDingMeetingHandler();
      case 24:
        return new ForwardToProjectMenuAction();
      case 25:
        return new RecallMenuAction();
      case 27:
        return new MenuSaveEmotionHandler();
      case 28:
        return new MenuCollectionHandler();
      case 29:
        return new CreateTaskMenuAction();
      case 30:
        return new ShieldMessageMenuAction();
      case 31:
        return new CreateRemindMenuAction();
      case 32:
        return new MenuEmotionHandler();
      case 33:
        return new MenuDingTaskHandler();
      case 34:
        return new MenuTopicAction();
      case 37:
        return new CopyLinkMenuHandler();
      case 38:
        return new RecallMenuAction();
      default:
        return defaultHandler;
    }
  }
}
