/*
 * Adds nothing to NameValuePair; same name and value fields.
 */
package unnamed;

public class NameValueItem extends NameValuePair {

}
