package unnamed;

/**
 * Where the mail module opens a mail message of a chat.
 */
public class JumpToMailObject {
}
