package unnamed;

/**
 * Marker of an RPC service interface: ServiceProxy turns its calls into requests.
 */
public interface RpcService {
}
