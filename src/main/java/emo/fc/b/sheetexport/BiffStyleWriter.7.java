package emo.fc.b.sheetexport;

import com.android.java.awt.Color;
import emo.ebeans.Theme;
import app.fc.BiffElement;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.ole.CompoundFileWriter;
import emo.fc.drawing.SheetObjectUtil;
import emo.sheet.SheetData2;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.font.CellFont;
import emo.wp.model.AttrStyleManager;
import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import unnamed.IntIndexMap;

public class BiffStyleWriter implements BiffElement {

	protected static String defaultFontName; 
	
	private Color[] palette;
	private int customColorCount;
	private Vector<Object> attrRecords;      // FONT 记录
	private int attrCount, xfCount;
	private Vector<String> numberFormats;    // FORMAT
	private IntList formatTable;
	private Vector<int[]> xfRecords;         // 用来记录样式
	private AttrSet styleTable;
	private AttrSet attrCache;
	private IntList solverSheetIds;
	private Hashtable<Integer, Vector<Name>> nameRecords;
	private AuxSheet auxSheet;
	private WorkBook book;
	private SheetData2 sheetLib;
	private Sheet targetSheet;
	private Vector<Sheet> sheets;
	private BiffRecordWriter out;
	private long[] bofs;
	private FormulaTokenWriter fw;
	private IntList filterSheet;
	private CompoundFileWriter cfw;
	private DocumentModel docModel;
	
	// 规划求解数据的位置 -> solverNameOf 使用的编号
    private int toSolverIndex(int r) {
		int a=18;
		
		switch (r) {
		case 0:
			a=10;
			break;
		case 1:
			break;
		case 2:
			a=19;
			break;
		case 3:
			a=0;
			break;
		case 4:
			a=16;
			break;
		case 5:
			a=4;
			break;
		case 6:
			a=11;
			break;
		case 7:
			a=17;
			break;
		case 8:
			a=1;
			break;
		case 9:
			a=6;
			break;
		case 10:
			a=14;
			break;
		case 11:
			a=7;
			break;
		case 12:
			a=15;
			break;
		case 13:
			a=3;
			break;
		case 14:
			a=2;
			break;
		case 15:
			a=9;
			break;
		default:
			// Positions from 16 onward cycle through lhs (5), rel (12) and rhs (13) by position
			// mod 3. Only negative positions give -1.
			if (r>=16 && (r-16)%3==0) {
				a=5;
			} else if (r>=17 && (r-17)%3==0) {
				a=12;
			} else if (r>=18 && (r-18)%3==0) {
				a=13;
			} else {
				a=-1;
			}
			break;
		}
		return a;
	}
	private int[] bytes7=new int[7];
	private IntIndexMap intIndex=new IntIndexMap();
	private LibSet libSet;  
	private int[] windowRecord=new int[9];
	
	
	private void writeBorders(int cellId, int start) throws IOException {
		Object obj;
		int flag, width, color;
		byte[] type=new byte[]{3, 1, 2, 0};
		for (int i=0; i<4; i++) {
			// Starts 1 and 4 skip edges 1 and 3; starts 2 and 8 skip edges 2 and 3.
			if ((start==1 || start==4) && (i==1 || i==3)) continue;
			if ((start==2 || start==8) && (i==2 || i==3)) continue;
			obj=auxSheet.getCellObjectForFC(cellId, i+13);
			if (obj==null) {
				// With start 0 only the first edge is looked at, whether it is present or not.
				if (start==0) break;
				continue;
			}
			flag=(Integer)obj;
			// Values below 250 are not row references into auxSheet and are skipped.
			if (flag<250) continue;
			obj=auxSheet.getCellObjectForFC(flag, 2);    // 边框样式
			width=obj!=null ? (Integer) obj : 0;
			obj=auxSheet.getCellObjectForFC(flag, 3);    // 边框颜色
			color=obj!=null ? (Integer) obj : 0;
			if (auxSheet.getCellObjectForFC(flag, 4) instanceof BasicRange[]) {
				obj=auxSheet.getCellObjectForFC(flag, 4);    // 这边框涉及的区域
				out.writeMergeCells(width, color, (byte)type[i], (BasicRange[]) obj);
			}
			if (start==0) break;
		}
	}

