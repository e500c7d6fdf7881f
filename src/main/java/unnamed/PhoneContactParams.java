package unnamed;

/**
 * A contact to add to the phone's address book.
 */
public class PhoneContactParams {
}
