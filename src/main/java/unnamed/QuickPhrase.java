/*
 * Holds one quick phrase record read from JSON; a null object leaves every field null.
 */
package unnamed;

import org.json.JSONObject;

public class QuickPhrase {
  public String quickPhrase;
  public String eaUserId;
  public String id;
  public String priority;

  public QuickPhrase(JSONObject json) {
    if (json != null) {
      // optString turns missing keys into empty strings.
      quickPhrase = json.optString("quickPhrase");
      eaUserId = json.optString("eaUserId");
      id = json.optString("id");
      priority = json.optString("priority");
    }
  }
}
