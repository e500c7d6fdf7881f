package emo.cell.attr;

/**
 * The attributes of one group of a chart row's cell attributes (kind 131072), found by its
 * group number.
 */
public class GroupAttr extends NumberedAttr {

	public GroupAttr() {
	}

	public GroupAttr(int index) {
		super(index);
	}

	@Override
	public int getAttrType() {
		return 268435495;
	}

	@Override
	public int getDoorsObjectType() {
		return 131072;
	}
}
