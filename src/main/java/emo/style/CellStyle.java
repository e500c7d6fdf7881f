/*
 * Holds the border state of a selection as the border dialog reads and writes it: four side lines,
 * each kept as pattern index, colour and width; inner, outer and diagonal lines kept for kinds 2
 * and 3; and many boolean flags marking a side as changed, mixed or set. Many setters store only
 * for particular kinds, some also only when one of the pending or inherited flags is on, so
 * setStyleKind and those flags must be set before them. The BorderStyle getters build a new object
 * from the stored fields, returning DEFAULT when the matching mixed flag is on and null when the
 * pattern is -1. getInsideBorderKind combines these getters into one preset code. Several side
 * setters first record whether the new value differs from the stored one, then store it.
 */
package emo.style;

import com.android.java.awt.Color;

/** 此类是储存单元格样式的类。
 */
public class CellStyle implements Cloneable {
	
	/**
	 * 默认的边筐样式
	 */
	public static final BorderStyle DEFAULT = new BorderStyle(0, new Color(161, 161, 161), 4.5f);

	private boolean leftChanged;
	private boolean topChanged;
	private int topPattern;
	private int leftPattern;
	private int insideIndex;
	private int rightPattern;
	private int bottomPattern;
	private boolean flipped;
	private Color bottomColor;
	private boolean diagonalChanged;
	private boolean rightChanged;
	private boolean bottomChanged;
	private float leftWidth;
	private float topWidth;
	private float insideWidth;
	private float bottomWidth;
	private float rightWidth;
	private boolean outerInherited;
	private boolean topInherited;
	private boolean insideInherited;
	private boolean bottomInherited;
	private boolean rightInherited;
	private boolean leftInherited;
	private boolean suppressed;
	private boolean insideFlag;
	private boolean diagonalInherited;
	private boolean pendingTop;
	private boolean pendingLeft;
	private boolean pendingRight;
	private Color innerColor;
	private boolean pendingBottom;
	private boolean pendingInside;
	private boolean pendingDiagonal;
	private boolean insideMirror;
	private Color outerColor;
	private boolean bottomMirror;
	private boolean rightMirror;
	private boolean leftMirror;
	private boolean topMirror;
	private boolean diagonalMirror;
	private int insideMode;
	private int topMode;
	private int leftMode;
	private int outerMode;
	private float insideBorderWidth;
	private float topBorderWidth;
	private float leftBorderWidth;
	private float outerBorderWidth;
	private boolean leftBorderEdit;
	private boolean noBorder;
	private int styleIndex;
	private boolean pendingTopEdit;
	private boolean pendingLeftEdit;
	private boolean pendingRightEdit;
	private boolean pendingDiagonalEdit;
	private boolean insideSetEdit;
	private boolean pendingBottomEdit;
	private int leftBorderIndex;
	private boolean topBorderFlag;
	private boolean insideFlagEdit;
	private boolean diagonalOuterEdit;
	private boolean insideChangeOuterEdit;
	private boolean insideInheritedEdit;
	private boolean topChangeColorEdit;
	private boolean rightMirrorEdit;
	private boolean rightBorderEdit;
	private int patternIndex;
	private boolean outerChanged;
	private Color insideBorderColor;
	private boolean insideOuter;
	private boolean topOuter;
	private boolean diagonalOuter;
	private boolean outerEdited;
	private boolean pendingInsideEdit;
	private boolean insideChangedEdit;
	private Color bottomInnerColor;
	private boolean pendingPropsEdit;
	/**
	 * Style kind from setStyleKind, -1 after reset. Kinds 2 and 3 unlock the outer, inner and
	 * diagonal setters and getters; kind 1 has its own path in getInsideBorder, and kind 0 makes
	 * getInsideBorderKind return the merge index.
	 */
	private int kind;
	/**
	 * Reset to false; where it is true, the is...Set style queries report a side as set unless
	 * that side's mixed flag is on.
	 */
	private boolean cleared;
	private int mergeIndex;
	private boolean hidden;
	private int lineIndex;
	private boolean inherited;
	private boolean rendered;
	private Color topColor;
	private boolean topSet;
	private boolean rightSet;
	private boolean bottomSet;
	private boolean leftSet;
	private Color leftColor;
	private boolean bottomEdited;
	private boolean rightEdited;
	private boolean bottomEdit;
	private boolean insideChanged;
	private Color insideColor;
	private boolean insideEdited;
	private boolean diagonalEdited;
	private boolean diagonalSet;
	private boolean topEdited;
	private Color rightColor;
	private boolean leftEdited;
	private boolean visible = true;
	private boolean insideHSet;
	private int insideHIndex;
	private Color insideHColor;
	private float insideHWidth;
	private boolean insideHMixed;
	private boolean insideVSet;
	private int insideVIndex;
	private Color insideVColor;
	private float insideVWidth;
	private boolean insideVMixed;
	private boolean diagonalUpSet;
	private int diagonalUpIndex;
	private Color diagonalUpColor;
	private float diagonalUpWidth;
	private boolean diagonalUpMixed;
	private boolean diagonalDownSet;
	private int diagonalDownIndex;
	private Color diagonalDownColor;
	private float diagonalDownWidth;
	private boolean diagonalDownMixed;
	private boolean leftEdgeEnabled;
	private boolean leftEdgeVisible;
	private boolean leftEdgeChecked;
	private boolean leftEdgeHighlighted;
	private boolean leftCellEnabled;
	private boolean leftCellVisible;
	private boolean leftCellChecked;
	private boolean leftCellHighlighted;
	private boolean rightEdgeEnabled;
	private boolean rightEdgeVisible;
	private boolean rightEdgeChecked;
	private boolean rightEdgeHighlighted;
	private boolean rightCellEnabled;
	private boolean rightCellVisible;
	private boolean rightCellChecked;
	private boolean rightCellHighlighted;
	private int applyTo;
	private boolean caretSelection;
	private boolean selectionSingleCell;
	private boolean tableSingleCell;
	private boolean selectionMultiRow;
	private boolean tableMultiRow;
	private boolean selectionMultiColumn;
	private boolean tableMultiColumn;
	private boolean selectionMultiRowColumn;
	private boolean tableMultiRowColumn;
	private int borderSetting;
	private int presetSetting;
	private boolean customSetting;
	
	/** 构造函数，生成一个具有默认单元格样式的类实例 */
	public CellStyle() {
		// Starts every index and mode at -1 (no line) and kind at -1, so kind-gated setters ignore
		// input until setStyleKind is called.
		reset();
	}

	/**
	 * 判断边筐四条边是否具有同样的宽度、颜色。
	 * @return 值为 true，则四条边属性相同，false ，则四条边属性不相同。
	 */
	private boolean isUniformBorder(){
		// Colours are compared by reference, so two equal but distinct Color objects count as
		// different; patterns are not checked here.
		return topWidth == bottomWidth && bottomWidth == rightWidth && rightWidth == leftWidth
				&& leftColor == rightColor && rightColor == bottomColor && bottomColor == topColor;
	}

