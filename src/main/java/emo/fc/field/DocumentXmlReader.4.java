package emo.fc.field;

import com.android.java.awt.Color;
import app.fc.DocumentReader;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.convert.AttributeValues;
import emo.fc.layout.DocStructureUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.vml.AttrHolder;
import emo.fc.vml.ParseUtil;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.text.font.FontFamily;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.url.HyperLink;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPDocument;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

public class DocumentXmlReader implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {
	protected boolean active;
	protected HashMap<String, Element> elementById;//元素哈希表
    private Vector<BasicRange> mergeVector;
    
    private Sheet sheet;
    private AuxSheet auxSheet;
    private DCellAttr cellAttr;
    private IntList boldStyle;
    
    public WPDocument document;
    protected AttrStyleManager styleManager;
    protected Element rootElement2;
	protected long baseId;
    public Hashtable<String, HyperLink> cacheByName;
    //读取过程中的变量
    protected DocStructureUtil.RowChangeSet bufferStore = new DocStructureUtil.RowChangeSet();
    public int currentTarget = -1;
    public double scale = 1.0d;
	public int currentIndex = -1;
	protected AttrHolder batch = new AttrHolder();
	protected Vector<HyperLink> partList;
	protected AttributeSet2 borderBuilder = new AttributeSet2(24);//段落边框构造器
	private int auxRowIndex = 251;//辅助行
	
    /**
     * Fills one table cell from its child elements. Content is written to rows of the auxiliary
     * sheet starting at auxRowIndex, so comparing auxRowIndex before and after shows whether the
     * cell received any rows.
     */
    private void readCellElements(Element element, int row, boolean resetCell) {
		// Snapshot taken before any child is parsed. Every later branch compares against it.
		int startRow = auxRowIndex;
		int column = findEmptyCell(row, boldStyle.getCurrent());
		boldStyle.setCurrent(column);
		//创建所有子元素
		List list = element.elements();
		if(list != null) {
			int size = list.size();
			for(int i = 0; i < size; i++) {
				Element element1 = (Element) list.get(i);
				if(element1 != null) {
					String name = element1.getName();
					if("单元格属性_41B7".equals(name)) {
						parseCellFormat(element1, row, column);
					} else if("段落_416B".equals(name)) {
						pushText();
						parseParagraphs(element1, true, 0);
						popText();
					} else if("文字表_416C".equals(name)) {
						importSection(element1);
					}
				}
			}
		}
		//清理和处理单元格对象
		if(startRow == auxRowIndex) {
			//辅助行位置未发生变化，说明当前单元格没有键入任何数据
			if(resetCell) {
				boldStyle.setCurrent(column);
			}
			// An empty cell drops a merge range only if that range was the last one recorded and
			// starts at this exact cell.
			if(mergeVector.size() > 0) {
				BasicRange last = mergeVector.lastElement();
				if(last.getStartRow() == row && last.getStartColumn() == column) {
					mergeVector.remove(mergeVector.size() - 1);
				}
			}
		} else if(startRow < auxRowIndex) {
			// auxRowIndex points one past the last written row, so this reads the cell's final
			// row.
			Object[] singleRowObjectForFC = auxSheet.getSingleRowObjectForFC(auxRowIndex - 1);
			if(singleRowObjectForFC != null && CellMerge.hasOtherAttr((DocElement) singleRowObjectForFC[0], document)) {
                finishImport();
            }
			// Rows from startRow up to auxRowIndex become one composed element attached to the
			// cell. Example: startRow 251 and auxRowIndex 254 give three rows.
			int createElementAttrs = styleManager.createElementAttrs(-1, 268435468);
			ComposeElement element1 = new ComposeElement(auxSheet, startRow , auxRowIndex, createElementAttrs, (short) 10000);
			CellMerge.setCellObject2(sheet, row, column, element1);
		}
	}
    
