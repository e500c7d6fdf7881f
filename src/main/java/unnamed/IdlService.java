package unnamed;

/**
 * Marker of an IDL service interface: ServiceProxy turns its calls into requests.
 */
public interface IdlService {
}
