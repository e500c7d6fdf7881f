/*
 * Generic marker interface, typed by a parameter R, that declares no members.
 */
package unnamed

interface Marker<R>
