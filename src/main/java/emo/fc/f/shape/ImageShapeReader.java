/*
 * Reads embedded graphic elements into shape objects, stores them in the sheet's data and gives
 * them layers in the word-processing shape handler. parseElement resets the shared attribute
 * holder and reads one element into it. indexDataElements then resolves the referenced attributes
 * and parent style, and applies fill, shadow, line, flip, wrap, margins and bounds to the current
 * shape. Shapes that carry a batch number are sorted by finishLayout and layered in that order by
 * applyDeferredRefs. release drops the three collections.
 */
package emo.fc.f.shape;

import emo.draw.shape.ShapeObject;
import emo.fc.attr.NumberParser;
import emo.fc.convert.AttributeValues;
import emo.fc.convert.KeywordTables;
import emo.fc.field.DocumentXmlReader;
import emo.image.Picture;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.unit.UnitUtil;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.model.DocDoorsKit;

import java.util.ArrayList;
import java.util.HashMap;

import org.dom4j.Element;

/**
 * uof中的图形(嵌入式图形).
 */
public class ImageShapeReader extends ShapeLoader {
	/*
	 * 保存图形的批量序号及图形对象.
	 */
	private HashMap<Integer, ShapeObject> shapeMap;
	/**
	 * Batch numbers kept in ascending order; shapeList holds the shape for each entry at the same
	 * index.
	 */
	private ArrayList<Integer> tempList;
	private ArrayList<ShapeObject> shapeList;

	public ImageShapeReader(DocumentXmlReader root, AuxSheet parent) {
		super(root);
		this.sheet = parent;
	 	this.loadRoot();
	}
	
	/**
	 * 按原始尺寸调整图片的裁剪值.
	 */
	private void finishShape() {
		// Only kind 0 shapes are cast to Picture here, and both source dimensions must differ from
		// -1 for any crop to be rescaled.
		if(this.current.getKind() == 0) {
			if(this.attrs.sourceWidth != -1 && this.attrs.sourceHeight != -1){
				final Picture pic = (Picture) this.current.getContent();
				// Each non-zero crop is multiplied by the parsed display size over the source
				// size: width for left and right, height for top and bottom. For example, a left
				// crop of 10 with width "200" and source width 100 becomes 20.
				float val = pic.getCropLeft();
				if(val != 0) {
					if(NumberParser.parseFloat(this.attrs.objectIndex2, 0) != this.attrs.sourceWidth) {
						val = pic.getCropLeft()*NumberParser.parseFloat(this.attrs.objectIndex2, 0)/this.attrs.sourceWidth;
						pic.setCropLeft(val);
					}
				}
				val = pic.getCropRight();
				if(val != 0){
					if(NumberParser.parseFloat(this.attrs.objectIndex2, 0) != this.attrs.sourceWidth) {
						val = pic.getCropRight()*NumberParser.parseFloat(this.attrs.objectIndex2, 0)/this.attrs.sourceWidth;
						pic.setCropRight(val);
					}
				}
				val = pic.getCropTop();
				if(val != 0) {
					if(NumberParser.parseFloat(this.attrs.fieldCodes, 0) != this.attrs.sourceHeight) {
						val = pic.getCropTop()*NumberParser.parseFloat(this.attrs.fieldCodes, 0)/this.attrs.sourceHeight;
						pic.setCropTop(val);
					}
				}
				val = pic.getCropBottom();
				if(val != 0){
					if(NumberParser.parseFloat(this.attrs.fieldCodes, 0) != this.attrs.sourceHeight) {
						val = pic.getCropBottom()*NumberParser.parseFloat(this.attrs.fieldCodes, 0)/this.attrs.sourceHeight;
						pic.setCropBottom(val);
					}
				}
			}
		}
	}

	public int parseElement(Element root, SheetData2 sheetDoor, int timeStamp, int identity) {
		// A null element yields -1 without touching attrs.
		if(root == null) {
			return -1;
		}
		// The attribute holder is created once and reused; for every later element getChange is
		// called on it before readBody fills it.
		if(this.attrs == null) {
			this.attrs = new ShapeAttrs(this.owner);
		} else {
			this.attrs.getChange();
		}
		this.attrs.readBody(root);
		// The batch value just read is passed to computeByKind, whose result the caller gets back.
		return this.computeByKind(this.attrs.batch, sheetDoor, timeStamp, identity);
	}

