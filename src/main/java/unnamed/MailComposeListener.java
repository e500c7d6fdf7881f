package unnamed;

/**
 * Registered with the mail module while a chat's input panel is open, to hear of mails composed
 * from it.
 */
public interface MailComposeListener {
}
