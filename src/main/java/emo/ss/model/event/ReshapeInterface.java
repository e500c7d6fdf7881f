package emo.ss.model.event;

/**
 * An object placed in a sheet cell that can be sized to the cell (a linked range picture, a
 * picture, a chart): its size, margins, alignment, rotation and scales, read and set (the
 * implementers' own members).
 */
public interface ReshapeInterface {

	int getWidth();

	int getHeight();

	int getLeftMargin();

	int getTopMargin();

	int getHorizontalAlign();

	int getVerticalAlign();

	float getHoriScale();

	float getVertScale();

	float getBothScale();

	/** Whether one scale (getBothScale) applies to both directions. */
	boolean isBoth();

	boolean isDisplay();

	boolean isFitToCell();

	int getRotation();

	void setRotation(int rotation);

	void setLeftMargin(int margin);

	void setTopMargin(int margin);

	void setHorizontalAlign(int align);

	void setVerticalAlign(int align);

	void setHoriScale(float scale);

	void setVertScale(float scale);

	void setBothScale(float scale);

	void setBoth(boolean both);

	void setDisplay(boolean display);

	void setFitToCell(boolean fitToCell);
}
