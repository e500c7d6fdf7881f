package emo.cell.attr;

/**
 * The attributes of one image-data entry of a chart row (kind 524288), found by its number.
 */
public class ImageDataAttr extends NumberedAttr {

	public ImageDataAttr() {
	}

	public ImageDataAttr(int index) {
		super(index);
	}

	@Override
	public int getAttrType() {
		return 268435498;
	}

	@Override
	public int getDoorsObjectType() {
		return 524288;
	}
}
