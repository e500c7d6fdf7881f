package emo.sheet;

/**
 * The options a document is opened and saved with (SheetContext.getOptions): whether a
 * presentation opened without slides gets a first slide (PresentationView), and whether the
 * workbook is saved as read-only recommended (BiffStyleWriter's FILESHARING).
 */
public class DocumentOptions {

	public boolean createFirstSlide;

	private boolean readOnlyRecommended;

	public boolean isReadOnlyRecommended() {
		return readOnlyRecommended;
	}

	public void setReadOnlyRecommended(boolean readOnlyRecommended) {
		this.readOnlyRecommended = readOnlyRecommended;
	}
}