	private void writeNames(RecordWriter out) throws IOException {
		Vector vector=null;  // 名称
        // Keys are the solver codes 0-19, so names are written grouped by code in ascending order
        // rather than by sheet.
        for (int i=0; i<20; i++) {
			vector=nameRecords.get(i);
			if (vector!=null) {
				int size=vector.size();
				for (int j=0; j<size; j++) {
					out.write((Name)vector.get(j));  // 写名称
				}
			}
		}
        if (vector!=null) vector.clear();
        if (nameRecords!=null) {
        	nameRecords.clear();
        	// Nulled after writing, so writeSolverNames must rebuild the table before another
        	// call.
        	nameRecords=null;
        }
	}
	
	private byte toScriptCode(int scriptType) {
        byte code=0;
		switch (scriptType) {
		case 7: case 8:
			code=1;
			break;
		case 9: case 10:
			code=2;
			break;
		case 11: case 12:
			code=3;
			break;
		}
		return code;
	}

	private void collectCellAttrs() {
		int size=sheetLib.columnCount(268435484);
		if (size==0) {
			attrCache=new AttrSet();
			return;
		}
		// Sized for all size ids; ids run from 1 to size inclusive.
		int capacity=size*4/3+1;
		attrCache=new AttrSet(capacity);
		for (int i=1; i<=size; i++) {
			if (sheetLib.cellArray(268435484, i)!=null) {
				DCellAttr dAttr = libSet.getViewAttribute(i);
				if (dAttr!=null) {
					attrCache.put(i, dAttr);
				}
			}
		}
	}

	private boolean isSymbolFont(String fontName) {
		return "Symbol".equalsIgnoreCase(fontName)
				|| "Wingdings".equalsIgnoreCase(fontName)
				|| "Wingdings 2".equalsIgnoreCase(fontName)
				|| "Wingdings 3".equalsIgnoreCase(fontName)
				|| "Webdings".equalsIgnoreCase(fontName)
				|| "Bookshelf Symbol 7".equalsIgnoreCase(fontName)
				|| "MS Outlook".equalsIgnoreCase(fontName);
	}

	private String loadJapaneseFormat() {
		String japanDate=null;
		try {
			// A missing bundle or key is printed and yields null.
			ResourceBundle bundle=ResourceBundle.getBundle("emo/resource/international/fc/NumberFormat");
			japanDate=bundle.getString("FORJAP_0");
		} catch (java.util.MissingResourceException e) {
			SheetObjectUtil.printError(e);
		}
		return japanDate;
	}

	private void collectSolverNames(int nSheetCount) {
		for (int i=0; i<nSheetCount; i++) {
			Sheet sheet=sheets.elementAt(i);
			if (sheet==null) continue;
			AuxSheet attr=sheet.getAuxSheet();
			int[] is=(int[]) attr.getCellObjectForFC(210, 9);
			if ((is!=null && is.length>0) || sheet.getAdvancedFilter()!=null) {
				if (is!=null) {
					if (sheet.getAuxSheet().getCellObjectForFC(is[0], 0)==null) continue;
				}
				if (filterSheet==null) {
					filterSheet=new IntList(5);
				}
				filterSheet.add(sheet.getID());    
				// Pushes one null stringTable entry for each filter sheet.
				fw.stringTable.addElement((Object)null);  
			}
			if (attr.getCellObjectForFC(210, 5)!=null) {   // 规划求解
				if (solverSheetIds==null) {
					solverSheetIds=new IntList();
				}
				solverSheetIds.add(sheet.getID());       // 装有规划求解的sheet id
				NameContext.setNamesIndex(book.getNamesIndex(book.getNamePath(), book.getOnlyName(), sheet.getName(), sheet.getName()), book);
			}
		}
		Vector<Name> names=book.getNamedVector();
		if (names!=null) {
			// Clears the names index set for the last solver sheet above before workbook names are
			// converted.
			NameContext.setNamesIndex(-1, book);
			int size=names.size();
			for (int i=0; i<size; i++) {
				Name name=names.get(i);
				if (name==null) continue;
				String refStr=name.getRangeName();
				if (refStr==null || refStr.length()<=0) continue;
				// Every range name enters stringTable before any stack is converted in the second
				// pass. Both passes skip the same names.
				fw.stringTable.addElement(refStr);
			}
			for (int i=0; i<size; i++) {
				Name name=names.get(i);
				if (name==null) continue;
				String rangeStr=name.getRangeName();
				if (rangeStr==null || rangeStr.length()<=0) continue;
				byte[] stack=name.getStack();
				if (stack!=null) {
					fw.convertFormula(stack, true);
				}
			}
		}
	}

