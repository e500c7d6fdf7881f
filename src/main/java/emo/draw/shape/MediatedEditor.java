package emo.draw.shape;

/**
 * A shape's content editor that is tied to the mediator of the view showing its shape (a sheet
 * view's SheetCommentMediator, a presentation's PageObjectController). The paste code hands a
 * pasted shape's editor the target view's mediator through this (EIODataTransfer for sheets,
 * PasteHelper for slides).
 */
public interface MediatedEditor {

	/**
	 * Ties the editor to the mediator of the view its shape is now shown in.
	 */
	void setMediator(emo.hit.editor.ObjectEditor mediator);
}