    /**<p>将单元格样式应用到当前属性集中。
     * */
    private void applyCellStyle(Element element, SheetView view, AttributeArraySet attrs) {
    	// Defaults are reset first, then the style chain is applied, then the element's own
    	// properties. Later writes win, so the element overrides its styles.
    	AttrStyleHelper.removeAttributeRange(attrs, -311, 0);
		if(cellAttr == null) {
			cellAttr = new DCellAttr();
		} else {
			cellAttr.clear();
		}
		//初始化默认单元格边框
		cellAttr.hasTopB = true;
		cellAttr.tbType = -2;
		cellAttr.hasLeftB = true;
		cellAttr.lbType = -2;
		cellAttr.hasBottomB = true;
		cellAttr.bbType = -2;
		cellAttr.hasRightB = true;
		cellAttr.rbType = -2;
		// Columns 18 and 21 of row 203 are the same slots that readCellBorder fills for kinds 4
		// and 5.
		auxSheet.setCellObjectForFC(203, 18, Integer.valueOf(-2));
		auxSheet.setCellObjectForFC(203, 21, Integer.valueOf(-2));
		auxSheet.setCellObjectForFC(203, 6, Integer.valueOf(0));
		String styleRef = element.attributeValue("式样引用_419C");
		if(ParseUtil.isNotEmpty(styleRef) && elementById != null) {
			Element element1 = elementById.get(styleRef);
			if(element1 != null) {
				applyStyleRef(element1, view, attrs, styleRef, 0);
			}
		}
    	readCellProps(element, view, attrs);
	}
    
    private void applyStyleRef(Element element, SheetView view, AttributeArraySet attrs, String id, int levels) {
    	// Depth is capped so that a cycle of base-style references cannot recurse forever. A chain
    	// of up to 11 styles is applied.
    	if(levels < 10) {
    		String baseRef = element.attributeValue("基式样引用_4104");
    		// A style that names itself as its base is not followed.
    		if(ParseUtil.isNotEmpty(baseRef) && baseRef.equals(id) == false) {
    			Element element1 = elementById.get(baseRef);
    			if(element1 != null) {
    				applyStyleRef(element1, view, attrs, baseRef, levels + 1);
    			}
    		}
    	}
    	// This runs after the recursion, so base styles are applied first and derived styles
    	// overwrite them.
    	readCellProps(element, view, attrs);
    }
    
    /**<p>从元素树中应用段落边框设置
     * */
    private void applyParaBorders(Element element, final AttributeArraySet attrs) {
		//获取父元素，循环所有子元素进行处理
		List list = element.elements();
		if(list != null) {
			// borderBuilder is shared across calls. It is cleared here and filled by all four
			// sides before being stored at the end.
			borderBuilder.clear();
			String shadow = element.attributeValue("阴影类型_C645");
			if(ParseUtil.isNotEmpty(shadow)) {
				// Any shadow value other than "none" turns the flag on. With no attribute, the
				// cleared state stays.
				borderBuilder.setAutoHyphen("none".equals(shadow) == false);
			}
			int size = list.size();
			for(int i = 0; i < size; i++) {
				Element element1 = (Element) list.get(i);
				if(element1 != null) {
					String name = element1.getName();
					if("左_C613".equals(name)) {
						styleManager.setParaLeftBorder(attrs, parseBorder(element1, borderBuilder, 0, true));
					} else if("上_C614".equals(name)) {
						styleManager.setParaAboveBorder(attrs, parseBorder(element1, borderBuilder, 1, true));
					} else if("右_C615".equals(name)) {
						styleManager.setParaRightBorder(attrs, parseBorder(element1, borderBuilder, 2, true));
					} else if("下_C616".equals(name)) {
						styleManager.setParaBelowBorder(attrs, parseBorder(element1, borderBuilder, 3, true));
					}
				}
			}
			styleManager.setBorderSetting(attrs, borderBuilder.toArray());
		}
	}
    