	/**
	 * 判断边筐是否是预定义的边筐样式中的一个。
	 *
	 * @return 值为 true ，边筐是预定义的边筐样式中的一个，否则返回 false。
	 */
	private boolean isPresetBorder(){
		// With uniform widths and colours, any of the ten listed pairs where bottom equals left
		// and top equals right gives true. Otherwise the result is true only when all four
		// patterns are equal, non-negative and not one of the ten listed values. Example: all four
		// sides pattern 1 gives true, all four 8 gives false, and bottom/left 8 with top/right 9
		// gives true.
		if(isUniformBorder()){
			if(!(bottomPattern == 8 && rightPattern == 9 && leftPattern == 8 && topPattern == 9 ||
				bottomPattern == 9 && rightPattern == 8 && leftPattern == 9 && topPattern == 8 ||
				bottomPattern == 11 && rightPattern == 12 && leftPattern == 11 && topPattern == 12 ||
				bottomPattern == 12 && rightPattern == 11 && leftPattern == 12 && topPattern == 11 ||
				bottomPattern == 14 && rightPattern == 15 && leftPattern == 14 && topPattern == 15 ||
				bottomPattern == 15 && rightPattern == 14 && leftPattern == 15 && topPattern == 14 ||
				bottomPattern == 20 && rightPattern == 21 && leftPattern == 20 && topPattern == 21 ||
				bottomPattern == 21 && rightPattern == 20 && leftPattern == 21 && topPattern == 20 ||
				bottomPattern == 22 && rightPattern == 23 && leftPattern == 22 && topPattern == 23 ||
				bottomPattern == 23 && rightPattern == 22 && leftPattern == 23 && topPattern == 22 ))
				return isUniformPattern() ? bottomPattern != 8 && bottomPattern != 9 && bottomPattern != 11 && bottomPattern != 12
					&& bottomPattern != 14 && bottomPattern != 15 && bottomPattern != 20 && bottomPattern != 21
					&& bottomPattern != 22 && bottomPattern != 23 : false;
			else
		        return true;
		}
        else
        	return false;
}

	/**
	 * 判断四个边的样式、宽度、颜色是否都相同，且样式都不为空。
	 * @return 值为 true ，四个边的属性相同，否则返回 false。
	 */
	private boolean isUniformPattern(){
		
		// A pattern of -1 on any side makes this false, so a style with a missing side line does
		// not count as uniform.
		return (bottomPattern >= 0 && topPattern >= 0 && leftPattern >= 0 && rightPattern >= 0
				&& bottomPattern == topPattern
				&& topPattern == leftPattern
				&& leftPattern == rightPattern)
				&& topWidth == bottomWidth
				&& bottomWidth == rightWidth
				&& rightWidth == leftWidth
				&& leftColor == rightColor
				&& rightColor == bottomColor
				&& bottomColor == topColor;
	}
	
	public int getRightPattern() {
		return rightPattern;
	}
	
	public void setBottomEdited(boolean arg){
		bottomEdit = arg;
	}
	
	public float getBottomWidth(){
		return bottomWidth;
	}
	
	/**
	 * Kind 1 writes insideChanged. Kinds 2 and 3 write insideChangedEdit instead, and only when
	 * one of the listed pending or inherited flags is on. Any other kind ignores the call.
	 */
	public void setInsideChanged(boolean arg){
		if(kind == 1){
			insideChanged = arg;
		}
		if(kind == 2 && (pendingRightEdit || pendingDiagonalEdit || diagonalInherited)){
			insideChangedEdit = arg;
		}
		if(kind == 3){
			if(pendingRightEdit || pendingDiagonalEdit || topInherited || diagonalInherited)
				insideChangedEdit = arg;
		}
	}
	
	/**
	 * Builds a new BorderStyle from bottomPattern and bottomColor, taking its width from
	 * rightWidth, which setRightBorderWidth writes. The noBorder flag gives DEFAULT, and pattern
	 * -1 gives null.
	 */
	public BorderStyle getBottomBorder(){
		if(noBorder) return DEFAULT;
		else return bottomPattern == -1 ? null : new BorderStyle(bottomPattern, bottomColor, rightWidth);
	}
	
	/**
	 * Stores into topBorderFlag, which makes getInsideBorder return DEFAULT. The guard depends on
	 * kind: kind 1 needs insideInherited, kind 2 needs pendingRightEdit or pendingDiagonalEdit,
	 * and kind 3 also accepts topInherited or diagonalInherited.
	 */
	public void setLeftEdited(boolean arg){
		if(kind == 1){
			if(insideInherited){
				topBorderFlag = arg;
			}
		} else if(kind == 2){
			if(pendingRightEdit || pendingDiagonalEdit){
				topBorderFlag = arg;
			}
		} else if(kind == 3){
			if(pendingRightEdit || pendingDiagonalEdit || topInherited || diagonalInherited)
				topBorderFlag = arg;
		}
	}
	
	/**
	 * Returns bottomColor, the colour setBottomBorderColor writes and getBottomBorder uses.
	 */
	public Color getInsideColor(){
		return bottomColor;
	}

	/**
	 * Writes pendingRight. For kind 2, pendingDiagonalEdit alone does not enable the write; for
	 * kind 3 it does.
	 */
	public void setInsideEdited(boolean arg){
		if(kind == 2){
			if(pendingRightEdit || topInherited || diagonalInherited){
				pendingRight = arg;
			}
		}
		if(kind == 3){
			if(pendingRightEdit || topInherited || pendingDiagonalEdit || diagonalInherited)
				pendingRight = arg;
		}
	}

	public int getBottomPattern() {
		return bottomPattern;
	}
	
	/**
	 * Writes insideFlagEdit, which makes getInsideBorderValue return DEFAULT. Kind 2 accepts only
	 * pendingRightEdit or topInherited.
	 */
	public void setInsideFlag(boolean arg){
		if(kind == 2){
			if(pendingRightEdit ||topInherited){
				insideFlagEdit = arg;
			}
		} else if(kind == 3){
			if( pendingRightEdit ||pendingDiagonalEdit|| topInherited|| diagonalInherited)
				insideFlagEdit = arg;
		}
	}

	public float getRightWidth() {
		return rightWidth;
	}

	public void setSuppressed (boolean arg){
		suppressed = arg;
	}

	/**
	 * topSet is also written by setDiagonalColor, with whether the top colour reference changed.
	 */
	public boolean isTopSet(){
		return topSet || cleared && !hidden;
	}
	
