/*
 * A target link whose column, source index, attribute and project name can be set, as
 * LinkResolver.registerLink does.
 */
package emo.edit.column;

public interface SettableLink extends LinkCell {
	String getBinderName();

	void setSourceIndex(int sourceIndex);

	void setProjectName(String projectName);

	void setAttr(short attr);

	void setCol(int col);
}
