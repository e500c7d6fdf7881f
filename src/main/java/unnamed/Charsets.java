/*
 * One UTF-8 Charset resolved at class load, used by NetworkInterpreter to decode request bodies.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * Shared charset constants.
 */
public class Charsets {
  public static final Charset UTF8 = Charset.forName("UTF-8");
}
