/*
 * Single hook that triggers a remote fetch of recommendation data.
 */
package unnamed;

public interface RpcRecommendSource<T> {

    void fetchFromRpc();
}
