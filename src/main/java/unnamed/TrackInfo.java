package unnamed;

/**
 * What the tracking component is told of a screen being shown or updated (TrackInterface.push,
 * update).
 */
public class TrackInfo {
}
