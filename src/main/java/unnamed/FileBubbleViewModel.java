package unnamed;

/**
 * How the space module shows a file bubble of a given file type in a chat.
 */
public class FileBubbleViewModel {
}