	/*
	 * 根据元素读取图形属性, 设置到当前图形上.
	 */
	public ShapeObject indexDataElements(Element root) {
		// Without the id-to-element map nothing can be resolved, so null is returned.
		if(this.elementsById == null) {
			return null;
		}
		//对自定义图形等属性对象进行基础设置.
		String ref = root.attributeValue("\u56fe\u5f62\u5f15\u7528_C62E");
		// A shape reference pulls the referenced element's attributes in through buildElement
		// before the parent style is read.
		if(ref != null) {
			Element eleAttr = this.elementsById.get(ref);
			if(eleAttr != null) {
				//获取eleAttr对应的属性集合
				this.buildElement(eleAttr, false);
			}
		}
		//对父级样式进行设置.
		this.attrs.readStyleRef(root);
		// With no current shape there is nothing to configure, so null is returned after the
		// attributes are read.
		if(current == null) {
			return null;
		}
		finishShape();
		float offsetX = 0;
		float offsetY = 0;
		
		// Width and height are the parsed sizes times owner.scale and UnitUtil.pixelScale; a
		// missing size gives 0.
		float shapeWidth = this.attrs.objectIndex2 != null ? (float) (NumberParser.parseFloat(this.attrs.objectIndex2, (float)0)*owner.scale*UnitUtil.pixelScale) : 0;
		float shapeHeight = this.attrs.fieldCodes != null ? (float) (NumberParser.parseFloat(this.attrs.fieldCodes, (float)0)*owner.scale*UnitUtil.pixelScale) : 0;
		
		//填充
		int type = -1;
		type = AttributeValues.indexOfString(KeywordTables.fillTypes, this.attrs.currentObject);
		// Fill keywords outside the first four indexes, including not found (-1), fall back to
		// mode 2.
		if(type >= 0 && type < 4) {
			current.setFillMode((byte)type);
		} else {
			current.setFillMode((byte)2);
		}
		//阴影
		type = AttributeValues.indexOfString(KeywordTables.shadowTypes, this.attrs.objectByHandle);
		// An unknown shadow keyword with a fieldStack value stores -1 and turns that value into
		// the horizontal offset of the bounds; without fieldStack the byte is left unchanged.
		if(type >= 0 && type < 5) {
			current.setAlignByte((byte)type);
		} else {
			if(this.attrs.fieldStack != null) {
				current.setAlignByte((byte)-1);
				offsetX = (float) (emo.fc.vml.ParseUtil.parseLength(this.attrs.fieldStack, 0)*owner.scale*UnitUtil.pixelScale);
			}
		}
		//线型
		if(KeywordTables.lineTypes[0].equals(this.attrs.objectIndex)) {
			current.setAttrByteD((byte)0);
			current.setLineVisible(false);
		} else if(KeywordTables.lineTypes[1].equals(this.attrs.objectIndex)) {
			current.setAttrByteD((byte)1);
			current.setLineVisible(false);
		} else if(KeywordTables.lineTypes[3].equals(this.attrs.objectIndex)) {
			current.setAttrByteD((byte)3);
			current.setLineVisible(true);
		} else {
			current.setAttrByteD((byte)2);
			current.setLineVisible(true);
		}
		//线形
		type = AttributeValues.indexOfString(KeywordTables.strokeTypes, this.attrs.strokeStyle);
		// As with the shadow, an unknown stroke keyword with objectList present stores -1 and
		// yields the vertical offset.
		if(type >= 0 && type < 5) {
			current.setAttrByteE((byte)type);
		} else {
			if(this.attrs.objectList != null) {
				current.setAttrByteE((byte)-1);
				offsetY = (float) (emo.fc.vml.ParseUtil.parseLength(this.attrs.objectList, 0)*owner.scale*UnitUtil.pixelScale);
			}
		}
		type = AttributeValues.indexOfString(KeywordTables.flipTypes, this.attrs.openRevisionIds);
		// Flip indexes 0 to 5 are kept; anything else becomes 6.
		if(type >= 0 && type < 6) {
			current.setAttrByteF((byte)type);
		} else {
			current.setAttrByteF((byte)6);
		}
		//文字环绕
		if("left".equals(this.attrs.revisionRanges)) {
			current.setAttrByteC((byte)1);
		} else if("right".equals(this.attrs.revisionRanges)) {
			current.setAttrByteC((byte)2);
		} else if("both".equals(this.attrs.revisionRanges)) {
			current.setAttrByteC((byte)0);
		} else if("largest".equals(this.attrs.revisionRanges)) {
			current.setAttrByteC((byte)3);
		}
		//填充和线条类型
			current.setFilled(this.attrs.ignoreWhitespace);
			// This overrides the visibility set by the line-type branch above, so the final value
			// comes from commentCount.
			current.setLineVisible(this.attrs.commentCount);
		current.setLinkedCells(this.attrs.runStack);
		current.setLinkedIds(this.attrs.elementStack);
		// Each of the four optional margins uses the same scale factors as the size and is left
		// unset when its value is absent.
		if(this.attrs.anchorOffsets != null) {
			current.setAttrFloatA((float) (NumberParser.parseFloat(this.attrs.anchorOffsets, 0)*owner.scale*UnitUtil.pixelScale));
		}
		if(this.attrs.bookmarkOffsets != null) {
			current.setAttrFloatC((float) (NumberParser.parseFloat(this.attrs.bookmarkOffsets, 9)*owner.scale*UnitUtil.pixelScale));
		}
		if(this.attrs.anchorIndices != null) {
			current.setAttrFloatD((float) (NumberParser.parseFloat(this.attrs.anchorIndices, 9)*owner.scale*UnitUtil.pixelScale));
		}
		if(this.attrs.anchorNames != null) {
			current.setAttrFloatB((float) (NumberParser.parseFloat(this.attrs.anchorNames, 0)*owner.scale*UnitUtil.pixelScale));
		}
		// The bounds run from the offset corner to offset plus size; for example, offsetX 5 and
		// width 40 span x from 5 to 45.
		current.setBoundsAnimated(offsetX, offsetY, offsetX + shapeWidth, offsetY + shapeHeight, true);
		current.setHideState((byte)1);
		this.applyGraphic(this.current);
		
		// Type-22 shapes are not stored in the sheet data and get no group index or level. Shapes
		// without a batch number are layered immediately; the rest wait for applyDeferredRefs.
		if(!current.isTypeTwentyTwo()) {
			this.prepareTransform();
		}
		//没有批量序号时直接添加图层
		if(this.attrs.bufferStore == null) {
			((WPShapeMediator)this.owner.document.getHandler(2)).addLayer(current.getId());
		}
		return current;
	}

