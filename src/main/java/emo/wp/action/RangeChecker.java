package emo.wp.action;

/**
 * Says whether a range of an editor's document may be edited (EditPermission).
 */
public interface RangeChecker {

    /**
     * Whether the range may be edited in the mode.
     */
    boolean canEdit(long offset, long length, int mode);

    /**
     * 1 when the range may not be edited, 0 otherwise.
     */
    int checkEditCode(long offset, long length, int mode);

    /**
     * Lets go of the editor; the checker is not used again.
     */
    void release();
}
