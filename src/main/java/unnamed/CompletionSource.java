/*
 * Holds only a nested callback with a single no-argument completion method.
 */
package unnamed;

public interface CompletionSource {
  interface CompletionCallback {
    void onCompleted();
  }
}
