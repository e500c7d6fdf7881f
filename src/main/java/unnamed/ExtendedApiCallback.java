/*
 * Marker subtype of ApiCallback that adds no methods of its own.
 */
package unnamed;

public interface ExtendedApiCallback<T> extends ApiCallback<T> {
}
