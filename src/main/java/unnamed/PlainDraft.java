/*
 * Draft of type 0 with no fields beyond the base ones, so its extras hooks do nothing.
 */
package unnamed;

import java.util.Map;

public class PlainDraft extends DraftModel {

    public PlainDraft() {
        super(0);
    }

    @Override
    public void writeExtras(Map<String, String> map) {
    }

    @Override
    public void readExtras(Map<String, String> map) {
    }
}
