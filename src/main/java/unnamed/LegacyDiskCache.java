/*
 * Marker subtype of DiskCache that declares no members of its own.
 */
package unnamed;

public interface LegacyDiskCache extends DiskCache {
}
