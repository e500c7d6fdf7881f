package unnamed;

/**
 * The content of one ding, decoded from its body by type (text, picture, voice, video, file).
 */
public abstract class AttachmentInfo {
}