	private boolean isBuiltinDbName(String strName) {
		if ("Extract".equalsIgnoreCase(strName)
				|| "DataBase".equalsIgnoreCase(strName)
				|| "Criteria".equalsIgnoreCase(strName)) {
			return true;
		}
		return false;
	}

	private final byte underlineCode(int underline) {
		// -1 and 0 mean none, 3 gives 2, and any other type gives 1.
		return (byte)(underline==-1 || underline==0 ? 0 : (underline==3 ? 2 : 1));
	}

	private void writeSolverNames() {
		Name name;
		Object[] objs;
		int c, n=0;
		byte[] result;
		String solStr;
		byte[] modifyStack;
		Formula formula;
		// solverSheetIds must be non-null here, so this runs only after collectSolverNames found a
		// solver sheet.
		int status, size=solverSheetIds.size();
		if (size>0) {
			objs=new Object[size];
			nameRecords=new Hashtable<Integer, Vector<Name>>();
			for (int i=0; i<size; i++) {
				int id=solverSheetIds.get(i);
				Sheet sheet=book.getSheet(id);
				AuxSheet auxSheet=sheet.getAuxSheet();
				Object[] solverObj = null;
				status = ((int[]) auxSheet.getCellObjectForFC(210, 5))[0];          // 规划求解数据所在的行
				solverObj=auxSheet.getSingleRowObjectForFC(status);
				// Names carry the 1-based sheet index, not the sheet id.
				int sheetID = book.getSheetIndex(id) + 1;
				for (int j=0; j<9; j++) {
					if (solverObj[j]!=null) {
						c = toSolverIndex(j);
						Vector<Name> names=nameRecords.get(c);
						if (names==null) names=new Vector<Name>();
						name=new Name();
						solStr=solverNameOf(c);
						name.setNameOnly(solStr);
						name.setSheetID(sheetID);
						if (j==0 || j==3) {
							formula=((Formula)solverObj[j]);
							modifyStack=formula.getStack();
							modifyStack=buildSheetFormulaStack(modifyStack, id);
							result=fw.convertFormula(modifyStack, true);
						} else if (j==2 || j==8 || j==6 || j==7) {
							result=new byte[9];      // 双精度
							result[0] = 31;          // double value
							// Position 7 is divided by 100 before writing, so 5 becomes 0.05. The
							// double follows token 31 as 8 little-endian bytes.
							long lInt=Double.doubleToLongBits(j==7 ? (Double) solverObj[j]/100 : (Double) solverObj[j]);
							for (int k=0; k<8; k++) {
								result[k+1] = (byte)(lInt>>>(k*8));
							}
						} else {
							result=new byte[3];         // 整数
							result[0] = 30;         // int
							// Integers follow token 30 as two little-endian bytes, so only the low
							// 16 bits survive.
							int num=Integer.parseInt(solverObj[j].toString());
							if (j==1) {
								result[1]=(byte) (num+1);
							} else {
								result[1]=(byte) (num);
							}
							result[2]=(byte) (num>>>8);
						}
						name.setStack(result);
						names.add(name);
						nameRecords.put(c, names);
					}
				}
				// solverObj[9] 的低 7 位是 7 个开关选项
				int num=Integer.parseInt(solverObj[9].toString());
				for (int j=0; j<7; j++) {
					result=new byte[] {30, 0, 0}; // int
					c=toSolverIndex(9+j);
					Vector<Name> names=nameRecords.get(c);
					if (names==null) names=new Vector<Name>();
					int t=1<<j;
					// For codes 6, 7, 14 and 15 a set bit is written as 1 and a clear bit as 2;
					// all other codes use the reverse. For example, num=5 gives solver_lin=1,
					// solver_neg=2 and solver_scl=1.
					if ((num&t)==0) {
						result[1]=(byte)((c==6 || c==7 || c==14 || c==15) ? 2 : 1);
					} else {
						result[1]=(byte)((c==6 || c==7 || c==14 || c==15) ? 1 : 2);
					}
					result[2]=0;
					name=new Name();
					name.setNameOnly(solverNameOf(c));
					name.setSheetID(sheetID);
					name.setStack(result);
					names.add(name);
					nameRecords.put(c, names);
				}
				// Entries from 16 onward come in threes per constraint (lhs formula, relation, rhs
				// formula). A length of 22 gives n=6, so solver_num is 2.
				n=solverObj.length-16;
				Vector<Name> sol=nameRecords.get(8);
				if (sol==null) sol=new Vector<Name>();
				result=new byte[3];      
				result[0] = 30;             // int
				result[1] = (byte) (n/3);
				result[2] = 0;
				name=new Name();
				name.setStack(result);
				name.setNameOnly("solver_num");
				name.setSheetID(sheetID);
				sol.add(name);
				nameRecords.put(8, sol);
				// 开始写第 16 开始的数据
				if (n>0) {
					for (int j=0; j<n; j++) {
						// A gap ends the list early. The solver_num just added for this sheet is
						// replaced with the number of whole triples before the gap; for example, a
						// gap at j=4 gives 1.
						if (solverObj[j+16]==null) {
							Vector<Name> solNum=nameRecords.get(8);
							Name sname=solNum.remove(solNum.size()-1);
							sname.setStack(new byte[]{30, (byte) (j/3), 0});
							solNum.add(sname);
							nameRecords.put(8, solNum);
							break;
						}
						c=toSolverIndex(j+16);
						Vector<Name> names=nameRecords.get(c);
						if (names==null) names=new Vector<Name>();
						name=new Name();
						// The suffix is the 1-based constraint number; for example, j=4 gives
						// "solver_rel2".
						name.setNameOnly(solverNameOf(c)+(j/3+1));
						name.setSheetID(sheetID);
						// Equivalent to j%3==1, the relation slot. It is stored plus one, like
						// position 1.
						if ((j+2)%3==0) {
							result=new byte[3];
							result[0] = 30;        // int
							int num1=Integer.parseInt(solverObj[j+16].toString())+1;
							result[1]=(byte) num1;
							result[2]=(byte) (num1>>>8);
						} else {
							formula=((Formula)solverObj[j+16]);
							modifyStack=formula.getStack();
							modifyStack=buildSheetFormulaStack(modifyStack, id);
							result=fw.convertFormula(modifyStack, true);
						}
						name.setStack(result);
						name.setSheetID(sheetID);
						names.add(name);
						nameRecords.put(c, names);
					}
				}
			}
			solverSheetIds.clear();
			solverSheetIds=null;
		}
	}