	/**
	 * Writes leftEdited, which isInsideEdited reads; setBottomColor calls this with whether the
	 * colour changed.
	 */
	public void setBottomSet(boolean arg) {
		leftEdited = arg;
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Writes topEdited, which isTopEdited reads; setRightStyle passes whether the new pattern is
	 * non-negative.
	 */
	public void setBottomDirty(boolean arg) {
		topEdited = arg;
	}

	/**
	 * rightSet is also written by setLeftSet, which setTopIndex calls with whether the top pattern
	 * changed.
	 */
	public boolean isRightSet(){
		return rightSet || cleared && !hidden;
	}

	/** The flag isRightSet reads (nothing else writes it). */
	public void setRightSet(boolean arg) {
		rightSet = arg;
	}
	
	/**
	 * Stores only for kinds 2 and 3; the value is read back through isBottomDiagonal.
	 */
	public void setBottomMirror(boolean arg){
		if(kind == 2){
			bottomMirror = arg;
		} else if(kind == 3){
			bottomMirror = arg;
		}
	}

	/**
	 * Returns bottomSet, written by setInsideMirror, which setLeftWidth calls with whether the
	 * width changed.
	 */
	public boolean isLeftSet(){
		return bottomSet || cleared && !hidden;
	}
	
	/**
	 * Writes insideMirror, which hasRightBorder reads, for kinds 2 and 3 when any of the same four
	 * flags is on. The order of the kind 2 chain does not change the outcome. setOuterMode calls
	 * this with true.
	 */
	public void setTopMirror(boolean arg) {
		if(kind == 2 ){
			if(pendingRightEdit){
				insideMirror = arg;
			} else if(topInherited){
				insideMirror = arg;
			} else if(pendingDiagonalEdit){
				insideMirror = arg;
			} else if(diagonalInherited){
				insideMirror = arg;
			}
		}
		if(kind == 3){
			if(	pendingRightEdit || topInherited|| pendingDiagonalEdit|| diagonalInherited)
				insideMirror = arg;
		}
	}

	/**
	 * Returns leftSet, which setRightIndex sets to whether its pattern is non-negative.
	 */
	public boolean isBottomSet(){
		return leftSet;
	}
		
	/**
	 * Writes rightMirrorEdit, which makes getDiagonalBorder return DEFAULT and masks cleared in
	 * isBottomDiagonal, hasBottomBorder and isDiagonalMirror.
	 */
	public void setRightMirror(boolean arg){
		if(kind == 2){
			if(	pendingRightEdit|| pendingDiagonalEdit|| topInherited|| diagonalInherited)
				rightMirrorEdit = arg;
		} else if(kind == 3){
			if(pendingRightEdit|| pendingDiagonalEdit|| topInherited|| diagonalInherited)
				rightMirrorEdit = arg;
		}
	}

	/**
	 * bottomEdited is written by setBottomOuter.
	 */
	public boolean isDiagonalSet(){
		return bottomEdited || cleared && !pendingBottomEdit;
	}
	
	/**
	 * Writes rightMirror, which isBottomInside returns, for kinds 2 and 3 only.
	 */
	public void setBottomChanged(boolean arg) {
		if(kind == 2)
			rightMirror = arg;
		if (kind == 3)
			rightMirror = arg;
	}
	
	/**
	 * Both branches test the same four flags, so for any kind this returns outerChanged when one
	 * of them is on, and false otherwise.
	 */
	public boolean hasLeftBorder(){
		boolean result = false;
		if(kind == 2){
			if(pendingRightEdit ){
				result = outerChanged;
			}else if(topInherited){
				result = outerChanged;
			}else if(pendingDiagonalEdit){
				result = outerChanged;
			}else if(diagonalInherited){
				result = outerChanged;
			}
		}else {
			if(pendingRightEdit|| pendingDiagonalEdit|| topInherited|| diagonalInherited)
				result = outerChanged;
		}
		return result;
	}
	
	/**
	 * leftMirror, stored for kinds 2 and 3, drives hasBottomBorder.
	 */
	public void setLeftMirror(boolean arg){
		if(kind == 2) {
			leftMirror = arg;
		} else if (kind == 3) {
			leftMirror = arg;
		}
	}
	
	/**
	 * Both branches compute the same thing, so the result is insideOuter (from setInsideOuter), or
	 * cleared without insideSetEdit, for any kind.
	 */
	public boolean isTopBorder() {
		boolean result = false;
		if(kind == 2){
			if(insideOuter || cleared && !insideSetEdit){
				result = true;
			}
		} else {
			if(insideOuter || cleared && !insideSetEdit)
				result = true;
		}
		return result;
	}
	
	/**
	 * topMirror is read back through isDiagonalMirror.
	 */
	public void setTopBorder(boolean arg) {
		if(kind == 2) {
			topMirror = arg;
		} else if (kind == 3) {
			topMirror = arg;
		}
	}
	
	/**
	 * Returns topOuter for every kind; setTopOuter writes it only for kinds 2 and 3.
	 */
	public boolean isRightBorder() {
		return kind == 2 ? topOuter : topOuter;
	}
	
	/**
	 * rightBorderEdit is the right-mixed flag: it makes getLeftBorderValue return DEFAULT and
	 * masks cleared in isInsideEdited and isTopPending.
	 */
	public void setRightBorder(boolean arg) {
			rightBorderEdit = arg;
	}
	
	/**
	 * Kind-independent: diagonalOuter (from setDiagonalOuter), or cleared without insideSetEdit.
	 */
	public boolean isInsideBorder() {
		boolean result = false;
		if(kind == 2){
			if(diagonalOuter || cleared && !insideSetEdit){
				result = true;
			}
		} else {
			if(diagonalOuter || cleared && !insideSetEdit){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * diagonalMirror, stored for kinds 2 and 3, is returned by isBottomPending.
	 */
	public void setInsideBorder(boolean arg) {
		if (kind == 3)
			diagonalMirror = arg;
		else if (kind == 2)
			diagonalMirror = arg;
	}
	
	/**
	 * outerEdited is written by setOuterEdited for kinds 2 and 3.
	 */
	public boolean isDiagonalEdited() {
		return outerEdited || cleared && !insideSetEdit;
	}
	
	public void setLeftChanged(boolean arg){
		leftChanged = arg;
	}
	
	public boolean isPendingBottomEdit(){
		return pendingBottomEdit;
	}
	
	public void setTopChanged(boolean arg){
		topChanged = arg;
	}
	
	/**
	 * Returns pendingInsideEdit from setPendingInside, not the topInherited flag that
	 * setTopInherited writes.
	 */
	public boolean isTopInherited() {
		return pendingInsideEdit;
	}
	
	public void setPendingTop(boolean arg){
		pendingTopEdit = arg;
	}
	
	/**
	 * rightEdited comes from setLeftDirty, which setRightIndex calls with whether the left pattern
	 * changed.
	 */
	public boolean isInsideInherited() {
		return rightEdited || cleared && !pendingBottomEdit;
	}
	
	public void setPendingLeft(boolean arg){
		pendingLeftEdit = arg;
	}
	
	/**
	 * bottomEdit comes from setBottomEdited, which setTopWidth calls with whether the top width
	 * changed.
	 */
	public boolean isBottomEdited(){
		return bottomEdit || cleared && !pendingBottomEdit;
	}
	
	public void setFlipped(boolean arg){
		flipped = arg;
	}
	
	/**
	 * Returns topBorderFlag. Kind 2 ignores topInherited. Other kinds accept kind 1 with
	 * insideInherited, or any of the four flags, since && binds tighter than ||.
	 */
	public boolean hasTopBorder(){
		boolean result = false;
		if(kind == 2){
			if(pendingRightEdit|| pendingDiagonalEdit|| diagonalInherited)
				result = topBorderFlag;
		} else {
			if(kind == 1 && insideInherited || pendingRightEdit|| pendingDiagonalEdit|| topInherited|| diagonalInherited)
					result = topBorderFlag;
		}
		return result;
	}
	
	/**
	 * Sets the same noBorder flag as setTopMixed, so getBottomBorder then returns DEFAULT.
	 */
	public void setAllBorders(boolean arg){
		noBorder = arg;
	}
	
	public boolean isSuppressed(){
		return suppressed;
	}
	
	public void setRightChanged(boolean arg){
		rightChanged = arg;
	}
	
	public boolean isTopEdited() {
		return topEdited;
	}
	
	public void setBottomChangedFlag(boolean arg){
		bottomChanged = arg;
	}
	
	/**
	 * leftEdited is set by setBottomColor via setBottomSet.
	 */
	public boolean isInsideEdited() {
		return leftEdited || cleared && !rightBorderEdit;
	}
	
	/**
	 * Like hasLeftBorder, the result is insideMirror when any of the four flags is on, for any
	 * kind, and false otherwise.
	 */
	public boolean hasRightBorder(){
		boolean result = false;
		if(kind == 2){
			if(pendingRightEdit){
				result = insideMirror;
			}else if(topInherited ){
				result = insideMirror;
			}else if(pendingDiagonalEdit){
				result = insideMirror;
			}else if(diagonalInherited){
				result = insideMirror;
			}
		}else {
			if(pendingRightEdit|| topInherited|| pendingDiagonalEdit|| diagonalInherited)
				result = insideMirror;
		}
		return result;
	}
	
	public int getKind(){
		return kind;
	}

	/**
	 * Records in bottomSet (through setInsideMirror) whether the width differs from leftWidth,
	 * then stores it in leftWidth through setBottomWidth. Example: calling with 2.0f twice leaves
	 * bottomSet false after the second call.
	 */
	public void setLeftWidth(float arg){
		setInsideMirror(leftWidth != arg);
		setBottomWidth(arg);
	}
	
	/**
	 * Set this before the kind-gated setters: after reset kind is -1, and those setters drop their
	 * argument.
	 */
	public void setStyleKind(int arg) {
		kind = arg;
	}

    public void setTopColor(Color arg){
    	topColor = arg;
    }

    public void setTopSet(boolean arg) {
    	topSet = arg;
    }

	public boolean isBottomDiagonal() {
		return bottomMirror || cleared && !rightMirrorEdit;
	}

	/**
	 * Returns rightMirror for every kind.
	 */
	public boolean isBottomInside() {
		return kind == 2 ? rightMirror : rightMirror;
	}

	public boolean hasBottomBorder() {
		boolean result = false;
		if(kind == 2){
			if(leftMirror || cleared && !rightMirrorEdit){
				result = true;
			}
		} else {
			if(leftMirror || cleared && !rightMirrorEdit)
				result = true;
		}
		return result;
	}

	/**
	 * topMirror comes from setTopBorder.
	 */
	public boolean isDiagonalMirror() {
		return topMirror || cleared && !rightMirrorEdit;
	}

	public boolean isLeftPending(){
		return rightBorderEdit;
	}

	public boolean isBottomPending() {
		return diagonalMirror;
	}

	/**
	 * leftChanged is set by setRightStyle with whether the right pattern changed.
	 */
	public boolean isTopPending() {
		return leftChanged || cleared && !rightBorderEdit;
	}

	/**
	 * Returns topChanged, which setRightWidth sets when the new width differs from bottomWidth.
	 */
	public boolean isBottomChanged(){
		return topChanged;
	}

	public boolean isInsideMirror() {
		return diagonalChanged || cleared && !noBorder;
	}

	public boolean isNoBorder() {
		return noBorder;
	}

	/**
	 * rightChanged is set by setRightBorderIndex when bottomPattern changes.
	 */
	public boolean isRightChanged() {
		return rightChanged || cleared && !noBorder;
	}

    /**
     * bottomChanged is set by setRightBorderWidth when rightWidth changes.
     */
    public boolean isBottomEditedFlag() {
		return bottomChanged || cleared && !noBorder;
	}

	/**
	 * Covers the side, inner, outer and diagonal values and the change and mixed flags. The
	 * table-selection fields from insideHSet onward, and visible, are not touched, so a reused
	 * instance keeps them.
	 */
	public void reset() {
		kind = -1;
		mergeIndex = -1;
	    styleIndex = -1;
	    leftBorderIndex = -1;
	    lineIndex = -1;
	    patternIndex = -1;
	    leftPattern = -1;
	    rightPattern = -1;
	    bottomPattern = -1;
	    topPattern = -1;
	    insideIndex = -1;
	    topMode = -1;
	    leftMode = -1;
	    insideMode = -1;
	    outerMode = -1;
	    topWidth = 0;
	    bottomWidth = 0;
	    rightWidth = 0;
	    leftWidth = 0;
	    insideWidth = 0;
	    topBorderWidth = 0;
	    leftBorderWidth = 0;
	    insideBorderWidth = 0;
	    outerBorderWidth = 0;
	    leftColor = null;
	    bottomColor = null;
	    topColor = null;
	    rightColor = null;
	    insideColor = null;
	    bottomInnerColor = null;
	    innerColor = null;
	    insideBorderColor = null;
	    outerColor = null;
	    flipped = false;
	    leftSet = false;
	    topEdited = false;
	    rendered = false;
	    insideChanged = false;
	    insideChangedEdit = false;
	    pendingRight= false;
	    outerChanged= false;
	    insideMirror= false;
	    inherited = false;
	    cleared = false;
	    rightSet = false;
	    topSet = false;
	    bottomSet = false;
	    rightEdited = false;
	    bottomEdited = false;
	    bottomEdit = false;
	    leftChanged = false;
	    leftEdited = false;
	    topChanged = false;
	    rightChanged = false;
	    diagonalChanged = false;
	    rightChanged = false;
	    diagonalEdited = false;
	    insideEdited = false;
	    diagonalSet = false;
	    pendingTop = false;
	    pendingPropsEdit = false;
	    pendingLeft = false;
	    pendingInside = false;
	    pendingBottom = false;
	    pendingDiagonal = false;
	    diagonalOuter = false;
	    insideOuter = false;
	    outerEdited = false;
	    leftMirror = false;
	    bottomMirror = false;
	    topMirror = false;
	    pendingBottomEdit = false;
	    noBorder = false;
	    rightBorderEdit = false;
	    hidden = false;
	    topBorderFlag = false;
	    insideFlagEdit = false;
	    insideSetEdit = false;
	    rightMirrorEdit = false;
	    diagonalOuterEdit= false;
	    insideChangeOuterEdit= false;
	    insideInheritedEdit= false;
	    topChangeColorEdit= false;
	    pendingRightEdit = false;
	    diagonalInherited = false;
	    outerInherited = false;
	    topInherited = false;
	    pendingDiagonalEdit = false;
	    leftInherited = false;
	    rightInherited = false;
	    bottomInherited = false;
	    insideFlag = false;
	    insideInherited = false;
	    pendingTopEdit = false;
	    pendingLeftEdit = false;
	    suppressed = false;
	    leftBorderEdit = false;
	}

	// The border dialog's state of a table selection (SelectionStyleHelper.buildSelectionStyle):
	// the two inside lines and the two diagonals of the cells, each with its line index, colour,
	// width, a set flag and a mixed flag (the selected cells differ); the left and right edge and
	// cell buttons; what the borders apply to (0 text, 1 paragraph, 2 cells, 3 table); the shape
	// of the selection and of the table.

	public boolean isInsideHorizontalSet() {
		return insideHSet;
	}

	public void setInsideHorizontalSet(boolean arg) {
		insideHSet = arg;
	}

	public int getInsideHorizontalIndex() {
		return insideHIndex;
	}

	public void setInsideHorizontalIndex(int arg) {
		insideHIndex = arg;
	}

	public Color getInsideHorizontalColor() {
		return insideHColor;
	}

	public void setInsideHorizontalColor(Color arg) {
		insideHColor = arg;
	}

	public float getInsideHorizontalWidth() {
		return insideHWidth;
	}

	public void setInsideHorizontalWidth(float arg) {
		insideHWidth = arg;
	}

	public boolean isInsideHorizontalMixed() {
		return insideHMixed;
	}

	public void setInsideHorizontalMixed(boolean arg) {
		insideHMixed = arg;
	}

	public boolean isInsideVerticalSet() {
		return insideVSet;
	}

	public void setInsideVerticalSet(boolean arg) {
		insideVSet = arg;
	}

	public int getInsideVerticalIndex() {
		return insideVIndex;
	}

	public void setInsideVerticalIndex(int arg) {
		insideVIndex = arg;
	}

	public Color getInsideVerticalColor() {
		return insideVColor;
	}

	public void setInsideVerticalColor(Color arg) {
		insideVColor = arg;
	}

	public float getInsideVerticalWidth() {
		return insideVWidth;
	}

	public void setInsideVerticalWidth(float arg) {
		insideVWidth = arg;
	}

	public boolean isInsideVerticalMixed() {
		return insideVMixed;
	}

	public void setInsideVerticalMixed(boolean arg) {
		insideVMixed = arg;
	}

	public boolean isDiagonalUpSet() {
		return diagonalUpSet;
	}

	public void setDiagonalUpSet(boolean arg) {
		diagonalUpSet = arg;
	}

	public int getDiagonalUpIndex() {
		return diagonalUpIndex;
	}

	public void setDiagonalUpIndex(int arg) {
		diagonalUpIndex = arg;
	}

	public Color getDiagonalUpColor() {
		return diagonalUpColor;
	}

	public void setDiagonalUpColor(Color arg) {
		diagonalUpColor = arg;
	}

	public float getDiagonalUpWidth() {
		return diagonalUpWidth;
	}

	public void setDiagonalUpWidth(float arg) {
		diagonalUpWidth = arg;
	}

	public boolean isDiagonalUpMixed() {
		return diagonalUpMixed;
	}

	public void setDiagonalUpMixed(boolean arg) {
		diagonalUpMixed = arg;
	}

	public boolean isDiagonalDownSet() {
		return diagonalDownSet;
	}

	public void setDiagonalDownSet(boolean arg) {
		diagonalDownSet = arg;
	}

	public int getDiagonalDownIndex() {
		return diagonalDownIndex;
	}

	public void setDiagonalDownIndex(int arg) {
		diagonalDownIndex = arg;
	}

	public Color getDiagonalDownColor() {
		return diagonalDownColor;
	}

	public void setDiagonalDownColor(Color arg) {
		diagonalDownColor = arg;
	}

	public float getDiagonalDownWidth() {
		return diagonalDownWidth;
	}

	public void setDiagonalDownWidth(float arg) {
		diagonalDownWidth = arg;
	}

	public boolean isDiagonalDownMixed() {
		return diagonalDownMixed;
	}

	public void setDiagonalDownMixed(boolean arg) {
		diagonalDownMixed = arg;
	}

	public boolean isLeftEdgeEnabled() {
		return leftEdgeEnabled;
	}

	public void setLeftEdgeEnabled(boolean arg) {
		leftEdgeEnabled = arg;
	}

	public boolean isLeftEdgeVisible() {
		return leftEdgeVisible;
	}

	public void setLeftEdgeVisible(boolean arg) {
		leftEdgeVisible = arg;
	}

	public boolean isLeftEdgeChecked() {
		return leftEdgeChecked;
	}

	public void setLeftEdgeChecked(boolean arg) {
		leftEdgeChecked = arg;
	}

	public boolean isLeftEdgeHighlighted() {
		return leftEdgeHighlighted;
	}

	public void setLeftEdgeHighlighted(boolean arg) {
		leftEdgeHighlighted = arg;
	}

	public boolean isLeftCellEnabled() {
		return leftCellEnabled;
	}

	public void setLeftCellEnabled(boolean arg) {
		leftCellEnabled = arg;
	}

	public boolean isLeftCellVisible() {
		return leftCellVisible;
	}

	public void setLeftCellVisible(boolean arg) {
		leftCellVisible = arg;
	}

	public boolean isLeftCellChecked() {
		return leftCellChecked;
	}

	public void setLeftCellChecked(boolean arg) {
		leftCellChecked = arg;
	}

	public boolean isLeftCellHighlighted() {
		return leftCellHighlighted;
	}

	public void setLeftCellHighlighted(boolean arg) {
		leftCellHighlighted = arg;
	}

	public boolean isRightEdgeEnabled() {
		return rightEdgeEnabled;
	}

	public void setRightEdgeEnabled(boolean arg) {
		rightEdgeEnabled = arg;
	}

	public boolean isRightEdgeVisible() {
		return rightEdgeVisible;
	}

	public void setRightEdgeVisible(boolean arg) {
		rightEdgeVisible = arg;
	}

	public boolean isRightEdgeChecked() {
		return rightEdgeChecked;
	}

	public void setRightEdgeChecked(boolean arg) {
		rightEdgeChecked = arg;
	}

	public boolean isRightEdgeHighlighted() {
		return rightEdgeHighlighted;
	}

	public void setRightEdgeHighlighted(boolean arg) {
		rightEdgeHighlighted = arg;
	}

	public boolean isRightCellEnabled() {
		return rightCellEnabled;
	}

	public void setRightCellEnabled(boolean arg) {
		rightCellEnabled = arg;
	}

	public boolean isRightCellVisible() {
		return rightCellVisible;
	}

	public void setRightCellVisible(boolean arg) {
		rightCellVisible = arg;
	}

	public boolean isRightCellChecked() {
		return rightCellChecked;
	}

	public void setRightCellChecked(boolean arg) {
		rightCellChecked = arg;
	}

	public boolean isRightCellHighlighted() {
		return rightCellHighlighted;
	}

	public void setRightCellHighlighted(boolean arg) {
		rightCellHighlighted = arg;
	}

	public int getApplyTo() {
		return applyTo;
	}

	public void setApplyTo(int arg) {
		applyTo = arg;
	}

	public boolean isCaretSelection() {
		return caretSelection;
	}

	public void setCaretSelection(boolean arg) {
		caretSelection = arg;
	}

	public boolean isSelectionSingleCell() {
		return selectionSingleCell;
	}

	public void setSelectionSingleCell(boolean arg) {
		selectionSingleCell = arg;
	}

	public boolean isTableSingleCell() {
		return tableSingleCell;
	}

	public void setTableSingleCell(boolean arg) {
		tableSingleCell = arg;
	}

	public boolean isSelectionMultiRow() {
		return selectionMultiRow;
	}

	public void setSelectionMultiRow(boolean arg) {
		selectionMultiRow = arg;
	}

	public boolean isTableMultiRow() {
		return tableMultiRow;
	}

	public void setTableMultiRow(boolean arg) {
		tableMultiRow = arg;
	}

	public boolean isSelectionMultiColumn() {
		return selectionMultiColumn;
	}

	public void setSelectionMultiColumn(boolean arg) {
		selectionMultiColumn = arg;
	}

	public boolean isTableMultiColumn() {
		return tableMultiColumn;
	}

	public void setTableMultiColumn(boolean arg) {
		tableMultiColumn = arg;
	}

	public boolean isSelectionMultiRowColumn() {
		return selectionMultiRowColumn;
	}

	public void setSelectionMultiRowColumn(boolean arg) {
		selectionMultiRowColumn = arg;
	}

	public boolean isTableMultiRowColumn() {
		return tableMultiRowColumn;
	}

	public void setTableMultiRowColumn(boolean arg) {
		tableMultiRowColumn = arg;
	}

	public int getBorderSetting() {
		return borderSetting;
	}

	public void setBorderSetting(int arg) {
		borderSetting = arg;
	}

	public int getPresetSetting() {
		return presetSetting;
	}

	public void setPresetSetting(int arg) {
		presetSetting = arg;
	}

	public boolean isCustomSetting() {
		return customSetting;
	}

	public void setCustomSetting(boolean arg) {
		customSetting = arg;
	}

	// A side whose borders differ across the selection: the same flags BorderShadingUtil sets
	// for paragraphs that differ (top setAllBorders, bottom setCleared, left setPendingBottom,
	// right setRightBorder) and reads as guards before taking a side from the attributes.
	public boolean isTopMixed() {
		return noBorder;
	}

	public void setTopMixed(boolean arg) {
		noBorder = arg;
	}

	/**
	 * hidden also makes getLeftBorder return DEFAULT and masks cleared in isTopSet and isRightSet;
	 * setCleared writes the same flag.
	 */
	public boolean isBottomMixed() {
		return hidden;
	}

	public void setBottomMixed(boolean arg) {
		hidden = arg;
	}

	/**
	 * pendingBottomEdit makes getBorderValue return DEFAULT and masks cleared in isDiagonalSet,
	 * isInsideInherited and isBottomEdited.
	 */
	public boolean isLeftMixed() {
		return pendingBottomEdit;
	}

	public void setLeftMixed(boolean arg) {
		pendingBottomEdit = arg;
	}

	public boolean isRightMixed() {
		return rightBorderEdit;
	}

	public void setRightMixed(boolean arg) {
		rightBorderEdit = arg;
	}

	/** The colour setRightColor stores. */
	public Color getRightColor() {
		return rightColor;
	}

	/** The width setLeftWidth stores. */
	public float getLeftWidth() {
		return leftWidth;
	}
	
	/**
	 * Same value as getMergeIndex; getInsideBorderKind returns it directly for kind 0 and maps
	 * merge index 2 to code 2.
	 */
	public int getIndex(){
		return getMergeIndex();
	}

	/**
	 * Marks topSet when the new colour is a different reference, then stores it in topColor, so a
	 * distinct but equal Color still counts as a change.
	 */
	public void setDiagonalColor(Color leftColor) {
		setTopSet(topColor != leftColor);
		setTopColor(leftColor);
	}
	
	/**
	 * Writes rendered, not the hidden flag that isHidden reads; setTopIndex calls this with
	 * whether its pattern is non-negative.
	 */
	public void setHidden(boolean arg){
		rendered = arg;
	}

	/**
	 * Writes leftWidth, the width returned by getLeftWidth and getWidth and used by getLeftBorder.
	 */
	public void setBottomWidth(float arg) {
		leftWidth = arg;
	}

	public void setMergeIndex(int arg){
		mergeIndex = arg;
	}

	public int getMergeIndex() {
		return mergeIndex;
	}

	public void setInsideColorValue(Color arg){
		insideColor = arg;
	}
	
	/**
	 * Writes hidden, the bottom-mixed flag that isHidden returns.
	 */
	public void setCleared(boolean arg){
		hidden = arg;
	}
	
	public void setInsideWidth(float arg) {
		insideWidth = arg;
	}
	
	/**
	 * Records in rightSet whether the pattern differs from topPattern, stores it in topPattern,
	 * and sets rendered when it is non-negative. Example: with topPattern 3, calling with 3 gives
	 * rightSet false and rendered true; calling with -1 gives rightSet true and rendered false.
	 */
	public void setTopIndex(int arg) {
		setLeftSet(topPattern != arg);
		setLeftIndex(arg);
		setHidden(arg >= 0);
	}
	
	/**
	 * Built from topPattern, topColor and leftWidth; hidden gives DEFAULT, and pattern -1 gives
	 * null.
	 */
	public BorderStyle getLeftBorder(){
		if(hidden) return DEFAULT;
		else return topPattern == -1 ? null : new BorderStyle(topPattern, topColor, leftWidth);
	}
	
	public void setLeftColor(Color arg) {
		leftColor = arg;
	}
	
	public void setLeftSet(boolean arg){
		rightSet = arg;
	}

	/** 设置上边筐的宽度 */
	public void setTopWidth(float arg){
		// Records in bottomEdit whether the width differs from topWidth before setBottomColorWidth
		// overwrites it.
		setBottomEdited(topWidth != arg);
		setBottomColorWidth(arg);
	}

	/** 设置上边筐对象的索引 */
	public void setLeftIndex(int arg) {
		// topPattern is the pattern getLeftBorder and getTopIndex read.
		topPattern = arg;
	}
	
	public Color getTopColor(){
		return topColor;		
	}

	/**
	 * insideBorderColor is the colour of getOuterBorder and the value getOuterColor returns.
	 */
	public void setOuterColor(Color arg) {
		if(kind == 2) {
			insideBorderColor = arg;
		} else if (kind == 3) {
			insideBorderColor = arg;
		}
	}

	public void setInsideMirror(boolean arg) {
		bottomSet = arg;
	}
	
	/**
	 * The width getOuterBorder uses; getOuterWidth returns it for kinds 2 and 3.
	 */
	public void setInsideBorderWidth(float arg) {
		if(kind == 2) {
			insideBorderWidth = arg;
		} else if (kind == 3) {
			insideBorderWidth = arg;
		}
	}
	
	/**
	 * The pattern getInsideBorder uses for kind 1 when insideInherited is on.
	 */
	public void setInsideIndex(int arg){
		insideIndex = arg;
	}
	
	public int getTopIndex() {
		return topPattern;
	}

	/**
	 * The colour getInsideBorder uses for kinds 2 and 3. The kind 2 gate matches the one in
	 * getInsideBorder, and getInsideBorderKind compares this colour with leftColor by reference.
	 */
	public void setBottomInnerColor(Color arg) {
		if(kind == 2){
			if(pendingDiagonalEdit || pendingRightEdit)
				bottomInnerColor = arg;
		}else if( kind == 3 )
			bottomInnerColor = arg;
	}

	public void setOuterInherited(boolean arg){
		outerInherited = arg;
	}

	/**
	 * Writes topWidth, the width of getBorderValue and part of the uniform checks.
	 */
	public void setBottomColorWidth(float arg){
		topWidth = arg;
	}

	/**
	 * Records in rightEdited whether the pattern differs from leftPattern, stores it in
	 * leftPattern, and sets leftSet when it is non-negative.
	 */
	public void setRightIndex(int arg) {
		setLeftDirty(leftPattern != arg);
		setInsideBorderIndex(arg);
		setBottomSetFlag(arg >= 0);
	}

	/**
	 * Returns leftWidth, the same value as getLeftWidth.
	 */
	public float getWidth() {
		return leftWidth;
	}

	/**
	 * The kind 2 gate, topInherited or pendingRightEdit, matches the one getInsideBorderValue uses
	 * for this colour.
	 */
	public void setInnerColor(Color arg) {
		if(kind == 2){
			if(topInherited || pendingRightEdit)
				innerColor = arg;
		}else if( kind == 3 )
			innerColor = arg;
	}

	public void setTopInherited(boolean arg) {
		topInherited = arg;
	}

	/**
	 * getInsideBorderKind compares this width with 0.5 when choosing code 3.
	 */
	public void setTopBorderValue(float arg){
		if(kind == 2 ){
			if(pendingDiagonalEdit || pendingRightEdit)
				topBorderWidth = arg;
		}
		else if(kind == 3)
			topBorderWidth = arg;
	}

	/**
	 * Stores the pattern that getOuterBorder uses, then calls setOuterChanged(true), which only
	 * takes effect when one of the four pending or inherited flags is on.
	 */
	public void setInsideMode(int arg) {
		if(kind == 2 || kind == 3) {
			insideMode = arg;
			setOuterChanged(true);
		}
	}
	
	/**
	 * 获得能表示当前属性的内边筐样式
	 */
	public int getInsideBorderKind() {
		// Result is 0 to 4, or the merge index for kind 0. Example: all four sides pattern 1 with
		// the same width and the same Color object, no inner or outer lines and bottomInherited
		// off gives 1. With pattern 8 on all sides, kind 3 and both inherited checks off, the
		// result is 4.
		int value = 0;
		// A suppressed style skips everything and reports 0.
		if(!suppressed){
			// Checked in order: pendingLeftEdit gives 4, kind 0 gives mergeIndex, merge index 2
			// gives 2, and any outer or diagonal line gives 4.
			if(pendingLeftEdit)
				value = 4;
			else if(kind == 0)
				value = mergeIndex;
			else if(mergeIndex == 2)
				value = 2;
			else if(getOuterBorder() == null && getDiagonalBorder() == null){
				// With no side or inner line at all, value stays 0.
				if(getBorderValue() != null || getLeftBorderValue() != null || getBottomBorder() != null ||
						getLeftBorder() != null || getInsideBorder() != null || getInsideBorderValue() != null){
					// All four sides identical: a pattern outside the ten listed gives 1, or 2
					// when bottomInherited. A listed pattern gives 3 for kinds below 2, 4 when
					// neither bottomInherited nor isRightInherited (diagonalInherited) is on, and
					// otherwise 2.
					if(isUniformPattern() && getInsideBorder() == null && getInsideBorderValue() == null){
						value = bottomPattern != 8 && bottomPattern != 9 && bottomPattern != 11 && bottomPattern != 12
								&& bottomPattern != 14 && bottomPattern != 15 && bottomPattern != 20 && bottomPattern != 21
								&& bottomPattern != 22 && bottomPattern != 23 ? (isBottomInherited() ? 2 : 1) :
								kind < 2 ? 3 : !isBottomInherited() && !isRightInherited() ? 4 : 2;
					}else if(isUniformBorder() && getInsideBorder() == null && getInsideBorderValue() == null){
						// Patterns differ here, since the uniform case was taken above, so
						// isPresetBorder is true only for one of the listed alternating pairs.
						value = isPresetBorder() ? 1 : 4;
					}else{
						if(getInsideBorder() != null || getInsideBorderValue() != null){
							// When topInherited or leftInherited is on, the check uses
							// getInsideBorderValue (leftMode); otherwise it uses getInsideBorder
							// (topMode).
							if(!topInherited && !leftInherited){
								// Without pendingDiagonalEdit or rightInherited, both inner lines
								// are required to match each other and the left side.
								if(!pendingDiagonalEdit && !rightInherited){
									// matches returns false for a null argument, so a missing
									// getInsideBorderValue rules out 2 here.
									if(getInsideBorder() != null && getInsideBorder().matches(getInsideBorderValue()) && isUniformPattern()
											&& getInsideBorder() != null && getInsideBorder().matches(getBorderValue()))
										return 2;
									// 0.5f compares exactly equal to 0.5D. The colours are
									// compared by reference.
									if(topMode == 0 && leftMode == 0 && isPresetBorder() && getInsideBorder() != null
											&& topBorderWidth == 0.5D && bottomInnerColor == leftColor)
										return 3;
								}else{
									if(isUniformPattern() && getInsideBorder() != null && getInsideBorder().matches(getBorderValue()))
										return 2;
									if(topMode == 0 && isPresetBorder() && getInsideBorder() != null
											&& topBorderWidth == 0.5D && bottomInnerColor == leftColor)
										return 3;
								}
							}else{
								if(isUniformPattern() && getInsideBorderValue() != null && getInsideBorderValue().matches(getBorderValue()))
									return 2;
								if(leftMode == 0 && isPresetBorder() && getInsideBorderValue() != null
										&& leftBorderWidth == 0.5D && innerColor == leftColor)
									return 3;
							}
						}
						// Any inner-line case that did not return 2 or 3 falls back to 4.
						value = 4;
					}
				}
			}else
				value = 4;
		}
		return value;
	}

	public void setLeftBorderWidth(float arg) {
		if(kind == 2 ){
			if(topInherited || pendingRightEdit)
				leftBorderWidth = arg;
		}
		else if(kind == 3)
			leftBorderWidth = arg;
	}

	/**
	 * Writes leftPattern, the pattern of getBorderValue and the value getRightIndex returns.
	 */
	public void setInsideBorderIndex(int arg) {
		leftPattern = arg;
	}

	public void setRightColor(Color arg) {
		rightColor = arg;
	}

	/**
	 * Enables the kind 1 paths in getInsideBorder, setLeftEdited and hasTopBorder.
	 */
	public void setInsideInherited(boolean arg) {
		insideInherited = arg;
	}
	
	public void setBottomInherited(boolean arg){
		bottomInherited = arg;
	}
	
	public boolean isBottomInherited(){
		return bottomInherited;
	}

	/**
	 * Records in leftEdited whether the new colour is a different reference from rightColor, then
	 * stores it in rightColor, the colour of getLeftBorderValue.
	 */
	public void setBottomColor(Color arg){
		setBottomSet(rightColor != arg);
		setRightColor(arg);
	}

	/**
	 * Records in topChanged whether the width differs from bottomWidth, then stores it there.
	 */
	public void setRightWidth(float arg) {
		setTopChanged(bottomWidth != arg);
		setBottomBorderWidth(arg);
	}

	/**
	 * Stores the pattern getInsideBorder uses for kinds 2 and 3, then marks it through
	 * setInsideChanged, whose kind 2 gate is met by the same flags, so insideChangedEdit becomes
	 * true.
	 */
	public void setTopMode(int arg) {
		if(kind == 2){
			if(pendingDiagonalEdit || pendingRightEdit ) {
				topMode = arg;
				setInsideChanged(true);
			}
		} else if(kind == 3) {
			topMode = arg;
			setInsideChanged(true);
		}
	}

	/**
	 * Returns diagonalInherited, not the rightInherited field; getInsideBorderKind reads both.
	 */
	public boolean isRightInherited(){
		return diagonalInherited;
	}

	/**
	 * outerColor is the colour of getDiagonalBorder.
	 */
	public void setOuterBorderColor(Color arg) {
		if(kind == 2) {
			outerColor = arg;
		} else if (kind == 3) {
			outerColor = arg;
		}
	}

	public void setRightInherited(boolean arg) {
		rightInherited = arg;
	}

	public void setOuterBorderWidth(float arg) {
		if(kind == 2) {
			outerBorderWidth = arg;
		} else if (kind == 3) {
			outerBorderWidth = arg;
		}
	}

	/**
	 * Stores the pattern getInsideBorderValue uses, then calls setInsideEdited(true), whose gates
	 * accept the same flags, so pendingRight becomes true.
	 */
	public void setLeftMode(int arg) {
		if(kind == 2){
			if(topInherited || pendingRightEdit) {
				leftMode = arg;
				setInsideEdited(true);
			}
		} else if(kind == 3) {
			leftMode = arg;
			setInsideEdited(true);
		}
	}
	
	/**
	 * Built from leftPattern, leftColor and topWidth; the left-mixed flag gives DEFAULT.
	 */
	public BorderStyle getBorderValue(){
		if(pendingBottomEdit) return DEFAULT;
		else return leftPattern == -1 ? null : new BorderStyle(leftPattern, leftColor, topWidth);
	}
	
	public void setBottomBorderColor(Color leftColor) {
		this.bottomColor = leftColor;
	}

	public void setBottomBorderWidth(float arg) {
		bottomWidth = arg;
	}
	public void setRightTopIndex(int arg) {
		lineIndex = arg;
	}

	public void setLeftInherited(boolean arg) {
		leftInherited = arg;
	}
	
	public Color getLeftColor(){
		return leftColor;
	}

	public void setRightOuter(boolean arg){
		insideFlag = arg;
	}

	/**
	 * Records in bottomChanged whether the width differs from rightWidth, then stores it;
	 * rightWidth is the width of getBottomBorder.
	 */
	public void setRightBorderWidth(float arg) {
		setBottomChangedFlag(rightWidth != arg);
		setRightValue(arg);
	}

	public void setLeftBorderIndex(int arg) {
		leftBorderIndex = arg;
	}

	/**
	 * insideSetEdit gives DEFAULT for any kind. Otherwise a line exists only for kinds 2 and 3
	 * with insideMode set.
	 */
	public BorderStyle getOuterBorder() {
		BorderStyle border = null;
		if(insideSetEdit)
			border = DEFAULT;
		else if(kind == 2 || kind == 3 ) {
			if(insideMode != -1)
				border = new BorderStyle(insideMode, insideBorderColor, insideBorderWidth);
		}
		return border;
	}

		
	public void setDiagonalInherited(boolean arg){
		diagonalInherited = arg;
	}

	public void setRightValue(float arg) {
		rightWidth = arg;
	}
	
	
	public void setPatternIndex(int arg) {
		patternIndex = arg;
	}

	/**
	 * Returns null for kinds other than 2 and 3, just as getOuterWidth returns -1 for them.
	 */
	public Color getOuterColor(){
		return kind == 2 ? insideBorderColor : kind == 3 ? insideBorderColor : null;
	}

	public void setPendingRight(boolean arg) {
		pendingRightEdit = arg;
	}
	
	public void setInsideIndexValue(int arg){
		styleIndex = arg;
	}
	
	public int getInsideMode(){
		return kind == 2 ? insideMode : kind == 3 ? insideMode : -1;
	}

	public void setPendingDiagonal(boolean arg) {
		pendingDiagonalEdit = arg;
	}

	/**
	 * Records in leftChanged whether the pattern differs from rightPattern, stores it, and sets
	 * topEdited when it is non-negative.
	 */
	public void setRightStyle(int arg) {
		setLeftChanged(rightPattern != arg);
		setRightPattern( arg);
		setBottomDirty(arg >= 0);
	}

	public float getOuterWidth(){
		return kind == 2 ? insideBorderWidth : kind == 3 ? insideBorderWidth : -1;
	}

	public void setBottomOuter(boolean arg) {
		bottomEdited = arg;
	}
	
	/**
	 * Stores the pattern getDiagonalBorder uses, then calls setTopMirror(true), which only takes
	 * effect under one of the four flags.
	 */
	public void setOuterMode(int arg) {
		if(kind == 2 || kind == 3) {
			outerMode = arg;
			setTopMirror(true);
		}
	}
	
	/**
	 * Returns leftPattern, which setRightIndex writes.
	 */
	public int getRightIndex() {
		return leftPattern;
	}

	public void setBottomSetFlag(boolean arg) {
		leftSet = arg;
	}
	
	public void setRightPattern(int arg) {
		rightPattern = arg;
	}

	public float getTopWidth() {
		return topWidth;
	}
	
	/**
	 * Records in rightChanged whether the pattern differs from bottomPattern, stores it, and sets
	 * flipped when it is non-negative.
	 */
	public void setRightBorderIndex(int arg){
		setRightChanged(bottomPattern != arg);
		setBottomPattern(arg);
		setFlipped(arg >= 0);
	}
	
	public void setInsideOuter(boolean arg){
		if(kind == 2)
			insideOuter = arg;
		else if(kind == 3)
			insideOuter = arg;
	}

	/**
	 * topBorderFlag wins first and gives DEFAULT. Then kind 1 with insideInherited builds from
	 * insideIndex, insideColor and insideWidth. Then kind 3, or kind 2 with pendingRightEdit or
	 * pendingDiagonalEdit, builds from topMode, bottomInnerColor and topBorderWidth. A mode or
	 * index of -1 gives null.
	 */
	public BorderStyle getInsideBorder()
	{
		BorderStyle border = null;
		if(topBorderFlag) {
			border = DEFAULT;
		}else if(kind == 1 && insideInherited ) {
			if(insideIndex != -1)
				border = new BorderStyle(insideIndex, insideColor, insideWidth);
		} else if(kind == 3 || kind == 2 && (pendingRightEdit|| pendingDiagonalEdit)){
			if(topMode != -1)
				border = new BorderStyle(topMode, bottomInnerColor, topBorderWidth);
		}
		return border;
	}
	
	public void setBottomPattern(int arg) {
		bottomPattern = arg;
	}

	/**
	 * Both kind branches accept the same four flags; kinds other than 2 and 3 ignore the call.
	 */
	public void setOuterChanged(boolean arg){
		if(kind == 2){
			if(pendingRightEdit ){
				outerChanged = arg;
			}else if(topInherited){
				outerChanged = arg;
			}else if(pendingDiagonalEdit){
				outerChanged = arg;
			}else if(diagonalInherited){
				outerChanged = arg;
			}
		}
		if (kind == 3){
			if(	pendingRightEdit|| topInherited|| pendingDiagonalEdit|| diagonalInherited){
				outerChanged = arg;
			}
		}
	}
	
	/**
	 * insideFlagEdit gives DEFAULT. Otherwise kind 3, or kind 2 with pendingRightEdit or
	 * topInherited, builds from leftMode, innerColor and leftBorderWidth.
	 */
	public BorderStyle getInsideBorderValue(){
		BorderStyle border = null;
		if(insideFlagEdit)
			border = DEFAULT;
		else if(kind == 3 || kind == 2 && (pendingRightEdit|| topInherited) ) {
			if(leftMode != -1)
				border = new BorderStyle(leftMode, innerColor, leftBorderWidth);
		}
		return border;
	}

	/**
	 * insideSetEdit makes getOuterBorder return DEFAULT and masks cleared in isTopBorder,
	 * isInsideBorder and isDiagonalEdited.
	 */
	public void setInsideSet(boolean arg){
		if( kind == 2){
			if( pendingRightEdit|| pendingDiagonalEdit|| topInherited|| diagonalInherited)
				insideSetEdit = arg;
		}else if(kind == 3){
			if(	pendingRightEdit|| pendingDiagonalEdit|| topInherited|| diagonalInherited)
				insideSetEdit = arg;
		}
	}

	/**
	 * Built from rightPattern, rightColor and bottomWidth; the right-mixed flag gives DEFAULT.
	 */
	public BorderStyle getLeftBorderValue() {
		if(rightBorderEdit) return DEFAULT;
		else return rightPattern == -1 ? null : new BorderStyle(rightPattern, rightColor, bottomWidth);
	}

	public void setTopOuter(boolean arg) {
		if( kind == 2 )
			topOuter = arg;
		if( kind == 3 )
			topOuter = arg;
	}

	public Color getInsideColorValueOf() {
		return rightColor;
	}

	public void setDiagonalOuter(boolean arg){
		if( kind == 2 )
			diagonalOuter = arg;
		else if( kind == 3 )
			diagonalOuter = arg;
	}
	
	/**
	 * rightMirrorEdit gives DEFAULT for any kind. Otherwise kinds 2 and 3 build from outerMode,
	 * outerColor and outerBorderWidth.
	 */
	public BorderStyle getDiagonalBorder(){
		BorderStyle border = null;
		if(rightMirrorEdit)
				border = DEFAULT;
		else if(kind == 2 || kind == 3) {
			if(outerMode != -1)
				border = new BorderStyle(outerMode, outerColor, outerBorderWidth);
		}
		return border;
	}

	public void setOuterEdited(boolean arg){
		if( kind == 2 )
			outerEdited = arg;
		else if( kind == 3 )
			outerEdited = arg;
	}

	public Color getDiagonalColor() {
		return kind == 2 ? outerColor : kind == 3 ? outerColor : null;
	}

	public void setPendingBottom(boolean arg) {
		pendingBottomEdit = arg;
	}

	/**
	 * Returns -1, the no-line value, for kinds other than 2 and 3.
	 */
	public int getOuterBorderIndex(){
		return kind == 2 ? outerMode : kind == 3 ? outerMode : -1;
	}
	
	public void setPendingInside(boolean arg){
		if (kind == 3 || kind == 2)
			pendingInsideEdit = arg;
	}

	public float getOuterBorderWidth(){
		return kind == 2 ? outerBorderWidth : kind == 3 ? outerBorderWidth : -1;
	}

	public void setLeftDirty(boolean arg) {
		rightEdited = arg;
	}
	
	/**
	 * 克隆
	 */
	@Override
	public Object clone(){
		// Object.clone copies fields shallowly, so the copy shares its Color objects with this
		// style.
		try{
			return (CellStyle)super.clone();
		}catch(CloneNotSupportedException e){
			throw new InternalError(e.toString());
		}
	}
	
}
