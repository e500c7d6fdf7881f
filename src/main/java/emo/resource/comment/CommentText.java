package emo.resource.comment;

/**
 * Marks drawn around commented text. Their texts are given nowhere in the code (no string resource holds them): each is empty until they are
 * supplied.
 */
public interface CommentText {
    String openText = "";
    String closeText = "";
}