	private int getSolverFlags() throws IOException {
		int flag, result;
		Object obj=auxSheet.getCellObjectForFC(201, 10);
		if (obj==null) {
			result=-1;
		} else {
			if (obj instanceof Long) {
				out.writeSheetRange(18, 1);
				flag=(int) ((Long) obj>>32);
				// Tests that every bit from 14 upward is zero, which is not the same as the
				// single-bit tests below.
				if ((flag>>>14)==0) out.writeSheetRange(221, 1);
				if ((flag>>>13)==0) out.writeSheetRange(99, 1);
			} else {
				flag=(Integer) obj;
			}
			// Bits 2-9 stay in place, bits 10-12 move up one, bit 0 moves to bit 10 and bit 1 to
			// bit 14. Bits 13 and 14 are folded into bits 0 and 1 below. For example, flag 0x1
			// gives 0x400.
			result=flag&(0x3FC)|((flag&(0x1C00))<<1)|((flag&(0x1))<<10)|((flag&(0x2))<<13);
			if (((flag>>>14)&1)==1) result|=2;
			if (((flag>>>13)&1)==1) result|=1;
		}
		return result;
	}

	/**
	 * This is the reverse of toSolverIndex's codes 0-19. Any other code gives null.
	 */
	private String solverNameOf(int c) {
		return c==10 ? "solver_opt" : (c==18 ? "solver_typ" : (c==19 ? "solver_val" : (c==0 ? "solver_adj" : (c==16 ? "solver_tim" : (c==4 ? "solver_itr"
				: (c==11 ? "solver_pre" : (c==17 ? "solver_tol" : (c==1 ? "solver_cvg" : (c==6 ? "solver_lin" : (c==7 ? "solver_scl" : (c==14 ? "solver_neg"
				: (c==15 ? "solver_sho" : (c==3 ? "solver_est" : (c==2 ? "solver_drv" : (c==9 ? "solver_nwt" : (c==8 ? "solver_num" : (c==5 ? "solver_lhs" 
				: (c==12 ? "solver_rel" : (c==13 ? "solver_rhs" : null)))))))))))))))))));
	}

