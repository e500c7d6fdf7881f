package unnamed;

public class ImStartup {
  /**
   * Only initialises the recommend data manager; nothing else is warmed here.
   */
  public static void warmUp() {
    // to init recommend manager
    ChatRecommendDataManager.getInstance().init();
  }
}
