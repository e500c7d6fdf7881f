package unnamed;

/**
 * Which call records the teleconference module is asked for.
 */
public class RecordQueryParams {
}