	private void writeSolverRanges() throws IOException {
		byte[] stack;
		Object[] objs=auxSheet.getRowObject(214);
		if (objs!=null) {
			int len=objs.length;
			for (int i=0; i<len; i++) {
				if (objs[i]!=null) {
					IntList list=new IntList();
					Name name=(Name) objs[i];
					stack=name.getStack();
					int size=stack.length;
					// 每次前进两个字节
					for (int j=4; j<size; j+=2) {
						if (stack[j]==18) {
							j++;
							if (stack[j]==15) {
								// Each reference adds four values. A single-cell reference repeats
								// its pair below so it reads as a one-cell area.
								int t=(stack[j+1]<<16)|stack[j+2];
								byte b=stack[j+3];
								list.append(t);
								list.append((stack[j+4]<<16)|stack[j+5]);
								list.append(b);
								list.append(stack[j+6]);
								j=j+6;
								continue;
							}
						}
						if (stack[j]==17) {
							j++;
							if (stack[j]==3) {
								int t=(stack[j+1]<<16)|stack[j+2];
								byte b=stack[j+3];
								list.append(t);
								list.append(t);
								list.append(b);
								list.append(b);
								j=j+3;
								continue;
							}
						}
					}
					out.writeObjectGroup(name.getName(), list.toArray());
					list.clear();
				}
			}
		}
	}

	public int findColorIndex(int rgb) {
		rgb&=0xffffff;
		int index=-1;
		// Entries 24-39 of palette answer as colour index i+8 (32-47). They are searched before
		// the default and custom ranges. Only the low 24 bits are compared, so alpha is ignored.
		for (int i=24; i<40; i++) {
			if ((palette[i].getRGB()&0xffffff)==rgb) {
				index=8+i;
				break;
			}
		}
		if (index==-1) {
			for (int i=8; i<customColorCount; i++) {
				if ((BiffUtil.defaultPalette[i].getRGB()&0xffffff)==rgb) {
					index=i;
					break;
				}
			}
		}
		if (index==-1) {
			for (int i=customColorCount+1; i<64; i++) {
				Color c=palette[i-8];
				if (c!=null && (c.getRGB()&0xffffff)==rgb) {
					index=i;
					break;
				}
			}
		}
		if (index==-1) {
			// With fewer than 8 custom slots, slot 63 is overwritten every time, so only the last
			// unmatched colour keeps it.
			if (customColorCount<8) {
				palette[63-8]=new Color(rgb&0xffffff);
				return 63;
			} else {
				palette[customColorCount-8]=new Color(rgb&0xffffff);
				index=customColorCount;
				// 跳过已占用的位置
				for (customColorCount--; customColorCount>7; customColorCount--) {
					if (palette[customColorCount-8]==null) {
						break;
					}
				}
			}
		} else {
			if (palette[index-8]==null) {
				palette[index-8]=new Color(rgb&0xffffff);
			}
		}
		return index;
	}

