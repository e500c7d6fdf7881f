/*
 * Copies list numbering formats from the clipboard binder into the target document's auxiliary
 * sheet when list paragraphs are pasted, then points the pasted paragraphs at the new list entries
 * and recomputes their sequence numbers. For app type 0, paste runs shouldCopyList, which groups
 * the pasted paragraphs by source list id and registers cloned paragraph and per-level character
 * formats through addItem (memoized while the cache is enabled). It then rewrites each paragraph's
 * list index and level, fires an undo edit and calls updateLists with the pasting flag raised.
 * updateLists and updateListNumbers walk paragraphs and get numbers from computeListSequences,
 * which scans backward in the section for an earlier paragraph of the same list level. The cache
 * is shared across calls to shouldCopyList until setCacheEnabled changes it.
 */
package emo.wp.funcs.bullet;

import emo.pg.layout.SlideLayoutUtils;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.table.layout.CellMerge;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentListener;
import emo.text.style2.DocumentModel;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * <p>标题: ListPaster.java</p>
 * <p>描述: 粘贴带列表编号的内容时，复制来源的列表格式并重新计算段落编号。</p>
 */
public class ListPaster extends BulletListHandler implements DocumentListener {
	
	public ListPaster(DocumentModel doc) {
		super(doc, true);
	}

    /**
     * 拷贝列表项的方式进行插入
     * @param doc 文档模型
     * @param id  原文档列表的编号
     * @param cii 粘贴信息对象
     * @param start 插入起始点
     * @param dl    显示层次
     * @return 编号ID
     */
    public static int insertListItem(DocumentModel doc, int id, WPClipItemInfo cii, long start, int dl) {
        // A negative id means there is no source list, so nothing is added to the document and -1
        // is returned.
        if (id < 0) {
            return -1;
        }		
		AuxSheet info = doc.getAuxSheet();
		int bid = cii.getAusSheetID();
		AuxSheet sbnAux = cii.getClipBinder().getSheet(bid);
	    // Clipboard entries for the source id are read from sheet bid, the paragraph format at 52
	    // and the character format at 53 plus a level.
	    Object o = cii.getRootObject(bid, 1, 52, id);
	    ParaFormat srcParaF = (ParaFormat) o;

	    ParaFormat parF = srcParaF;
        // The multi-level check is read from the source format before cloning, and it decides
        // which character level is copied below.
        boolean mulLvl = parF.isFlagSix();
	    // The clone is moved from the clipboard sheet into the document sheet, and indexA is
	    // cleared before registration, as shouldCopyList also does.
	    parF = (ParaFormat) CellOps.cloneCellValue(parF, sbnAux, -1, info, -1, bid);
	    parF.setIndexA(0);
	    int index = BulletListHandler.addItem(doc, parF, null);
	    	
	    CharFormat charF = null;
	    // With the flag set only the level-0 character format exists, so dl is forced to 0.
	    // Otherwise dl picks the source level, e.g. dl = 2 reads entry 55.
	    if (mulLvl) {
	    	charF = (CharFormat) cii.getRootObject(bid, 1, 53, id);
	    	dl = 0;
	    }
	    else {
	    	charF = (CharFormat) cii.getRootObject(bid, 1, 53 + dl, id);
	    }
	    charF = (CharFormat) CellOps.cloneCellValue(charF, sbnAux, -1, info, -1, bid);
	    // The chosen format is stored under 53 for the new index whatever dl was, so a source
	    // level-2 format becomes the new entry's level-0 format.
	    info.modifyCellObject(53, index, charF);

	    //支持撤销恢复，产生撤销事件
	    if (charF != null && doc.getUndoFlag()) {
	    	// The undo edit is recorded only when a character format was found and the document is
	    	// collecting undo events.
	    	doc.fireUndoableEditUpdate(new StyleApplyEdit((BulletListHandler) doc.getHandler(5), index,
                    parF, new CharFormat[]{charF}));
	    }
	    resetListFormat(charF);
		BulletUtils.resetListItem(parF, charF, (byte) dl);
	    return index;
	}

