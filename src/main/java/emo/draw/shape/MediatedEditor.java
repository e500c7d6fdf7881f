package emo.draw.shape;

/**
 * A shape's content editor that is tied to the mediator of the view showing its shape (a sheet
 * view's SheetCommentMediator, a presentation's PageObjectController, the active mediator of a
 * cut). The paste and selection code hands such an editor the view's mediator through this
 * (EIODataTransfer and ECut for sheets, PasteHelper and ObjectEditUtils for slides). The callers
 * name it as a part of EditorHook; EditorHook is in the main build and may not name the knot's
 * mediator type, so that part stands here.
 */
public interface MediatedEditor extends EditorHook {

	/**
	 * Ties the editor to the mediator of the view its shape is now shown in.
	 */
	void setMediator(emo.hit.editor.ObjectEditor mediator);
}