	protected int getXfIndex(int id, int attrId) {
		int index;
		if (attrId==-2) {
			index=15;
		} else {
			// A stored index of 0 or less counts as a miss and is recomputed. attrId -2 always
			// maps to 15 and is never cached.
			index=intIndex.get(id+attrId*10);
			if (index<=0) {
				index=getXfIndexForAttr(id, (Object)null, attrId);
				intIndex.put(id+attrId*10, index);
			}
		}
		return index;
	}

	protected int getXfIndexForAttr(int cell, Object id, int attrId) {
		int index;
		if (attrId==-2) {
			index=15;
		} else {
			DCellAttr dAttr=(DCellAttr)attrCache.get(attrId);
			if (dAttr==null) {
				// Attribute ids with no cached DCellAttr all share index 21.
				index=21;
			} else {
				int c, format=0;
				if (dAttr.hasNumber) {
					String style=dAttr.numberFormat;
					if (style!=null) {
						if (!"General".equalsIgnoreCase(style)) {
							int numberIndex=dAttr.numberIndex;
							format=findDeferredName(style, numberIndex);
							if (format==-1) {
								// Custom formats are numbered from 176, so the third new one gets
								// 178. formatTable keeps numberIndex at the same position as
								// numberFormats.
								format=numberFormats.size()+176;
								numberFormats.addElement(style);
								formatTable.add(numberIndex);
							}
						}
					}
				}
				// The index a new font would get is taken before attrCount grows. Font indices
				// start at 7.
				int fontCount=attrCount+7;
				writeFont(cell, id, dAttr);
				
				c=findRecord(attrRecords, null, bytes7);
				if (c==-1) {
					// bytes7 and windowRecord are reused buffers. Stored copies are cloned so
					// later calls cannot alter them.
					attrRecords.addElement(bytes7.clone());
					attrCount++;
					c=fontCount;
				}
				
				// XF indices for new records start at 21.
				int cellStyleCount=xfCount+21;
				boolean loadFrom = loadXfFrom(attrId, c, format);
				if (!loadFrom) {
					buildXf(dAttr, c, format);
					styleTable.put(attrId, windowRecord.clone());
				}
                c=findIntRecord(xfRecords, windowRecord);
                if (c==-1) {
                	xfRecords.add(windowRecord.clone());
					xfCount++;
					c=cellStyleCount;
                }
                index=c;
			}
		}
		return index;
	}