    /**
     * 重置粘贴进来的列表文字格式的部分属性
     * @param charF 列表文字格式，为null时不处理
     */
    public static void resetListFormat(CharFormat charF) {
        // Changes the passed object in place; both callers in this class pass a freshly cloned
        // format, not the clipboard original.
        if (charF != null) {
            charF.setLineStyle((byte) 2);
            charF.setBits((byte) 0);
            charF.setPosition(-1);
            charF.setIndentLeft(0.0F);
        }
    }

    /**
     * 判断列表范围是否相同
     * @param doc 文档信息对象
     * @param sIndex 原列表起始索引
     * @param sLevel 原列表层次
     * @param pIndex 被影响列表起始索引
     * @param pLevel 被影响列表层次
     * @return 范围相同返回true，反之不同返回false
     */
	public static boolean isSameListRange(DocumentModel doc, int sIndex, int sLevel, int pIndex, int pLevel) {
		// Negative levels or a negative pasted index give false before the auxiliary sheet is
		// read.
		if (sLevel < 0 || pIndex < 0 || sLevel < 0 || pLevel < 0) {
			return false;
		}

		// Looks up the character format of each list at its own level; a missing entry on either
		// side means the ranges are not the same.
		Object nc = DocDoorsKit.getData(doc.getAuxSheet(), 53 + sLevel, sIndex);
		Object oc = DocDoorsKit.getData(doc.getAuxSheet(), 53 + pLevel, pIndex);
		if (nc == null || oc == null || sIndex < 0 || pIndex < 0) {
			return false;
		}
		// One index that exists at both levels counts as the same range; different indexes need
		// equal character attributes.
		if (sIndex == pIndex) {
			return true;
		}

		return CharFormat.sameAttributes((CharFormat) nc, (CharFormat) oc);
	}

    /**
     * 判断列表是否属于相同层次
     * @param doc 文档对象
     * @param sIndex 示例列表索引
     * @param sLevel 示例列表层次
     * @param sCharF 示例列表文字信息
     * @param pIndex 粘贴列表索引
     * @param pLevel 粘贴列表层次
     * @param pCharF 粘贴列表文字信息
     * @return 相同层次返回true，反之返回false
     */
    protected static boolean isSameListLevel(DocumentModel doc, int sIndex, int sLevel, CharFormat sCharF,
    		int pIndex, int pLevel, CharFormat pCharF) {
    	// Negative levels, a negative pasted index or a missing format give false.
    	if (sLevel < 0 || pIndex < 0 || sLevel < 0 || pLevel < 0
    			|| sCharF == null || pCharF == null) {
    		return false;
    	}
    	boolean kind = sCharF.getKind() == pCharF.getKind();
        // For the same list only the kind must match; two different lists also need equal bullet
        // characters, e.g. both of one kind with the same chars count as one level.
        if (sIndex != pIndex) {
            if (!kind || !CharFormat.valuesEqual(sCharF.getChars(), pCharF.getChars())) {
            	return false;
            }
        }
    	return kind;
    }
	
