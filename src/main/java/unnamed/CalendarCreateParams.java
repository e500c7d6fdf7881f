package unnamed;

/**
 * Passed to or returned by DingInterface; the ding module fills it.
 */
public class CalendarCreateParams {
}
