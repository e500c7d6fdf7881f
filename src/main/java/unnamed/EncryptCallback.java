package unnamed;

/**
 * Answer of a contact service request: the result, or the ErrorResult of the failure. The same
 * callback as ApiCallback, under the name the contact screens use.
 */
public interface EncryptCallback<T> extends ApiCallback<T> {
}