    /**
     * 计算新编号序
     * @param parF 文本格式对象
     * @param lInfo 文字格式对象
     * @param bnIndex 编号索引
     * @param bnLevel 编号层次
     * @param anchor 锚点
     * @param pasteLevel 粘贴后的显示层次
     * @param findPos 查找位置
     * @param doc 文档对象
     * @return 编号序
     */
	private static int[] computeListSequences(ParaFormat parF, CharFormat[] lInfo, int bnIndex, byte bnLevel,
			long anchor, int pasteLevel, long findPos,
			DocumentModel doc) {
		
		// Missing inputs, a level beyond the format array, or paste level 0 in content types 8 or
		// 10 give a nine-element all-zero sequence.
		if (parF == null || lInfo == null || bnLevel >= lInfo.length || lInfo[bnLevel] == null 
				|| (pasteLevel == 0 && (doc.getContentType() == 8 || doc.getContentType() == 10))) {
			return new int[9];
		}

		int level = 0;

		// The section start is the lower bound of the backward scan, so numbering never continues
		// across sections.
		long endOffset = doc.getSection(anchor).getStartOffset(doc);
		AttrStyleManager asm = doc.getAttributeStyleManager();
		
		// The scan starts at the paragraph before the anchor's; if the anchor paragraph opens the
		// section, nextID falls below endOffset, the loop does not run and zeros are returned.
		long tmpOffset = doc.getParagraph(anchor).getStartOffset(doc);
		long nextID = endOffset - 1;
		if (tmpOffset > endOffset) {
			nextID = doc.getParagraph(tmpOffset - 1).getStartOffset(doc);
		}
		// 从锚点所在段落的前一段开始，向前逐段查找同一列表的段落
		for (; endOffset <= nextID; nextID = doc.getParagraph(nextID - 1).getStartOffset(doc)) {

			// Paragraphs inside tables are skipped and do not stop the scan.
			if (!CellMerge.isInTable(nextID, doc)) {
				DocElement e = doc.getParagraph(nextID);

				if (e == null) {
					return new int[9];
				}

				int thisIndex = asm.getBNIndex(e);
				long thisLength = e.getLength(doc);

				byte thisLevel = asm.getBNLevel(e);
				Object o = null;
				if (thisLevel >= 0) {
					o = DocDoorsKit.getData(doc.getAuxSheet(), 53 + thisLevel, thisIndex);
				}
				
				CharFormat textF = null;
				if (o != null) {
					textF = (CharFormat) o;
				}
				
				if (isSameListLevel(doc, thisIndex, thisLevel, textF, bnIndex, bnLevel, lInfo[bnLevel])) {
					
					byte prePasteLevel = (byte) asm.getParaLevel(e);
					// Only a matching paragraph at the same paragraph level continues the
					// numbering; one at a shallower level ends the search with zeros, and matching
					// deeper ones are passed over.
					if (prePasteLevel == pasteLevel) {
						int[] preNumber = asm.getParaListSequences(e, prePasteLevel);
						if (preNumber == null) {
							preNumber = new int[9];
						}
						// Cloned so the stored sequence of the earlier paragraph is not changed
						// when the new value is written.
						preNumber = (int[]) preNumber.clone();
						// Example: previous value 3, both formats at level 1, previous length 5:
						// level becomes 3 + 1 = 4, then 5, and the stored value is 5 - 1 = 4, one
						// past the previous number.
						level = preNumber[thisLevel];
						level += textF.getLevel();
						
						if (textF.getLevel() != lInfo[bnLevel].getLevel()) {
							// A paragraph of length 1 does not advance the counter: with the
							// numbers above it yields 3, the same value as before.
							if (thisLength > 1) {
								level++;
								preNumber[bnLevel] = level - lInfo[bnLevel].getLevel();
								return preNumber;
							}
							else {
								preNumber[bnLevel] = level - lInfo[bnLevel].getLevel();
								return preNumber;
							}
						} else if (textF.getLevel() == lInfo[bnLevel].getLevel()) {
							if (thisLength > 1) {
								level++;
								preNumber[bnLevel] = level - lInfo[bnLevel].getLevel();
								return preNumber;
							} else {
								preNumber[bnLevel] = level - lInfo[bnLevel].getLevel();
								return preNumber;
							}
						}
								
					} else if (prePasteLevel < pasteLevel) {
						return new int[9];
					}
				} else if ((byte) asm.getParaLevel(e) <= pasteLevel) {
					break;
				}
			}

			// Stops once the paragraph just checked begins at or before the section start.
			if (nextID <= endOffset) {
				break;
			}

		}
		return new int[9];
	}
    
//  刷新列表的编号
    public static void updateListNumbers(DocumentModel doc, long pos, long endOffset) {

        AttrStyleManager s = doc.getAttributeStyleManager();
        DocElement s1 = doc.getParagraph(pos);

        AuxSheet n = doc.getAuxSheet();
        if (s1 != null) {
            // The first pass handles the paragraph containing pos; later paragraphs start at the
            // previous end, and the walk stops once an end reaches endOffset.
            for (long thisStart = endOffset; thisStart <= endOffset && s1 != null; thisStart = s1.getEndOffset(doc),
                    s1 = (thisStart >= endOffset) ? null : doc.getParagraph(thisStart)) {
                byte level;
                int bnIndex = s.getBNIndex(s1);
                if (bnIndex < 0) {
                    level = -1;
                } else {
                    level = s.getBNLevel(s1);
                }
                
                int[] noNumber = null;
                // Paragraphs outside a list or whose paragraph format is missing get a null
                // sequence passed to setBulletAttrs with their level.
                if (level >= 0 && bnIndex >= 0) {
                    Object parS = DocDoorsKit.getData(n, 52, bnIndex);
                    if (parS != null) {
                        ParaFormat parF = (ParaFormat) parS;
                        CharFormat[] charF = null;
                        // The format array has one slot for a multi-level format and nine
                        // otherwise; empty entries stay null.
                        charF = new CharFormat[parF.isFlagSix() ? 1 : 9];
                        for (int k = 0; k < charF.length; k++) {
                            Object charS = DocDoorsKit.getData(n, 53 + k, bnIndex);
                            if (charS != null) {
                                charF[k] = (CharFormat) charS;
                            }
                        }                        
                        
                        noNumber = computeListSequences(parF, charF, bnIndex, level, s1.getStartOffset(doc),
                                s.getParaLevel(s1), pos, doc);
                    }
                }
                BulletUtils.setBulletAttrs(s1, noNumber, level);
            }
            s.resetAttrMemory();
        }
    }