    /**<p>应用段落缩进
     * */
    private void applyParaIndent(Element element, AttributeArraySet attrs, final int kind) {
		List list = element.elements();
		// An indent is applied only when there is exactly one child. Otherwise it is ignored.
		if(list != null && list.size() == 1) {
			Element element1 = (Element) list.get(0);
			if(element1 != null) {
				String name = element1.getName();
				if("绝对_4107".equals(name)) {
					String val = element1.attributeValue("值_410F");
					if(ParseUtil.isNotEmpty(val)) {
						float flv = AttributeValues.parseFloatOr(val, 0f);
						flv *= scale;
						// Absolute values are scaled before clamping. Relative values are clamped
						// without scaling.
						flv = AttributeValues.clampToLimit(flv, 1584);
						if(kind == 0) {
							styleManager.setParaLeftIndent(attrs, flv);
						} else if(kind == 1) {
							styleManager.setParaRightIndent(attrs, flv);
						} else {
							// For the third kind, the value is converted to hundredths, truncated
							// and shifted left. The low bit marks the value as relative. Example:
							// 2.5 gives 250, stored as 500 when absolute and 501 when relative.
							int smuint = (int) (flv * 100);
							AttrStyleHelper.removeAttributeRange(attrs, -325, smuint << 1);
						}
					}
				} else if("相对_4109".equals(name)) {
					String val = element1.attributeValue("值_4108");
					if(ParseUtil.isNotEmpty(val)) {
						//相对值不会发生变化
						float flv = AttributeValues.clampToLimit(AttributeValues.parseFloatOr(val, 0f), 316.8f);
						if(kind == 0) {
							styleManager.setParaLeftIndentByChar(attrs, flv);
						} else if(kind == 1) {
							styleManager.setParaRightIndentByChar(attrs, flv);
						} else {
							int smuint = (int) (flv * 100);
							AttrStyleHelper.removeAttributeRange(attrs, -325, (smuint << 1) | 1);
						}
					}
				}
			}
		}
	}
    
