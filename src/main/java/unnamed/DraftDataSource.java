/*
 * Contract for saving, reading and deleting drafts keyed by business type and business id.
 */
package unnamed;

public interface DraftDataSource {

    int deleteDraft(String bizType, String bizId);

    long saveDraft(Draft draft);

    Draft getDraft(String bizType, String bizId);

}
