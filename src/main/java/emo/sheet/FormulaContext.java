package emo.sheet;

/**
 * The sheets of a document as formulas and links reach them: by id. SheetContext extends it, and
 * Document2 finds the sheet through its SheetManager.
 */
public interface FormulaContext {

	AuxSheet findSheet(int id);
}
