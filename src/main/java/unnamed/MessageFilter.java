/*
 * Marker for filters that take an untyped entity; the implementers here cast it to Message.
 */
package unnamed;

interface MessageFilter extends PreDownloadFilter {
}
