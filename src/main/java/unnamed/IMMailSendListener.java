package unnamed;

/**
 * Told of mails the mail module sends for the IM module.
 */
public interface IMMailSendListener {
}
