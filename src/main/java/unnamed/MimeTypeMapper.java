/*
 * Maps MIME type patterns to ResourceType values through a RuleMatcher, and strips parameters from
 * raw Content-Type values. Rules go in from specific types to broad wildcards, ending with the
 * catch-all "*".
 */
package unnamed;

import com.alibaba.dinggov.debug.utils.ResourceType;

public class MimeTypeMapper {

  private final RuleMatcher<ResourceType> rules;

  public MimeTypeMapper() {
    rules = new RuleMatcher<>();

    rules.addRule("text/css", ResourceType.STYLESHEET);
    rules.addRule("image/*", ResourceType.IMAGE);
    rules.addRule("application/x-javascript", ResourceType.SCRIPT);
    rules.addRule("text/javascript", ResourceType.XHR);
    rules.addRule("application/json", ResourceType.XHR);
    rules.addRule("text/*", ResourceType.DOCUMENT);
    rules.addRule("*", ResourceType.OTHER);

  }

  public String normalizeMimeType(String rawMimeType) {
    // Strip optional MIME type parameters: everything from the first ";" on is dropped.
    int semicolon = rawMimeType.indexOf(';');
    // "application/json; charset=utf-8" gives "application/json". Spaces are not trimmed, so
    // "text/html ;x" keeps "text/html ". A null argument throws NullPointerException.
    return semicolon >= 0 ?
        rawMimeType.substring(0, semicolon) :
        rawMimeType;
  }

}
