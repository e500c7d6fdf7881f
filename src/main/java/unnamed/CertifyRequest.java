package unnamed;

/**
 * Passed to or returned by ContactInterface; the contact layer hands it on whole.
 */
public class CertifyRequest {
}
