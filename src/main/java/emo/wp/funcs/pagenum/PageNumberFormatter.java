package emo.wp.funcs.pagenum;

import emo.common.constant.text.NumberSeparators;
import emo.draw.shape.ShapeObject;
import emo.resource.object.wp.WpObjectConst;
import emo.text.handler.WpEditView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.layout.LayoutContainer;
import emo.text.layout.TextRun;
import emo.wp.action.EditOps;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.TextLayout;

public class PageNumberFormatter {
	private static boolean forceAdjust;//小节页码强制确定标题编号
	/**
	 * 在指定位置前，找页节点
	 */
	public static LayoutUnit findPageNode(TextRun run) {
		LayoutUnit page = null;
		TextRun heading = null;
		while (run != null) {
			int pc = run.getPageCount();
			if (pc == 8 || pc == 48) {
				page = (LayoutUnit) run;
				break;
			} else if (pc == 17) {
				heading = run;
			}
			run = run.getParent();
		}
		if (page == null) {
			if (heading != null) {
				long loc = ((FlowLayoutBlock) heading).getAnchorOffset();
				TextRun body = ((FlowLayoutBlock) heading).getContainer().getFirstChild();
				while (body != null) {
					int count = body.getPageCount();
					if (count == 10) {
						TextRun r = ((LayoutContainer) body).findRunAt(loc);
						if (r != null) {
							page = TextLayout.findNextMark(r);
						}
						break;
					}
					body = body.getNext();
				}
			}
		}
		return page;
	}

	public static String formatNumber(int number, PageNumberSetting pageNumberSetting,
			TextRun run, int count) {
		String numberString = null;
		if (pageNumberSetting == null) {
			numberString = String.valueOf(number);
		} else {
			String countType = null;
			if (count < 0) {
				countType = pageNumberSetting.getFormatString();
				count = FieldParser.getNumberingType(countType);
			}
			count = count == -1 ? 0 : count;
			numberString = FieldParser.formatNumber(count, number);
			if (pageNumberSetting.isUseHeadingNumber()) {
				AttrStyleManager attrManager = run.getDocument().getAttributeStyleManager();
				LayoutUnit cell = (LayoutUnit) TextLayout.findNextMark(run);
				if(cell != null){
					BodyComponent body = (BodyComponent) cell.getParent();
					if (body != null && (body.isHeadingNumberEnabled() || forceAdjust)) {
						TextRun firstPage = cell.getPrevious();
						long m = 0;
						while (firstPage != null) {
							if (firstPage.getPageCount() == 3) {
								m = firstPage.getStartOffset(run.getDocument());
								break;
							}
							firstPage = firstPage.getPrevious();
						}
						if (m > 0) {
							numberString = buildHeadingNumber(m - 1, pageNumberSetting,
									attrManager, numberString, run.getDocument(), cell);
						}
					}
				}
			}
		}
		return numberString;
	}

	public static String buildHeadingNumber(long pos, PageNumberSetting setting,
			AttrStyleManager attrManager, String numString, DocumentModel txtModel, TextRun prevRun) {
		int level = setting.getLevel();
		int numberingTypeIndex = BulletUtils.getListIdForStyle(txtModel, level + 1);
		if (numberingTypeIndex < 0) {
			return numString;
		}

		String headingNumber = "";
		// 向前查找对应级别的标题编号
		long start = pos;
		while (start >= 0) {
			DocElement par = txtModel.getParagraph(start);
			if (par == null) {
				break;
			}
			long pos2 = par.getStartOffset(txtModel);
			if (prevRun != null && pos2 > prevRun.getStartOffset(txtModel)) {
				char c = txtModel.getChar(pos2);
				if (c == '\u000f') {
					start = pos2 - 1;
					continue;
				}
			}
			int careNumberingTypeIndex = attrManager.getShowBNIndex(par);
			String styleName5 = attrManager.getStyleName(attrManager.getBasedStyle(par));
			if (careNumberingTypeIndex == numberingTypeIndex
					&& WpObjectConst.HEADINGSTYLEDATA[level].equals(styleName5)) {
				headingNumber = BulletUtils.getBulletLabel(txtModel, attrManager, par, 3);
				if (headingNumber.length() > 0) {
					break;
				}
			}
			start = pos2 - 1;
		}
		// 向后查找对应级别的标题编号
		if (headingNumber.length() <= 0) {
			long cellEnd = txtModel.getAreaEndOffset(pos);
			while (pos < cellEnd) {
				DocElement par = txtModel.getParagraph(pos);
				if (par == null) {
					break;
				}

				TextAttributes attr = par.getAttributes();
				int careNumberingTypeIndex = attrManager.getBNIndex(attr);
				String styleName5 = attrManager.getStyleName(attrManager.getBasedStyle(par));
				if (careNumberingTypeIndex == numberingTypeIndex
						&& WpObjectConst.HEADINGSTYLEDATA[level].equals(styleName5)) {
					headingNumber = BulletUtils.getBulletLabel(txtModel, attrManager, par, 3);
					if (headingNumber.length() > 0) {
						break;
					}
				}
				pos = par.getEndOffset(txtModel);
			}
		}
		if (headingNumber.length() > 0) {
			numString = headingNumber
					.concat(NumberSeparators.VALUES[setting.getSeparatorIndex()])
					.concat(numString);
		}
		return numString;
	}

	public static String getPageNumberText(long pos, String numDef, DocumentModel txtModel) {
		String numString = "";
		WpEditView view = EditOps.getActiveTextPane();
		if (view != null) {
			long offset = pos;
			if (EditOps.isTextBoxOffset(view.getComponentType(), pos)) {
				ShapeObject so = WPShapeUtil.getTextBoxByOffset(view, offset);
				if (so != null
						&& (so.getKind() == 7 || so.getKind() == 1)) {
					offset = WPShapeUtil.getShapeOffset(txtModel, so);
				} else {
					offset = 0;
				}
			}
			LayoutUnit layoutPage = TextLayout.getNodeAt(view, offset);
			int number = 0;
			if (layoutPage != null) {
				if (layoutPage.getRootView().getPageCount() == 46) {
					number = layoutPage.getPageNumber();
				} else {
					number = layoutPage.getNumber();
				}
			}
			numString = String.valueOf(number);
			int count = FieldParser.getNumberingType(numDef);
			if (count != -1) {
				numString = FieldParser.formatNumber(count, number);
			} else {
				DocElement sect = txtModel.getSection(offset);
				if (sect != null) {
					TextAttributes attr = sect.getAttributes();
					AttrStyleManager attrManager = txtModel.getAttributeStyleManager();
					PageNumberSetting numnerSetting = attrManager.getPageNumberSetting(attr);
					if (numnerSetting != null) {
						count = FieldParser.getNumberingType(numnerSetting.getFormatString());
						count = count == -1 ? 0 : count;
						numString = FieldParser.formatNumber(count, number);
						if (numnerSetting.isUseHeadingNumber()) {
							numString = buildHeadingNumber(offset, numnerSetting, attrManager,
									numString, txtModel, layoutPage);
						}
					}
				}
			}
		}
		return numString;
	}
	public static void setForceAdjust(boolean forceAdjust) {
		PageNumberFormatter.forceAdjust = forceAdjust;
	}

}