	/**
	 * 列表粘贴的处理
	 * @param doc 文档对象
	 * @param pos 插入起始位置
	 * @param len 粘贴的长度
	 * @param cii 粘贴动作信息对象
	 */
	public void shouldCopyList(DocumentModel doc,long pos,long len,WPClipItemInfo cii){
		
		int[] bnIds = cii.listIndex;
		AuxSheet info = doc.getAuxSheet();
		AuxSheet sbnAux = null;

		int[][] rootsInfo = cii.getListRoots();
		// Nothing is copied when the clipboard carries no list roots or ids, or while clipboard
		// attributes are in use for slide layout.
		if(rootsInfo == null || bnIds == null || SlideLayoutUtils.useClipAttrs){
			return;
		}
		
		int sPos =0;
		int ePos = rootsInfo.length;				
		// Row j of rootsInfo pairs with bnIds[j], so only as many lists as the shorter array holds
		// are processed.
		int number = (bnIds.length > ePos)?ePos:bnIds.length;
		if(number == 0){
			return;
		}
		
		// The source sheet comes from the first root row and is used for every clone below.
		sbnAux = cii.getClipBinder().getSheet(rootsInfo[sPos][2]);		
		if(sbnAux == null){
			return;
		}

		ArrayList lst = new ArrayList();
		ArrayList<Integer> changedAttributes = new ArrayList<>();
		long endOffset = pos+len;
		long anchor = pos;
		
//		1.收集粘贴范围内的段落
		while(anchor < endOffset){
			DocElement e = doc.getParagraph(anchor);
			anchor = e.getEndOffset(doc);
			lst.add(e);
		}
		
//		2.遍历文档粘贴源；如果是段落编号，则将段落选出_________________________________________________________________________________________
		DocElement[] paraArray = (DocElement[]) lst.toArray(new DocElement[0]);
		lst.clear();
		if(paraArray == null){
			return;
		}

		AttrStyleManager ms = doc.getAttributeStyleManager();
		
		for (int j = 0; j < number; j++) {
			for (int i = 0; i < paraArray.length; i++) {
				// Pasted paragraphs still carry the clipboard list ids here, which is how they are
				// matched to bnIds[j].
				if (ms.getBNIndex(paraArray[i]) == bnIds[j]) {
					lst.add(paraArray[i]);
				}
			}
			if (lst.size() < 1) {
				continue;
			}
			DocElement[] listParas = (DocElement[]) lst.toArray(new DocElement[0]);
			lst.clear();
			
//			3.粘贴特定段落范围属性___________________________________________________________________________________________________________	
			ParaFormat fm = (ParaFormat) cii.getRootObject(rootsInfo[j][2],rootsInfo[j][0],rootsInfo[j][3],rootsInfo[j][4]);							
			int modsCount = 9;
			if (fm.isFlagSix()) {
				modsCount = 1;
			}		
			// Levels that no pasted paragraph of this list uses are skipped, so only used levels
			// get a new entry.
			for (int level = 0; level < modsCount; level++) {
				boolean go = false;
				for (int i = 0; i < listParas.length; i++) {
					if (ms.getBNLevel(listParas[i]) == level) {
						go = true;
						break;
					}
				}
				if (!go) {
					continue;
				}
				
				ParaFormat n = (ParaFormat) CellOps.cloneCellValue(fm, sbnAux, -1, info, -1, rootsInfo[j][2]);									
					n.setObjectId(-1);
					n.setFlagFive(false);
					// The character format for a level sits at the root's column 3 plus 1 plus the
					// level, e.g. level 2 reads column 3 plus 3.
					CharFormat charF = (CharFormat) CellOps.cloneCellValue(cii.getRootObject(rootsInfo[j][2],
							rootsInfo[j][0], rootsInfo[j][3] + 1 + level, rootsInfo[j][4]), sbnAux, -1, info, -1,
							rootsInfo[j][2]);
					resetListFormat(charF);
					BulletUtils.resetListItem(n, charF, (byte) level);
					
					int avoid = 0;
					// The key uses the clone's indexA before it is cleared, e.g. "3_1"; a cache
					// hit reuses the index registered earlier instead of adding a duplicate list.
					String key = String.valueOf(n.getIndexA()) + "_" + level;
					if (cacheEnabled && cache.containsKey(key)) {
						avoid = ((Integer) cache.get(key)).intValue();
					} else {
						n.setIndexA(0);
						avoid = BulletListHandler.addItem(doc, n, new CharFormat[] { charF });
						
						if(cacheEnabled){
							cache.put(key, new Integer(avoid));
						}
					}
					
//					4.修改段落特定属性___________________________________________________________________________________________________________	
					if (!changedAttributes.contains(avoid)) {
						changedAttributes.add(Integer.valueOf(avoid));
					}
					
					for (int i = 0; i < listParas.length; i++) {
						// Every paragraph at this level is moved to the new index at level 0, so
						// each used source level becomes its own level-0 list; the attribute id is
						// replaced only when it changed.
						if (ms.getBNLevel(listParas[i]) == level){
		                   AttributeArraySet tmp = new AttributeArraySet();
		                   ms.setBNIndex(tmp, avoid);
		                   ms.setBNLevel(tmp, (byte) 0);
		                   int old = listParas[i].getAttrsID();
	                       int v = ms.addAttrToElement(listParas[i], null, tmp);
	                       if (old != v)
	                    	  listParas[i].setAttrsID(v, doc);
	                    					
						}
					}					
					ms.resetAttrMemory();
			}
		}

//		为实现撤销恢复的需要，需要放入编辑队列
		long[] tmpPos = new long[] { pos };
		// The undo edit records the changed list indexes and the paste start.
		if (changedAttributes != null && doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new AttrChangeEdit(this, tmpPos, changedAttributes,
                    (byte) 2, false, false));
		}
		
//		5.更新文档列表
		pasting = true;
		updateLists(changedAttributes, false, tmpPos, false);
		pasting = false;
	}

	/**
	 * Maps an indexA and level key to a list index created by addItem; it exists only while
	 * caching is enabled.
	 */
	private boolean cacheEnabled;
	private Hashtable cache;

	@Override
	public void updateLists(ArrayList<Integer> repets, boolean placeholder, long[] points, boolean ifNumber) {
        DocElement s3;
		
		// No points, or no paragraph at the first point, means nothing to renumber.
		if(points == null || document.getParagraph(points[0]) == null){
			return;
		}
		
        int thisPos;
        long[] pos = dedupRanges(document, points);

        byte level = -1;

        // 只有需要通知且不在保持编号状态时才发出变化事件
        boolean notify = ifNumber && !keepNumbering;

        // Only the call that raised applying clears it in the finally block, so a nested call
        // leaves an outer call's flag set.
        boolean asyn = !applying;
        if(asyn){
        	applying = true;
        }
        try {
            for (int i = 0; i < pos.length; i++) {
                long thisFirstStart = pos[i];
                // Each point is renumbered to the end of its area, and the area start is passed as
                // the search anchor.
                long frPos = document.getAreaStartOffset(thisFirstStart);
                long segEnd = document.getAreaEndOffset(pos[i]);
                long thisStart = -1;
                boolean doSearchMax = true;
                while (thisFirstStart < segEnd && (s3 = document.getParagraph(thisFirstStart)) != null) {
                    // The first paragraph's start is aligned once, so a point in the middle of a
                    // paragraph begins at that paragraph.
                    if(doSearchMax){
                        thisFirstStart = s3.getStartOffset(document);
                        doSearchMax = false;
                    }
                	
                    long matchPos = s3.getEndOffset(document);
                    thisPos = styleManager.getBNIndex(s3);
                    if (thisPos < 0) {
                        level = -1;
                    } else {
                        level = styleManager.getBNLevel(s3);
                    }
                    if (level >= 0) {
                        if (thisPos < 0) {
                            thisFirstStart = matchPos;
                            continue;
                        }
                        Object s1 = DocDoorsKit.getData(document.getAuxSheet(), 52, thisPos);
                        if (s1 != null) {
                            ParaFormat s2 = (ParaFormat) s1;
                            CharFormat[] charF = null;
                            charF = new CharFormat[s2.isFlagSix() ? 1 : 9];
                            for (int k = 0; k < charF.length; k++) {
                                Object charS = DocDoorsKit.getData(document.getAuxSheet(), 53 + k, thisPos);
                                if (charS != null) {
                                    charF[k] = (CharFormat) charS;
                                }
                            }

                            // Levels beyond the array, missing formats, and kinds 23 or -1 are not
                            // renumbered.
                            if ((level < charF.length) && (charF[level] != null)
                                    && charF[level].getKind() != 23
                                    && charF[level].getKind() != -1) {
                                int[] myNumber = findSequence(s2, charF, thisPos, level, thisFirstStart,
                                        styleManager.getParaLevel(s3), frPos, 1);
                                BulletUtils.setBulletAttrs(s3, myNumber, level);
                                // thisStart keeps the end of the last renumbered paragraph, which
                                // bounds the change event below.
                                thisStart = matchPos;
                            }
                        }
                        thisFirstStart = matchPos;
                    } else {
                        thisFirstStart = matchPos;
                        continue;
                    }
                }
                styleManager.resetAttrMemory();
                
                // An event is fired only if at least one paragraph in this range was renumbered.
                if (thisStart != -1 && notify) {
                    WPDocument.DefaultModelEvent event = ((WPDocument) document).new DefaultModelEvent(document,
                    		 pos[i], thisStart - pos[i], 4, 131072);
                    ((WPDocument) document).fireChangedUpdate(event);
                }
            }
        } finally{
        	if(asyn){
        		applying = false;
        	}
        }
	}

	@Override
	public int[] findSequence(ParaFormat myParaF, CharFormat[] myCharF, int myIndex, byte level,
			long jumpPoint, int lValue, long anchor, int pastelvl) {
		
		// jumpPoint becomes the anchor and lValue the paste level for the backward scan in this
		// document.
		return computeListSequences(myParaF, myCharF, myIndex, level, jumpPoint, 
				lValue, anchor, document);
	}
	
	public void setCacheEnabled(boolean b){
		cacheEnabled = b;
		// Enabling creates a cache or empties the existing one, so each enable starts empty;
		// disabling empties and drops it.
		if(cacheEnabled){
			if(cache == null){
				cache = new Hashtable();
        	}
        	else {
        		cache.clear();
        	}
        }
        else if(cache != null) {
        	cache.clear(); 
            cache = null;
        }
	}
	
	@Override
	public void paste(DocumentModel doc, long pos, long len, WPClipItemInfo cii){
		// App type 0 goes through list copying; every other type uses the superclass paste.
		if (cii.getApptype() == 0) {
			this.shouldCopyList(doc, pos, len, cii);
		}
		else {
			super.paste(doc, pos, len, cii);
		}
	}
}
