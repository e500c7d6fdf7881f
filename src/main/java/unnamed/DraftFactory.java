/*
 * Builds an empty draft model for a stored type number: 0 gives PlainDraft, 1 gives MessageDraft.
 */
package unnamed;

public class DraftFactory {

    public static synchronized DraftModel create(int type) {
        DraftModel model = null;
        // Any other type gives null.
        switch (type) {
            case 0: {
                model = new PlainDraft();
                break;
            }
            case 1: {
                model = new MessageDraft();
                break;
            }
        }
        return model;
    }
}
