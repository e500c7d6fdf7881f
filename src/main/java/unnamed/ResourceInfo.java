package unnamed;

/**
 * A resource the light app runtime resolved from a url.
 */
public class ResourceInfo {
}
