package emo.ss.view;

/**
 * The container of a sheet view shown as a table inside another document (edit mode 1): it
 * redraws the clipped part it shows when the view's layout or split changes (SheetView).
 */
public interface ClipHandler {

	void refreshClip();
}
