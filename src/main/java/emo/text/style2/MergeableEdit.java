package emo.text.style2;

/** An edit that can take a following edit of its kind into itself. */
public interface MergeableEdit {

	/** Takes edit into this one; true when it did, and edit is then no longer needed. */
	boolean uniteEdit(MergeableEdit edit);
}
