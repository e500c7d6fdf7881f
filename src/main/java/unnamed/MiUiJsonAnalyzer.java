/*
 * Parses policy JSON into a Restriction; a missing or JSON-null "restriction" key leaves its value
 * unset, and any parse failure returns null.
 */
package unnamed;

import org.json.JSONObject;

public final class MiUiJsonAnalyzer extends JsonAnalyzer{
    private static final String TAG = "MiUiJsonAnalyzer";

    public static Restriction parseUrlList(String policy) {

        Restriction restriction = null;

        try {
            JSONObject json = new JSONObject(policy);
            restriction = new Restriction();
            if (!json.isNull("restriction")) {
                String result = json.getString("restriction");
                restriction.setRestriction(result);
            }
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
            restriction = null;
        }

        return restriction;
    }
}
