package emo.sheet.undo;

import emo.config.SettingsAccessor;

/**
 * Undo limits of the editors. Every kind of editor (0 sheet text, 2 presentation) keeps as many
 * steps as the user's setting allows; no setting (0) keeps all.
 */
public final class UndoFactory {
	private UndoFactory() {
	}

	public static int createUndoLimit(int editorKind) {
		return SettingsAccessor.getMaxUndoSteps();
	}

	public static int create(int editorKind) {
		return createUndoLimit(editorKind);
	}
}