    /**<p>将文本中的字体信息应用到当前字体集中
     * */
    private void readFontInfo(Element element, FontFamily fontFamily, byte bytevar) {
		List list = element.elements();
		if(list != null) {
			byte[] panoseInfo = new byte[10];
			byte[] sigInfo = null;
			int size = list.size();
			for(int i = 0; i < size; i++) {
				Element element2 = (Element) list.get(i);
				if(element2 != null) {
					String name = element2.getName();
					if("panose信息_F004".equals(name)) {
						// Missing or unparseable attributes leave a byte at 0.
						panoseInfo[0] = (byte) NumberParser.parseInt(element2.attributeValue("族类_F005"), 0);
						panoseInfo[1] = (byte) NumberParser.parseInt(element2.attributeValue("线型_F006"), 0);
						panoseInfo[2] = (byte) NumberParser.parseInt(element2.attributeValue("粗细度_F007"), 0);
						panoseInfo[3] = (byte) NumberParser.parseInt(element2.attributeValue("比例_F008"), 0);
						panoseInfo[4] = (byte) NumberParser.parseInt(element2.attributeValue("对比度_F009"), 0);
						panoseInfo[5] = (byte) NumberParser.parseInt(element2.attributeValue("笔画变化_F00A"), 0);
						panoseInfo[6] = (byte) NumberParser.parseInt(element2.attributeValue("笔画类型_F00B"), 0);
						panoseInfo[7] = (byte) NumberParser.parseInt(element2.attributeValue("字形_F00C"), 0);
						panoseInfo[8] = (byte) NumberParser.parseInt(element2.attributeValue("中线_F00D"), 0);
						panoseInfo[9] = (byte) NumberParser.parseInt(element2.attributeValue("水平高度_F00E"), 0);
					} else if("signature信息_F00F".equals(name)) {
						// Layout is bytevar followed by six 32-bit values, each written high byte
						// first in four bytes. Example: 0x12345678 gives 12 34 56 78. If several
						// signature elements appear, the last one wins.
						sigInfo = new byte[25];
						sigInfo[0] = bytevar;
						int tmpIt = NumberParser.parseInt(element2.attributeValue("编码范围1_F010"), 0);
						sigInfo[1] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[2] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[3] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[4] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("编码范围2_F011"), 0);
						sigInfo[5] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[6] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[7] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[8] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("编码范围3_F012"), 0);
						sigInfo[9] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[10] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[11] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[12] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("编码范围4_F013"), 0);
						sigInfo[13] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[14] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[15] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[16] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("代码页1_F014"), 0);
						sigInfo[17] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[18] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[19] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[20] = (byte) (tmpIt & 0xFF);
						
						tmpIt = NumberParser.parseInt(element2.attributeValue("代码页2_F015"), 0);
						sigInfo[21] = (byte) ((tmpIt >> 24) & 0xFF);
						sigInfo[22] = (byte) ((tmpIt >> 16) & 0xFF);
						sigInfo[23] = (byte) ((tmpIt >> 8) & 0xFF);
						sigInfo[24] = (byte) (tmpIt & 0xFF);
					}
				}
			}
			// Without a signature element, the data is a single byte holding bytevar. With no
			// child list at all, nothing is set on the font.
			if(sigInfo == null) {
				//没有找到签名信息，提供一个默认的
				sigInfo = new byte[]{bytevar};
			}
			fontFamily.setExtraData(sigInfo);
			fontFamily.setFontData(panoseInfo);
		}
	}
    
    /**<p>应用自选型属性
     * */
	private void applyShapeType(AttributeArraySet attrs) {
		// Applies only once currentIndex has been set to a value above -1.
		if(currentIndex > -1 && styleManager.getAutoshape(attrs) == -2) {
            int atp = styleManager.getParaSpecialType(batch.attrs);
            if(atp != -48) {
            	AttrStyleHelper.removeAttributeRange(attrs, 32728, currentIndex);
            }
        }
	}
    
	/**保存当前单元格对象
	 * */
	private void storeCellObject(DocElement docElement, int index, AuxSheet auxSheet) {
		// While active, changes are buffered instead of being written to the sheet directly.
		if(active) {
			//保存修改
			bufferStore.add(docElement, index);
		} else {
			auxSheet.setCellObjectForFC(104, index, docElement);
		}
	}
	
	/**将文本的单元格边框信息应用到当前设置中
	 * */
	private void readCellBorder(Element element, int kind) {
		// Defaults are used when attributes are absent. "none" maps to -2.
		int border = 0;//默认边框
		float width = 0.25f;//默认宽度
		Color color = null;//默认颜色
		String value = element.attributeValue("线型_C60D");
		if(ParseUtil.isNotEmpty(value)) {
			if("none".equals(value)) {
				border = -2;
			} else {
				border = AttributeValues.parseBorderType(value, element.attributeValue("虚实_C60E"));
			}
		}
		String clr = element.attributeValue("宽度_C60F");
		if(ParseUtil.isNotEmpty(clr)) {
			float f = (float) (AttributeValues.parseFloatOr(clr, 0f) * scale);
			// A zero result, including an unparseable width, also falls back to 0.25.
			if(f <= 0f) {
				//宽度不为正时使用默认宽度
				f = 0.25f;
			}
			width = f;
		}
		clr = element.attributeValue("颜色_C611");
		if(ParseUtil.isNotEmpty(clr)) {
			color = AttributeValues.parseColor(clr);
		}
		// Kinds 0 to 3 are left, top, right and bottom. Kinds 4 and 5 go to row 203 of the
		// auxiliary sheet. Kinds 6 and 7 are the extra cell borders. Any other kind is ignored.
		if(kind == 0) {
			cellAttr.hasLeftB = true;
			cellAttr.lbType = border;
			cellAttr.lbWidth = width;
			cellAttr.lbColor = color;
		} else if(kind == 1) {
			cellAttr.hasTopB = true;
			cellAttr.tbType = border;
			cellAttr.tbWidth = width;
			cellAttr.tbColor = color;
		} else if(kind == 2) {
			cellAttr.hasRightB = true;
			cellAttr.rbType = border;
			cellAttr.rbWidth = width;
			cellAttr.rbColor = color;
		} else if(kind == 3) {
			cellAttr.hasBottomB = true;
			cellAttr.bbType = border;
			cellAttr.bbWidth = width;
			cellAttr.bbColor = color;
		} else if(kind == 4) {
			auxSheet.setCellObjectForFC(203, 18, Integer.valueOf(border));
			auxSheet.setCellObjectForFC(203, 20, Float.valueOf(width));
			// Without a colour, the existing colour slot is left unchanged.
			if(color != null) {
				auxSheet.setCellObjectForFC(203, 19, Integer.valueOf(color.getRGB()));
			}
		} else if(kind == 5) {
			auxSheet.setCellObjectForFC(203, 21, Integer.valueOf(border));
			auxSheet.setCellObjectForFC(203, 23, Float.valueOf(width));
			if(color != null) {
				auxSheet.setCellObjectForFC(203, 22, Integer.valueOf(color.getRGB()));
			}
		} else if(kind == 6) {
			cellAttr.hasLTopB = true;
			cellAttr.ltbType = border;
			cellAttr.ltbWidth = width;
			cellAttr.ltbColor = color;
		} else if(kind == 7) {
			cellAttr.hasRTopB = true;
			cellAttr.rtbType = border;
			cellAttr.rtbWidth = width;
			cellAttr.rtbColor = color;
		}
	}
}