	public int addFontRecord(CellFont font, int type) {
		int bof=7;
		if (font!=null) {
			int fontCount=attrCount+7;
			String s=font.getFontName(), ws=font.getAsianFontName();
			String fontName;
			if (Theme.secondaryFontName.equalsIgnoreCase(ws)) {
				fontName=s;
			} else if (Theme.primaryFontName.equalsIgnoreCase(s)) {
				fontName=ws;
			} else {
				fontName=s;
			}
			// When only one of the two names is present and none was chosen, the present one is
			// used.
			if (fontName==null && (s==null || ws==null)) {
				if (s==null) fontName=ws;
				if (ws==null) fontName=s;
			}
			byte[] bts=buildFontRecord(fontName);
			// Size is stored in twentieths of a point, so 11 pt becomes 220.
			FormatUtils.writeLongLE(bts, (int) (20*font.getSize()), 0, 2);  // 字体大小
			byte flag=font.getStyle();
			int style=0;
			if ((flag&2)!=0) style|=2; // 斜体
			if (font.getStrikeType()!=0 || font.getDoubleStrikeType()!=0) style|=8;     // 删除线
			FormatUtils.writeLongLE(bts, style, 2, 2);  
			Color color=font.getColor();
			if (color==null) color=ShareObject.BLACK;
			FormatUtils.writeLongLE(bts, findColorIndex(color.getRGB()), 4, 2);  
			FormatUtils.writeLongLE(bts, (flag&1)!=0 ? 700 : 400, 6, 2);  // 粗体
			int script=0;
			if (font.getSuperscript()==2) script=1;
			else if (font.getSubscript()==2) script=2;
			FormatUtils.writeLongLE(bts, script, 8, 2);  // 上下标
			FormatUtils.writeLongLE(bts, underlineCode(font.getUnderlineType()), 10, 1);  // UNDERLINE
			if (type==1) {
				// Sets bit 0 of the low byte of the style field, which also holds italic (2) and
				// strike (8).
				bts[2]=(byte) (bts[2]|1);  //默认字体
			}
			int ix=findRecord(attrRecords, bts, null);
			if (ix==-1) {
				attrRecords.add(bts);
				attrCount++;
				ix=fontCount;
			}
			bof=ix;
		}
		return bof;
	}

	public int addStyleFont(TextAttributes attrSet, AttrStyleManager manager, boolean b) {
		int i;
		if (attrSet==null) i=7;
		else {
			i=attrCount+7;
			String fontName;
			if (!b && isSymbolFont(manager.getLatinName(attrSet))) {
				fontName=manager.getLatinName(attrSet);
			} else if (AttrStyleHelper.hasAttributeValue(attrSet, 109, docModel)
					&& isSymbolFont(manager.getReplaceFontName(attrSet))) {
				fontName=manager.getReplaceFontName(attrSet);
			} else {
				fontName=b?manager.getAsiaName(attrSet):manager.getLatinName(attrSet);
			}
			byte[] bs=buildFontRecord(fontName);	
			float size=manager.getFontSize(attrSet);
			// Also catches NaN, since !(NaN<=409) is true. The cap writes 8180 twentieths.
			if (!(size<=409)) size=409;
			FormatUtils.writeLongLE(bs, (int) (size*20), 0, 2);
			boolean isItalic=manager.isItalic(attrSet);
			byte strikeType=(byte) manager.getStrikeType(attrSet);
			// Double and other strike types all collapse to a single strike bit.
			if (strikeType>1) strikeType=1;
			FormatUtils.writeLongLE(bs, (isItalic?1:0)<<1|(strikeType<<3), 2, 2);
			Color fontColor=manager.getFontColor(attrSet);
			// 0x7FFF is written when no colour is set. A colour lookup can add a palette entry.
			FormatUtils.writeLongLE(bs, fontColor!=null?findColorIndex(fontColor.getRGB()):0x7FFF, 4, 2);
			boolean isBold=manager.isBold(attrSet);
			FormatUtils.writeLongLE(bs, isBold?700:400, 6, 2);
			int scriptType=manager.getScriptType(attrSet);
			FormatUtils.writeLongLE(bs, (byte)scriptType, 8, 2);
			int type=manager.getUnderlineType(attrSet);
			type=underlineCode(type);
			FormatUtils.writeLongLE(bs, type, 10, 1);
			int ix=findRecord(attrRecords, bs, null);
			if (ix==-1) {
				attrRecords.addElement(bs);
				attrCount++;
				ix=i;
			}
			i=ix;
		}
		return i;
	}

	public int getNumberFormatIndex(String format, int numberIndex) {
		int i;
		if (format!=null && !"General".equalsIgnoreCase(format)) {
			i=findDeferredName(format, numberIndex);
			if (i==-1) {
				i=numberFormats.size()+176;
				numberFormats.addElement(format);
				formatTable.add(numberIndex);
			}
		} else {
			// A null or "General" format always maps to index 0.
			i=0;
		}
		return i;
	}
}
