/*
 * Contract for resolving a source string and recording a status for an id.
 */
package unnamed;

public interface Resolver {

    String resolve(String source);

    void record(int status, String id, String source);

}