	/*
	 * 将当前图形登记到文档数据中, 并设置图层.
	 */
	@Override
	protected void prepareTransform() {
		//获取存贮此类数据的队列中, 最大的可用序号
		final int index = DocDoorsKit.getColUsed(this.sheet, 49);
		//设置当前坐标点下的序列结构
		DocDoorsKit.setData(this.owner.document, this.sheet, 49, index, this.current);
		//设置当前图形所在的图层
		this.current.setGroupIndex(index);
		// The same index from getColUsed serves as the data slot, the group index and the level.
		this.current.setLevel(index);
		this.current.setWrapMode((byte)1);
	}

	/*
	 * 按批量序号保存图形, 并使序号保持升序.
	 */
	@Override
	protected void finishLayout() {
		// The batch number is parsed with 1 as the fallback argument.
		final int bufferStore = NumberParser.parseInt(this.attrs.bufferStore, 1);
		// 添加图形.
		if(this.shapeMap == null) {
			// All three collections are created together on first use, so one null check covers
			// them.
			this.shapeMap = new HashMap<Integer, ShapeObject>();
			this.tempList = new ArrayList<Integer>();
			this.shapeList = new ArrayList<ShapeObject>();
		}
		// A repeated number replaces the earlier shape in the map; the shape list keeps every
		// shape at the same position as its number in the number list.
		this.shapeMap.put(bufferStore, this.current);
		// 保存对应的序号, 及设置所在图层顺序.
		if(this.tempList.size() == 0) {
			this.tempList.add(bufferStore);
			this.shapeList.add(this.current);
		} else {
			// Insertion keeps tempList ascending and stable: the scan passes every entry less than
			// or equal to the new number, so equal numbers keep their arrival order. For example,
			// with [2, 5], number 3 stops at i = 1 giving [2, 3, 5], while 5 reaches len and is
			// appended.
			int i = 0, len = this.tempList.size();
			// 0比较.
			if(i < len) {
				// A number smaller than the head goes in front without scanning.
				if(bufferStore < this.tempList.get(0)) {
					this.tempList.add(0, bufferStore);
					this.shapeList.add(0, this.current);
				} else {
					// 0与len比较.
					for(; i < len && bufferStore >= this.tempList.get(i); i++);
					// 添加位置
					if(i == len) {
						this.tempList.add(bufferStore);
						this.shapeList.add(this.current);
					} else {
						this.tempList.add(i, bufferStore);
						this.shapeList.add(i, this.current);
					}
				}
			}
		}
	}
	/*
	 * 按序号顺序将图形图层加入图层处理类.
	 */
	@Override
	public void applyDeferredRefs() {
		// Base references are applied first. Layers are then added in ascending batch order,
		// skipping null shapes, and pending shapes are linked last.
		super.applyDeferredRefs();
		if(this.tempList != null) {
			int size = this.tempList.size();
			for(int i = 0; i < size; i++) {
				int num = this.tempList.get(i);
					ShapeObject temp = this.shapeList.get(i);
					if(temp != null) {
						((WPShapeMediator)this.owner.document.getHandler(2)).addLayer(temp.getId());
					}
			}
		}
		if(this.pendingShapes != null) {
			this.linkPendingShapes();
		}
	}

	@Override
	public void release() {
		super.release();
		// After release the collections are null, so a later finishLayout starts a fresh order.
		if(this.shapeMap != null) {
			this.shapeMap.clear();
			this.shapeMap = null;
		}
		if(this.tempList != null) {
			this.tempList.clear();
			this.tempList = null;
		}
		if(this.shapeList != null) {
			this.shapeList.clear();
			this.shapeList = null;
		}
	}
}
