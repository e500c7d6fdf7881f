package emo.ss.model;

/**
 * A function of a workbook that keeps data on its sheets (lists, the list manager ...): asked
 * whether an operation on ranges may be done, told to store its data before the book is saved,
 * and disposed of with the book or when it is removed.
 */
public interface IFunction {

	/**
	 * Whether the operation (see FunEvent) may be done.
	 */
	boolean canOperate(FunEvent event, int opcode);

	/**
	 * Stores the function's data on its sheets.
	 */
	void save();

	void dispose();
}
