package unnamed;

/**
 * Aliases to R.string ids; each error kind uses a code string and a tip string.
 */
public final class ResourceIds {

  public static final class StringIds {
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int response_code_error_default = R.string.response_code_error_default;
    public static final int response_code_error_server = R.string.response_code_error_server;
    public static final int response_tip_error_default = R.string.response_tip_error_default;
    public static final int response_tip_error_server = R.string.response_tip_error_server;
  }

}
