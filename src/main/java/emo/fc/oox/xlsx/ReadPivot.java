/*
 * Loads XLSX pivot caches and pivot tables into the workbook's object store. pivotCacheDefinition
 * parses one cache part, running handlers for cacheSource, cacheFields and calculatedItems. It
 * then streams the linked pivotCacheRecords part, one record at a time, into per-field index
 * arrays. writerSource packs values, index arrays, group data and compiled formulas into book rows
 * and records the resulting row id in idSource under the cache id. processPivotTableDefinition
 * must come after that for the same cacheId: it reads the cache's field-id map from
 * fieldIndexCompare and writes field, item, data-field, table and location rows into the given
 * AuxSheet. Working state passes between handler callbacks and between the two entry points
 * through instance fields, and the PivotDataModel counters and flags used here are static and
 * shared.
 */
package emo.fc.oox.xlsx;

import emo.fc.vml.ParseUtil;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import app.strings.OOXReader;
import emo.ss.formula2.FormatClassifier;
import emo.ss.formula2.FormulaContext;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.CellAddress;
import emo.ss.model.data.Formula;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import orge.dom4j.ElementHandler;
import org.dom4j.ElementPath;
import orge.dom4j.io.ESAXReader;
import orge.dom4j.io.StringSharePool;

import unnamed.IntIndexMap;

/**
 * One reader serves a whole workbook: idSource, fieldIndexCompare, formulaNames and itemFormulaId
 * keep per-cache-id entries across calls until dipose, while most other fields describe only the
 * cache or table being read now.
 */
public class ReadPivot {
	/**
	 * Model for the cache being read. It is created in pivotCacheDefinition and filled by the
	 * handlers and processCacheRecords. It is disposed and set to null once writerSource has
	 * stored it.
	 */
	private PivotDataModel dataModel;
	/**
	 * Cache id in use, set by pivotCacheDefinition or from a table's cacheId attribute, and set to
	 * -1 after a table is written. It is the key into idSource, fieldIndexCompare, formulaNames
	 * and itemFormulaId.
	 */
	private int id;
	/**
	 * Maps a cache id to the row id writerSource got from book.setDoorsRowObject; both entry
	 * points treat 0 from get as not loaded.
	 */
	private IntIndexMap idSource;
	/**
	 * Per cache id, an array indexed by cacheField position that gives the field id the rest of
	 * the code uses: the position itself for plain fields, 256 upward for calculated fields, and,
	 * after writerSource, basicCount plus the group index for grouped fields.
	 */
	private Hashtable<Integer, int[]> fieldIndexCompare;
	/**
	 * Working copy of the fieldIndexCompare entry for the cache or table in hand; fieldIdAt reads
	 * it.
	 */
	private int[] eioFieldsId;
	/**
	 * Subtotal codes from the item t attributes of the pivotField being parsed; processFieldAttr
	 * takes them and resets this to null, so the next field starts empty.
	 */
	private IntList subTotal;
	/**
	 * cacheField positions that carry a non-empty fieldGroup, in reading order, so entry i belongs
	 * to group i in writerSource.
	 */
	IntList msGroupFieldId;
	/**
	 * Maps numFmtId to format text; it is taken from the first processPivotTableDefinition call.
	 */
	private Hashtable<String, String> numFmtTab;
	private WorkBook book;
	/**
	 * Formula text of calculated cache fields, each prefixed with "=", in cacheField order;
	 * writerSource compiles and clears it.
	 */
	Vector<String> formulasFields = null;
	/**
	 * Per cache id, the calculated field names in the same order as formulasFields;
	 * processFieldAttr indexes it with fieldId - 256.
	 */
	private Hashtable<Integer, String[]> formulaNames;
	/**
	 * One formula per calculatedItem, "=0" when the item has no formula attribute.
	 */
	String[] formulasItems = null;
	/**
	 * Per cache id, maps the key "field:x" from a calculated item's pivotArea reference to that
	 * item's position in formulasItems.
	 */
	private Hashtable<Integer, Hashtable<String, Integer>> itemFormulaId;
	/**
	 * Sheet that receives the table, field, item, data-field and location rows.
	 */
	private AuxSheet iSheet;
	/**
	 * recordCount is the declared record count, set to -1 when records are abandoned. recordCol
	 * numbers the r elements read so far. thisOccupied and lastOccupied hold the running memory
	 * estimate, and attribute collects table option bits.
	 */
	private int recordCount, recordCol, thisOccupied, lastOccupied, attribute;
	/**
	 * Basic plus group field count from the last writerSource run; processFilter sizes its matrix
	 * by it.
	 */
	int fieldCounts = 0;
	/**
	 * Per basic field, the number of record slots that hold a value, and the shared-item position
	 * of the blank entry, or -1 when no blank has been seen.
	 */
	private int[] validCounts, blankIndexes;
	private OOXReader ooxReader;
	/**
	 * Field position referenced by each calculated item that has a pivotArea reference.
	 */
	IntList itemIds;
	/**
	 * Scratch buffer for delete, created in processCalculatedItems.
	 */
	StringBuilder builder;
	/**
	 * Sheet captured by pivotCacheDefinition for reference parsing and formula compiling.
	 */
	Sheet sheet;
	/**
	 * Day offsets for the days branch of processDateIndexArray, indexed by month minus one, so the
	 * month must be 1 to 12.
	 */
	private int[] dates = { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335 };
	/**
	 * Set by processRangePr for a date range group. processCacheFields reads it for the same
	 * cacheField's sharedItems and clears it right after.
	 */
	private boolean dateGroupFalge = false;

	public ReadPivot(WorkBook workbook, OOXReader ooxReader) {
		book = workbook;
		this.ooxReader = ooxReader;
	}

	/**
	 * Copies the vector into a new array; a null vector gives null and an empty one gives a
	 * zero-length array.
	 */
	private String[] changeToString(Vector<String> vector) {
		String[] s = null;
		if (vector == null) {
		} else {
			int count = vector.size();
			s = new String[count];
			for (int i = 0; i < count; i++) {
				s[i] = vector.get(i);
			}
		}
		return s;
	}

	// 字符串处理
	private String delete(int length, String text) {
		// Rewrites a calculated item formula so each Field[Item] reference becomes a quoted item
		// name. On '[' it cuts the last length characters, plus two when the name was quoted, and
		// opens a quote; ']' closes it. With length 4, =Area[East]+Area[West] becomes
		// ='East'+'West'. Quotes just inside the brackets are dropped. A doubled quote is written
		// as one quote, after which characters are copied unchanged up to the next lone quote.
		// length must be the field name's length for the cut to land right.
		builder.setLength(0);
		int len = text.length();
		boolean flage = false;
		boolean flaga = false;
		char c;
		for (int i = 0; i < len; i++) {
			c = text.charAt(i);
			if (c == '\'' && i + 1 < len && text.charAt(i + 1) == '\'') {
				i = i + 1;
				builder.append('\'');
				flage = true;
			} else {
				if (c == '\'' && (i + 1 >= len || text.charAt(i + 1) != '\'')) {
					flage = false;
				}
				if (flage) {
					builder.append(c);
				} else {
					if (c == '[' && !flaga) {
						if (text.charAt(i - 1) == '\'') {
							builder.setLength(builder.length() - length - 2);
						} else {
							builder.setLength(builder.length() - length);
						}
						if (i + 1 < len && text.charAt(i + 1) == '\'') {
							i = i + 1;
						}
						builder.append('\'');
						flaga = true;
					} else {
						if (c == ']' && flaga) {
							if (i - 1 > 0 && text.charAt(i - 1) == '\'') {
								builder.setLength(builder.length() - 1);
							}
							builder.append('\'');
							flaga = false;
						} else {
							builder.append(c);
						}
					}
				}
			}
		}
		return builder.toString();
	}

	// 分组中间计算间隔类型
	private int getDateType(String temp) {
		// Turns a groupBy value into the code processRangePr stores in max[3], from seconds 0 up
		// to years 6; any other value, null included, also gives 0.
		if ("seconds".equalsIgnoreCase(temp)) {
			return 0;
		} else if ("minutes".equalsIgnoreCase(temp)) {
			return 1;
		} else if ("hours".equalsIgnoreCase(temp)) {
			return 2;
		} else if ("days".equalsIgnoreCase(temp)) {
			return 3;
		} else if ("months".equalsIgnoreCase(temp)) {
			return 4;
		} else if ("quarters".equalsIgnoreCase(temp)) {
			return 5;
		} else if ("years".equalsIgnoreCase(temp)) {
			return 6;
		} else {
			return 0;
		}
	}

	// 按单字母标签名读取项的值
	private Object getItemValue(Element ele) {
		// Converts a one-letter shared-item or record element into the value kept in the cache.
		// Longer names and unknown letters give null, and upper-case letters are folded by adding
		// 32. n always yields a Double; whole numbers pass through long, which turns -0.0 into 0.0
		// so equal-looking values match in indexOf. b becomes the text TRUE or FALSE, and e keeps
		// its text with '#' replaced by '*'. d is the date text with T replaced by a space,
		// evaluated through FormulaContext. m gives null, which processCacheRecords treats as
		// blank.
		Object obj = null;
		String s = ele.getName();
		int l = s.length();
		if (l != 1)
			return obj;
		char c = s.charAt(0);
		if (c < 'a') {
			c += 32;
		}
		String s1 = ele.attributeValue("v");
		if (c == 'n') {
			double d = Double.parseDouble(s1);
			if ((long) d == d) {
				long l1 = (long) d;
				return (double) Long.valueOf(l1).longValue();
			} else {
				return Double.valueOf(d).doubleValue();
			}
		} else if (c == 's') {
			return s1;
		} else if (c == 'b') {
			return ("1".equalsIgnoreCase(s1) ? "TRUE" : "FALSE");
		} else if (c == 'e') {
			return s1.replace('#', '*');
		} else if (c == 'm') {
			return null;
		} else if (c == 'd') {
			return Double.valueOf(FormulaContext.evaluateNumber(s1.replaceAll("T", " "), book.getSheet(), 2));
		}
		return (obj);
	}

	/**
	 * Text form of an item for the item-name lists that calculated items use. m becomes (blank), b
	 * becomes TRUE or FALSE, and d is evaluated as in getItemValue and turned into text. Every
	 * other element, n included, returns its v attribute as written.
	 */
	private String getItemValueStr(Element ele) {
		String n = ele.getName();
		String v = ele.attributeValue("v");
		if ("d".equalsIgnoreCase(n)) {
			v = FormulaContext.evaluateNumber(v.replaceAll("T", " "), book.getSheet(), 2) + "";
		} else {
			if ("m".equalsIgnoreCase(n)) {
				v = "(blank)";
			} else if ("b".equalsIgnoreCase(n)) {
				if ("1".equalsIgnoreCase(v)) {
					v = "TRUE";
				} else {
					v = "FALSE";
				}
			}
		}
		return v;
	}

	// 通用方法
	// 根据新增节点的路径名称 得到相应的节点
	private Element getRegistElement(String fileName, String[] elementName) throws FileNotFoundException, DocumentException {
		// Parses the file with one do-nothing handler per given path and returns the root;
		// processPivotTableDefinition passes the paths of children it never reads. The handler map
		// is cleared after reading.
		ESAXReader reader = new ESAXReader();
		HashMap<String, ElementHandler> handlers = new HashMap<String, ElementHandler>();
		int length = elementName.length;
		for (int i = 0; i < length; ++i) {
			handlers.put(elementName[i], new ElementHandler() {
				public byte onStart(ElementPath path) {
					return 0;
				}

				public byte onEnd(ElementPath path) {
					return 1;
				}
			});
		}
		Element element = reader.read(new FileInputStream(fileName), handlers).getRootElement();
		if (handlers != null) {
			handlers.clear();
		}
		return element;
	}

	// pivotCacheDefinition.xml需解析的节点

	// cacheFields节点开始标签内解析方法
	private void processCacheFields(Element current) {
		// Runs when cacheFields ends. Each child gets an id in eioFieldsId: its position, or 256,
		// 257 and so on for formula fields, which go to formulasFields and formulaNames and get no
		// shared items. So A, =B, C give [0, 256, 2]. A non-empty fieldGroup is parsed before the
		// field's sharedItems, and each sharedItems adds one basic field, appends its name and
		// loads its values. Results are stored under the current id, and the static counters are
		// reset first so they count this cache only.
		Vector<String> fieldNames = new Vector<String>();
		Vector<String> formulaNames = null;
		Vector<String> groupNames = null;
		List<?> childEle = current.elements();
		int count = childEle.size();
		eioFieldsId = new int[count];
		// Starts below 256 so the first formula field gets 256, which processFieldAttr tells apart
		// with fieldId >= 256 and maps back with fieldId - 256.
		int t = 255;
		PivotDataModel.basicCount = 0;
		PivotDataModel.groupCount = 0;
		Element z, r, k;
		String name;
		for (int i = 0; i < count; ++i) {
			eioFieldsId[i] = i;
			z = (Element) childEle.get(i);
			name = z.attributeValue("name");
			String f = z.attributeValue("formula");
			if (f != null) {
				if (formulaNames == null) {
					formulaNames = new Vector<String>();
					formulasFields = new Vector<String>();
				}
				++t;
				formulaNames.add(name);
				f = "=".concat(f);
				formulasFields.add(f);
				eioFieldsId[i] = t;
			} else {
				// The group is parsed first because processRangePr sets dateGroupFalge, which
				// selects the date reader for this same field's sharedItems just below.
				r = z.element("fieldGroup");
				if (r != null && r.hasContent()) {
					if (groupNames == null) {
						groupNames = new Vector<String>();
						msGroupFieldId = new IntList();
					}
					groupNames.add(name);
					processFieldGroup(r);
					PivotDataModel.groupFlage = true;
					msGroupFieldId.add(i);
				}
				k = z
				.element("sharedItems");
				if (k != null) {
					// x is this field's position only when itemIds, filled by
					// processCalculatedItems, already lists it; the shared items are then also
					// saved as item names for calculated item formulas.
					int x =-1; 
					if(itemIds!=null){
						x = itemIds.indexOf(i)!=-1? i : -1;
					}
					fieldNames.add(name);
					PivotDataModel.basicCount++;
					if (dateGroupFalge) {
						processShareItemsDate(k, x);
					} else {
						processSharedItems(k, x);
					}
					dateGroupFalge = false;
				}
			}
		}
		if (formulaNames != null) {
			if (this.formulaNames == null) {
				this.formulaNames = new Hashtable<Integer, String[]>();
			}
			this.formulaNames.put(id, changeToString(formulaNames));
			formulaNames.clear();
		}
		if (fieldIndexCompare == null) {
			fieldIndexCompare = new Hashtable<Integer, int[]>();
		}
		// The same array object stays in eioFieldsId; writerSource edits it in place for grouped
		// fields and puts it back.
		fieldIndexCompare.put(id, eioFieldsId);
		if (fieldNames != null) {
			dataModel.setFieldName(changeToString(fieldNames));
			fieldNames.clear();
		}
		if (groupNames != null) {
			dataModel.setGroupFieldName(changeToString(groupNames));
			groupNames.clear();
		}
	}

	// calculatedItems
	private void processCalculatedItems(Element current) {
		// Runs when calculatedItems ends. Fills formulasItems in item order, collects each
		// referenced field into itemIds, and maps "field:x" to the item's position; a reference
		// field="2" with x v="5" on item 0 stores "2:5" to 0. processItem later finds a pivot
		// item's formula index with the same key, and writerSource compiles formulasItems.
		if (current != null) {
			Element e;
			List<?> childEle = current.elements();
			int count = childEle.size();
			formulasItems = new String[count];
			itemIds = new IntList();
			if (itemFormulaId == null) {
				itemFormulaId = new Hashtable<Integer, Hashtable<String, Integer>>();
			}
			// delete, which writerSource calls on these formulas, writes into builder.
			if (builder == null) {
				builder = new StringBuilder();
			}
			Hashtable<String, Integer> table = new Hashtable<String, Integer>();
			for (int i = 0; i < count; i++) {
				e = (Element) childEle.get(i);
				String f = e.attributeValue("formula");
				if (f != null) {
					f = "=".concat(f);
					formulasItems[i] = f;
				} else {
					formulasItems[i] = "=0";
				}
				Element e1 = e.element("pivotArea");
				if (e1 != null) {
					Element e2 = e1.element("references");
					if (e2 != null) {
						Element e3 = e2.element("reference");
						if (e3 != null) {
							String s = e3.attributeValue("field");
							itemIds.add(NumberParser.parseInt(s));
							Element e4 = e3.element("x");
							if (e4 != null) {
								String key = s + ":" + e4.attributeValue("v");
								table.put(key, i);
							}
						}
					}
				}
			}
			itemFormulaId.put(id, table);
		}
	}

	/**
	 * Turns each record's date into a group slot for a date range group. tString holds startDate,
	 * endDate and groupBy. eio holds, per record, the position of its value in objData, whose
	 * entries must look like 2020-05-17T08:30:00 for the substring cuts to work. The other cases
	 * give at least 1 for valid dates, and an unknown groupBy leaves every slot 0.
	 */
	private int[] processDateIndexArray(String[] tString, String[] objData, int[] eio) {
		int count = eio.length;
		String type = tString[2];
		int[] pp = new int[count];
		for (int i = 0; i < count; i++) {
			String obj = objData[eio[i]];
			// Years: a year before start gives 0, after end gives end - start + 2, otherwise year
			// - start + 1. With a range of 2019 to 2021, 2018 gives 0, 2020 gives 2 and 2023 gives
			// 4.
			if ("years".equalsIgnoreCase(type)) {
				String str1 = tString[0];
				int start = NumberParser.parseInt(str1.substring(0, str1.indexOf("-")));
				int index = NumberParser.parseInt(obj.substring(0, obj.indexOf("-")));
				str1 = tString[1];
				int end = NumberParser.parseInt(str1.substring(0, str1.indexOf("-")));
				if (index < start) {
					pp[i] = 0;
				} else if (index > end) {
					pp[i] = end - start + 2;
				} else {
					pp[i] = index - start + 1;
				}
			} else if ("quarters".equalsIgnoreCase(type)) {
				// Quarters come from the month: month 5 gives (5 - 1) / 3 + 1 = 2.
				int index = NumberParser.parseInt(obj.substring(obj.indexOf("-") + 1, obj.lastIndexOf("-")));
				pp[i] = (index - 1) / 3 + 1;
			} else if ("months".equalsIgnoreCase(type)) {
				// Months add 1, so month 5 gives 6.
				int index = NumberParser.parseInt(obj.substring(obj.indexOf("-") + 1, obj.lastIndexOf("-")));
				pp[i] = index + 1;
			} else if ("days".equalsIgnoreCase(type)) {
				// Days: day of month plus dates[month - 1] plus 1, so 2020-05-17 gives 17 + 121 +
				// 1 = 139.
				int f = obj.indexOf("-") + 1;
				int l = obj.lastIndexOf("-");
				int index = NumberParser.parseInt(obj.substring(f, l));
				String str1 = obj.substring(l + 1, obj.indexOf("T"));
				int day = dates[index - 1];
				pp[i] = NumberParser.parseInt(str1) + day + 1;
			} else if ("hours".equalsIgnoreCase(type)) {
				// Hours, minutes and seconds each add 1 to the clock field, so 08:30:00 gives 9 by
				// hour and 31 by minute.
				int hour = NumberParser.parseInt(obj.substring(obj.indexOf("T") + 1, obj.indexOf(":")));
				pp[i] = hour + 1;
			} else if ("minutes".equalsIgnoreCase(type)) {
				int minute = NumberParser.parseInt(obj.substring(obj.indexOf(":") + 1, obj.lastIndexOf(":")));
				pp[i] = minute + 1;
			} else if ("seconds".equalsIgnoreCase(type)) {
				int second = NumberParser.parseInt(obj.substring(obj.lastIndexOf(":") + 1));
				pp[i] = second + 1;
			}
		}
		return pp;
	}

	// 读取group属性
	private void processDiscretePr(Element current) {
		// Reads the v of each x child into one int array, at most count of them with count clamped
		// to 0 through the number of children, and stores the array as this group's relater. Null
		// entries go into maxMin and tempMaxMin at the same position so the three vectors stay
		// aligned by group index. writerSource uses a non-null relater as the group's index array
		// as it stands, instead of computing one.
		if (current != null) {
			String c = current.attributeValue("count");
			List<?> childEle = current.elements();
			int count = Math.max(0, Math.min(NumberParser.parseInt(c), childEle.size()));
			int[] xValues = new int[count];
			for (int i = 0; i < count; i++) {
				xValues[i] = readValueX((Element) childEle.get(i));
			}
			dataModel.getGroupRelater().add(PivotDataModel.groupCount, xValues);
			dataModel.getMaxMin().add(PivotDataModel.groupCount, null);
			dataModel.getTempMaxMin().add(PivotDataModel.groupCount, null);
			PivotDataModel.groupCount++;
		}
	}

	// field节点属性解析方法
	private int processFieldAttr(Element current, int box, int[] items, int fieldId, int logicId, int[][] filtrTemp) {
		// Packs one pivotField into an iSheet row and returns its id. It consumes subTotal, which
		// processItems must have filled for this field: subt is the collected codes, or {-1} with
		// slash true when there were none.
		boolean slash = true;
		int[] subt = null;
		if (subTotal != null) {
			subt = subTotal.toArray();
			subTotal.clear();
			subTotal = null;
			slash = false;
		} else {
			subt = new int[] { -1 };
		}
		String name = current.attributeValue("name");
		int count = NumberParser.parseIntOrDefault(current.attributeValue("showAll"), 1);
		String temp = current.attributeValue("sortType");
		boolean flag = false;
		boolean bolean = false;
		if (temp == null) {
			bolean = false;
			flag = false;
		} else {
			if ("ascending".equalsIgnoreCase(temp)) {
				bolean = true;
				flag = true;
			} else {
				bolean = false;
				flag = true;
			}
		}
		// sort is 0 with no sortType, 1 for ascending and 2 for any other value.
		int sort = 0;
		if (flag && bolean) {
			sort = 1;
		} else if (flag && !bolean) {
			sort = 2;
		}
		temp = current.attributeValue("autoShow");
		flag = false;
		if (NumberParser.parseIntOrDefault(temp, 0) == 1) {
			flag = true;
		}
		int beShow = 0;
		int rank;
		// Without measureFilter, the show code is 1 for autoShow plus topAutoShow, 2 for autoShow
		// alone and 0 otherwise, with itemPageCount (default 10) shifted above it; autoShow=1,
		// topAutoShow=1 and no page count give 10 << 2 | 1 = 41. With measureFilter, the code and
		// rank come from the processFilter matrix row for this field id.
		if (current.attributeValue("measureFilter") == null) {
			temp = current.attributeValue("topAutoShow");
			bolean = false;
			if (NumberParser.parseIntOrDefault(temp, 0) == 1) {
				bolean = true;
			}
			if (flag && bolean) {
				beShow = 1;
			} else if (flag && !bolean) {
				beShow = 2;
			}
			int pageCount = NumberParser.parseIntOrDefault(current.attributeValue("itemPageCount"), 10);
			beShow = (pageCount << 2 | beShow);
			rank = NumberParser.parseIntOrDefault(current.attributeValue("rankBy"), 0);
		} else {
			beShow = filtrTemp[fieldId][0];
			rank = filtrTemp[fieldId][1];
		}
		int top = NumberParser.parseIntOrDefault(current.attributeValue("topAutoShow"), 0);
		int outline = NumberParser.parseIntOrDefault(current.attributeValue("outline"), 1);
		int insertRow = NumberParser.parseIntOrDefault(current.attributeValue("insertBlankRow"), 0);
		int subTop = NumberParser.parseIntOrDefault(current.attributeValue("subtotalTop"), 1);
		// Layout bits: outline is bit 0, subtotalTop bit 1, insertBlankRow bit 2, topAutoShow bit
		// 3, and showAll starts at bit 4. With all of these attributes absent the result is 1 | 2
		// | 16 = 19.
		int dro = (insertRow << 2) | (subTop << 1) | outline;
		dro = (dro | (top << 3));
		dro = (dro | (count << 4));
		temp = current.attributeValue("numFmtId");
		// A missing numFmtId uses "0" as the key into numFmtTab.
		if (temp == null)
			temp = "0";
		String numFmt = numFmtTab.get(temp);
		int numFmt_m = FormatClassifier.classify(numFmt);
		int active = -1;
		// Calculated fields take their name from formulaNames, and active keeps their index there;
		// other fields keep -1 and the name attribute.
		if (fieldId >= 256) {
			active = fieldId - 256;
			name = formulaNames.get(id)[active];
		}
		int autoId = iSheet.setSingleRowObject(new Object[] { 0, fieldId, numFmt_m, numFmt, items, name, box, sort, logicId, beShow, rank, dro, slash, subt, -1, active });
		// Slot 0 is written as 0 and then patched with the id setSingleRowObject returned, so each
		// row carries its own id. Item, data-field and table rows follow the same two steps.
		iSheet.modifyRowObjectOneValue(autoId, 0, autoId);
		return autoId;
	}

	// group节点
	private void processFieldGroup(Element cr) {
		// Handles a fieldGroup only when it has base: base is appended to the group base list,
		// then rangePr, discretePr and groupItems are read in that order. rangePr and discretePr
		// each add one group slot and advance groupCount, and groupItems adds the group's item
		// values.
		if (cr != null) {
			Element e;
			String b = cr.attributeValue("base");
			if (b != null) {
				int base = NumberParser.parseInt(b);
				dataModel.getGroupid().append(base);
				e = cr.element("rangePr");
				if (e != null) {
					processRangePr(e);
				}
				e = cr.element("discretePr");
				if (e != null) {
					processDiscretePr(e);
				}
				e = cr.element("groupItems");
				if (e != null) {
					processGroupItems(e);
				}
			}
		}
	}

	// filters节点属性解析方法
	private int[][] processFilter(Element current) {
		// Builds a matrix of {show code, measure field} rows indexed by field id for count
		// filters, or returns null when count is 0 or less. Rows start at {40, 0}, and 40 is 10 <<
		// 2, the code processFieldAttr builds from the default page count with no top or bottom
		// flag. A val of 5 with top="0" gives 5 << 2 | 2 = 22, any other top value ORs in 1, and
		// iMeasureFld goes in the second column.
		String c = current.attributeValue("count");
		int count = NumberParser.parseInt(c);
		if (count <= 0) {
			return null;
		}
		List<?> filters = current.elements();
		// count is cut to the number of filter children present.
		count = Math.min(count, filters.size());
		// fieldCounts comes from the last writerSource run, so the matrix is sized for the cache
		// read most recently.
		int[][] fiterModel = new int[fieldCounts][2];
		int length = fiterModel.length;
		for (int i = 0; i < length; i++) {
			fiterModel[i][0] = 40;
			fiterModel[i][1] = 0;
		}
		Element el;
		int x, beShowValue, beShow;
		for (int i = 0; i < count; i++) {
			el = (Element) filters.get(i);
			String type = el.attributeValue("type");
			if ("count".equalsIgnoreCase(type)) {
				String iMeasureFld = el.attributeValue("iMeasureFld");
				if (iMeasureFld != null) {
					x = NumberParser.parseInt(iMeasureFld);
					int y = NumberParser.parseInt(el.attributeValue("fld"));
					el = el.element("autoFilter").element("filterColumn");
					if (el != null) {
						el = el.element("top10");
						// fld is a cache position and the row is its mapped field id; ids outside
						// the matrix are skipped.
						int fieldIndex = fieldIdAt(y);
						if (el != null && fieldIndex >= 0 && fieldIndex < length) {
							beShowValue = NumberParser.parseInt(el.attributeValue("val"));
							beShow = beShowValue << 2;
							String top = el.attributeValue("top");
							if ("0".equalsIgnoreCase(top)) {
								beShow = (beShow | 2);
							} else {
								beShow = (beShow | 1);
							}
							fiterModel[fieldIndex][0] = beShow;
							fiterModel[fieldIndex][1] = x;
						}
					}
				}
			}
		}
		return fiterModel;
	}

	/**
	 * Mapped field id for a cache position, or -1 when no map is loaded or the position is out of
	 * range.
	 */
	private int fieldIdAt(int index) {
		return eioFieldsId != null && index >= 0 && index < eioFieldsId.length ? eioFieldsId[index] : -1;
	}

	/**
	 * Numeric range grouping: max holds startNum, endNum and interval. Each record's slot is
	 * (value - start) / interval truncated toward zero, plus 1. With start 0 and interval 10, 25
	 * gives 3, 0 gives 1 and -5 also gives 1. objData is the base field's shared values, which
	 * must be Doubles at the positions eio points to.
	 */
	private int[] processGroupIndexArray(Object objData, double[] max, int[] eio) {
		Object[] object = (Object[]) objData;
		int count = eio.length;
		int[] pp = new int[count];
		double value, divValue, x;
		for (int i = 0; i < count; i++) {
			value = (Double) object[eio[i]];
			divValue = max[2];
			x = max[0];
			pp[i] = (int) ((value - x) / divValue) + 1;
		}
		return pp;
	}

	// 读取groupItems属性
	private void processGroupItems(Element current) {
		// Converts each groupItems child through getItemValue and appends them as one array to the
		// group data, in group order.
		if (current != null) {
			List<?> childEle = current.content();
			Vector<Object> groupItems = new Vector<Object>();
			int count = childEle.size();
			for (int i = 0; i < count; i++) {
				groupItems.add(getItemValue((Element) childEle.get(i)));
			}
			dataModel.getGroupData().add(groupItems.toArray());
		}
	}

	// field-item节点属性解析方法
	private int processItem(Element current, int id) {
		// Reads one pivot item; here id is the pivotField position. With x, it writes a row
		// holding x, the h="1" hidden flag and the sd="0" flag. When f is set and calculated items
		// exist, the row also gets the calculated item position found under "id:x" for this cache.
		// Without x but with t, it adds the subtotal code to subTotal for processFieldAttr and
		// returns -1; an item with neither also returns -1.
		boolean bolean = false;
		String temp = current.attributeValue("sd");
		if ("0".equalsIgnoreCase(temp)) {
			bolean = true;
		}
		boolean hide = false;
		temp = current.attributeValue("h");
		if ("1".equalsIgnoreCase(temp)) {
			hide = true;
		}
		temp = current.attributeValue("x");
		if (temp != null) {
			String f = current.attributeValue("f");
			int v = NumberParser.parseInt(temp);
			if (f != null && itemFormulaId != null) {
				String key = id + ":" + temp;
				int x = itemFormulaId.get(this.id).get(key);
				int itemID = iSheet.setSingleRowObject(new Object[] { 0, v, hide, bolean, x });
				iSheet.modifyRowObjectOneValue(itemID, 0, itemID);
				return itemID;
			} else {
				int itemID = iSheet.setSingleRowObject(new Object[] { 0, v, hide, bolean });
				iSheet.modifyRowObjectOneValue(itemID, 0, itemID);
				return itemID;
			}
		} else {
			temp = current.attributeValue("t");
			if (temp != null) {
				if (subTotal == null) {
					subTotal = new IntList();
				}
				int v = processSubTotal(temp);
				subTotal.add(v);
			}
		}
		return -1;
	}

	// items节点属性解析方法
	private int[] processItems(Element cr, int e) {
		// Returns the row ids of the items that have x, in order. It is null when the field has no
		// items element and an empty array when no item has x; subtotal items are left in
		// subTotal.
		if (cr == null) {
			return null;
		}
		List<?> items = cr.elements();
		int count = items.size();
		IntList indexList = new IntList();
		int temp;
		for (int i = 0; i < count; i++) {
			temp = processItem((Element) items.get(i), e);
			if (temp < 0)
				continue;
			indexList.add(temp);
		}
		return indexList.toArray();
	}

	// location节点属性解析方法
	private void processLocation(Element element, int addr) {
		// Turns the location ref and offsets into five ranges, stored in one iSheet row with the
		// table row id. That row's id is appended to the int array under iSheet unit (210, 6),
		// which is created on first use. br[4] is the absolute top-left cell; the other ranges are
		// relative, with height r2 - r1 and width c2 - c1. For an 8-row, 4-column ref with
		// firstDataRow 2 and firstDataCol 1, br[3] covers rows 2 to 7 and columns 1 to 3, br[1]
		// covers row 1 and columns 1 to 3, and br[0] covers rows firstHeaderRow to 7 in column 0.
		if (element != null) {
			String ref = element.attributeValue("ref");
			RefToken pos = ReferenceParser.parse(ref, sheet);
			int r1 = pos.firstRow;
			int r2 = pos.lastRow;
			int c1 = pos.firstCol;
			int c2 = pos.lastCol;
			BasicRange[] br = new BasicRange[5];
			for (int i = 0; i < 5; ++i) {
				br[i] = new BasicRange();
			}
			int firstRow = r1;
			int firstCol = c1;
			br[4].setStartRow(firstRow);
			br[4].setEndRow(firstRow);
			br[4].setStartColumn(firstCol);
			br[4].setEndColumn(firstCol);
			// 得到data的其实区域
			firstRow = NumberParser.parseInt(element.attributeValue("firstHeaderRow"));
			int rows = r2 - r1;
			br[0].setStartRow(firstRow);
			br[0].setEndRow(rows);
			br[0].setStartColumn(0);
			br[0].setEndColumn(0);
			// 得到列的最大区域
			firstCol = 1;
			firstRow = 0;
			rows = c2 - c1;
			br[1].setStartRow(firstRow);
			br[1].setStartColumn(firstCol);
			br[1].setEndRow(firstRow);
			br[1].setEndColumn(rows);
			// 得到页面区域
			br[2].setStartRow(-2);
			br[2].setStartColumn(0);
			br[2].setEndRow(-2);
			br[2].setEndColumn(rows);
			// 得到一般区域
			firstRow = 1;
			rows = r2 - r1;
			br[3].setStartRow(firstRow);
			br[3].setStartColumn(firstCol);
			br[3].setEndRow(rows);
			br[3].setEndColumn(c2 - c1);
			// 得到值区域
			firstCol = NumberParser.parseInt(element.attributeValue("firstDataCol"));
			if (firstCol > 0) {
				br[0].setEndColumn(firstCol - 1);
				br[1].setStartColumn(firstCol);
				br[3].setStartColumn(firstCol);
			}
			firstRow = NumberParser.parseInt(element.attributeValue("firstDataRow"));
			if (firstRow > 0) {
				br[1].setStartRow(firstRow - 1);
				br[3].setStartRow(firstRow);
			}
			// pagecount
			String pageCount = element.attributeValue("rowPageCount");
			if (pageCount != null) {
				int page = NumberParser.parseInt(pageCount);
				// rowPageCount moves the page area above the table: 2 page rows give start row -3;
				// without it the start row stays at -2.
				br[2].setStartRow(-page - 1);
			}
			int doorsId = iSheet.setSingleRowObject(new Object[] { 0, br[0], br[1], br[2], br[3], br[4], addr });
			int[] x = (int[]) iSheet.getDoorsUnit(210, 6);
			if (x == null) {
				iSheet.setDoorsUnit(210, 6, new int[] { doorsId });
			} else {
				int len = x.length;
				int[] temp = new int[len + 1];
				System.arraycopy(x, 0, temp, 0, len);
				temp[len] = doorsId;
				iSheet.setDoorsUnit(210, 6, temp);
			}

		}
	}

	// pageFields节点属性解析方法
	private int[] processPageFields(Element cr) {
		// Returns the fld of each pageField, at most count of them. Unlike rows, columns and data
		// fields, these stay cache positions and are not mapped through fieldIdAt. A missing
		// element gives an empty array.
		int[] lab = null;
		if (cr == null) {
			lab = new int[0];
		} else {
			List<?> labs = cr.elements();
			int count = Math.max(0, Math.min(NumberParser.parseInt(cr.attributeValue("count")), labs.size()));
			lab = new int[count];
			for (int i = 0; i < count; i++) {
				Element p = (Element) labs.get(i);
				lab[i] = NumberParser.parseInt(p.attributeValue("fld"));
			}
		}
		return lab;
	}

	// pivotFields节点属性解析方法
	private int[] processPivotFields(Element cr, int[][] filtrTemp) {
		// Returns one processFieldAttr row id per pivotField, or null when the element is missing.
		// The box code is 8 for dataField="1", raised to 0x10 when defaultSubtotal is present with
		// any value. Otherwise it is 1, 2 or 4 for the page, row or column axis, and 0 for none.
		// eioFieldsId must have an entry for every pivotField position.
		if (cr == null) {
			return null;
		}
		List<?> pivotFields = cr.elements();
		int count = pivotFields.size();
		int[] pivotId = new int[count];
		Element p;
		int userBox, logicId = 0;
		String subtAuto;
		for (int i = 0; i < count; i++) {
			p = (Element) pivotFields.get(i);
			// Items go first because processItem fills subTotal, which processFieldAttr then
			// consumes for this same field.
			int[] items = processItems(p.element("items"), i);
			String temp = p.attributeValue("dataField");
			String axis = p.attributeValue("axis");
			if ("1".equalsIgnoreCase(temp)) {
				userBox = 8;
				subtAuto = p.attributeValue("defaultSubtotal");
				if (subtAuto == null) {
				} else {
					userBox = 0x10;
				}
			} else if ("axisPage".equalsIgnoreCase(axis)) {
				userBox = 1;
			} else if ("axisRow".equalsIgnoreCase(axis)) {
				userBox = 2;
			} else if ("axisCol".equalsIgnoreCase(axis)) {
				userBox = 4;
			} else {
				userBox = 0;
			}
			Element z = p.element("autoSortScope");
			logicId = 0;
			if (z != null) {
				// An autoSortScope reference gives its x plus 1, so 0 still means none.
				logicId = processSortField(z);
			}
			pivotId[i] = processFieldAttr(p, userBox, items, eioFieldsId[i], logicId, filtrTemp);
		}
		return pivotId;
	}

	// rangePr属性解析方法
	private void processRangePr(Element current) {
		// With both startDate and endDate, the group is by date. The raw start, end and groupBy go
		// to tempMaxMin for processDateIndexArray, max gets four entries (start, end, interval
		// defaulting to 1, and the getDateType code), and dateGroupFalge is set. Otherwise max has
		// three entries: startNum, endNum (both default 0) and interval; writerSource uses that
		// length of 3 to choose the numeric path. A null relater at this group's slot tells
		// writerSource to compute the index array.
		if (current != null) {
			double[] max;
			String start = current.attributeValue("startDate");
			String end = current.attributeValue("endDate");
			if (start != null && end != null) {
				String temp = current.attributeValue("groupBy");
				dataModel.getTempMaxMin().add(new String[] { start, end, temp });
				max = new double[4];
				max[0] = FormulaContext.evaluateNumber(start.replaceAll("T", " "), book.getSheet(), 2);
				max[1] = FormulaContext.evaluateNumber(end.replaceAll("T", " "), book.getSheet(), 2);
				max[3] = (double) getDateType(temp);
				max[2] = NumberParser.parseDoubleOrDefault(current.attributeValue("groupInterval"), 1.0);
				dateGroupFalge = true;
			} else {
				max = new double[3];
				String min = current.attributeValue("startNum");
				String max1 = current.attributeValue("endNum");
				max[0] = NumberParser.parseDoubleOrDefault(min, 0.0);
				max[1] = NumberParser.parseDoubleOrDefault(max1, 0.0);
				max[2] = NumberParser.parseDoubleOrDefault(current.attributeValue("groupInterval"), 1.0);
				dataModel.getTempMaxMin().add(null);
			}
			dataModel.getMaxMin().addElement(max);
			dataModel.getGroupRelater().add(PivotDataModel.groupCount, null);
			PivotDataModel.groupCount++;
		}
	}

	// row、col节点Field属性解析方法
	private int[] processRowColFields(Element cr) {
		// Maps each x, up to count, through fieldIdAt, so a negative or out-of-range x becomes -1;
		// a missing element gives an empty array.
		int[] lab = null;
		if (cr == null) {
			lab = new int[0];
		} else {
			List<?> labs = cr.elements();
			int count = Math.max(0, Math.min(NumberParser.parseInt(cr.attributeValue("count")), labs.size()));
			lab = new int[count];
			for (int i = 0; i < count; i++) {
				Element p = (Element) labs.get(i);
				int x = NumberParser.parseInt(p.attributeValue("x"));
				lab[i] = fieldIdAt(x);
			}
		}
		return lab;
	}

	// sharedItems节点属性解析方法
	private void processShareItemsDate(Element cr, int id) {
		// Date version of processSharedItems. Each child's v is kept as raw text in the group date
		// data, where processDateIndexArray reads it, and its evaluated number goes into the data
		// vector. Without a count attribute, null is added to both vectors so later fields keep
		// their positions.
		if (cr == null) {
			return;
		}
		if (cr.attribute("count") == null) {
			dataModel.getData().addElement(null);
			dataModel.getGroupDateData().add(null);
		} else {
			List<?> items = cr.content();
			int count = items.size();
			Vector<Object> v = new Vector<Object>();
			Element itemx;
			String[] dataGroup = new String[count];
			for (int i = 0; i < count; i++) {
				itemx = (Element) items.get(i);
				String value = itemx.attributeValue("v");
				dataGroup[i] = value;
				v.add(Double.valueOf(FormulaContext.evaluateNumber(value.replaceAll("T", " "), book.getSheet(), 2)));
			}
			dataModel.getData().addElement(v);
			dataModel.getGroupDateData().add(dataGroup);
			// For a field with calculated items, the raw date text also serves as its item-name
			// list.
			if (id >= 0)
				dataModel.getItemsFormula().put(id, dataGroup);
		}
	}

	// sharedItems节点属性解析方法
	private void processSharedItems(Element cr, int id) {
		// Adds one vector of shared values through getItemValue, with a null in the group date
		// data to keep positions aligned; without a count attribute both get null. When id is not
		// negative, the getItemValueStr text of each item is saved as that field's item names for
		// calculated items.
		if (cr == null) {
			return;
		}
		if (cr.attribute("count") == null) {
			dataModel.getData().addElement(null);
			dataModel.getGroupDateData().add(null);
		} else {
			List<?> items = cr.content();
			Vector<Object> v = new Vector<Object>();
			Vector<String> i = null;
			if (id >= 0) {
				i = new Vector<String>();
			}
			int count = items.size();
			Element itemx;
			for (int j = 0; j < count; j++) {
				itemx = (Element) items.get(j);
				v.add(getItemValue(itemx));
				if (i != null) {
					i.add(getItemValueStr(itemx));
				}
			}
			dataModel.getData().addElement(v);
			dataModel.getGroupDateData().add(null);
			if (id >= 0) {
				dataModel.getItemsFormula().put(id, changeToString(i));
				i.clear();
			}
		}
	}

	// 读取sortField属性
	private int processSortField(Element current) {
		// Returns the x v of the scope's pivotArea reference plus 1, so v 3 gives 4; returns 0
		// when there is no references element or no x under its reference.
		String id = "0";
		Element e = current.element("pivotArea");
		e = e.element("references");
		if (e != null) {
			e = e.element("reference");
			e = e.element("x");
			if (e != null) {
				id = e.attributeValue("v");
				return NumberParser.parseInt(id) + 1;
			}
		}
		return 0;
	}

	// items节点subtotal属性解析方法
	private int processSubTotal(String type) {
		// default, sum, null and unknown text all give 0, so they cannot be told apart afterwards.
		if ("default".equalsIgnoreCase(type) || "sum".equalsIgnoreCase(type)) {
			return 0;
		}
		if ("countA".equalsIgnoreCase(type)) {
			return 1;
		}
		if ("avg".equalsIgnoreCase(type)) {
			return 2;
		}
		if ("max".equalsIgnoreCase(type)) {
			return 3;
		}
		if ("min".equalsIgnoreCase(type)) {
			return 4;
		}
		if ("product".equalsIgnoreCase(type)) {
			return 5;
		}
		if ("count".equalsIgnoreCase(type)) {
			return 6;
		}
		if ("stdDev".equalsIgnoreCase(type)) {
			return 7;
		}
		if ("stdDevP".equalsIgnoreCase(type)) {
			return 8;
		}
		if ("var".equalsIgnoreCase(type)) {
			return 9;
		}
		if ("varP".equalsIgnoreCase(type)) {
			return 10;
		}
		return 0;
	}

	// 读取x属性
	private int readValueX(Element current) {
		String t = current.attributeValue("v");
		return NumberParser.parseInt(t);
	}

	/**
	 * Stores the cache read by pivotCacheDefinition; it returns with nothing stored when the
	 * records were abandoned (recordCount below 0) or no record made an index array. Basic fields
	 * get index arrays of equal length plus their value arrays. Group fields get their values from
	 * group data and their index arrays from their base field. The book then gets the values row,
	 * the record row, any compiled field and item formulas, and the record row id in idSource and
	 * in the list under book unit (0, 11, 6).
	 */
	private void writerSource(PivotDataModel dataModel) {
		if (dataModel == null || recordCount < 0)
			return;
		int[][] index = dataModel.getIndexArray();
		if (index == null)
			return;
		Vector<Vector<Object>> vector = dataModel.getData();
		int basicCount = PivotDataModel.basicCount;
		fieldCounts = PivotDataModel.groupCount + basicCount;
		Object[] objExcel = new Object[fieldCounts];
		int[][] groupIndex = new int[fieldCounts][];
		String[] fieldNames = new String[fieldCounts];
		int maxCol = 0;
		// maxCol is the largest record count any basic field reached; a field whose values stopped
		// early is padded up to it.
		for (int m = 0; m < basicCount; m++) {
			maxCol = validCounts[m] > maxCol ? validCounts[m] : maxCol;
		}
		lastOccupied = thisOccupied;
		int cnt, j, m, t;
		Vector<Object> v = null;
		int[] oo;
		for (m = 0; m < basicCount; m++) {
			oo = index[m];
			cnt = oo != null ? oo.length : 0;
			j = validCounts[m];
			// Arrays were allocated with spare room or not at all, so each is copied to exactly
			// maxCol, and slots from validCounts[m] on take the field's blank index (-1 when it
			// never had a blank). With maxCol 5 and a field filled to 3, slots 3 and 4 get its
			// blank index.
			if (cnt != maxCol) {
				int[] grown = new int[maxCol];
				if (j > 0)
					System.arraycopy(oo, 0, grown, 0, j);
				index[m] = null;
				oo = grown;
			}
			for (t = j; t < maxCol; t++) {
				oo[t] = blankIndexes[m];
			}
			groupIndex[m] = oo;
			v = vector.get(m);
			// The value vector is turned into an array and its slot set to null so the vector can
			// be released.
			objExcel[m] = v.toArray();
			vector.set(m, null);
		}
		System.arraycopy(dataModel.getFieldName(), 0, fieldNames, 0, PivotDataModel.basicCount);
		Object object = null;
		double[][] max = null;
		int[][] groupRelater = null;
		Vector<?> maxMin = null;
		int[] fieldIdsGroup = null;
		int docId;
		if (PivotDataModel.groupFlage) {
			object = dataModel.getGroupData().toArray();
			System.arraycopy(object, 0, objExcel, basicCount, PivotDataModel.groupCount);
			System.arraycopy(dataModel.getGroupFieldName(), 0, fieldNames, PivotDataModel.basicCount, PivotDataModel.groupCount);
			Vector<?> group = dataModel.getGroupRelater();
			maxMin = dataModel.getMaxMin();
			fieldIdsGroup = dataModel.getGroupid().toArray();
			cnt = group.size();
			eioFieldsId = fieldIndexCompare.get(id);
			int[] eio_tt = null;
			double[] max_i = null;
			// For each group i, a null relater means a range group, whose index array is computed
			// from the base field's values and index array: numeric when max has three entries,
			// date otherwise. A non-null relater is a discrete group, used directly and also kept
			// in groupRelater. Either way, cacheField msGroupFieldId[i] is remapped to column
			// basicCount + i, which processPivotTableDefinition later reads through
			// fieldIndexCompare.
			for (int i = 0; i < cnt; i++) {
				eio_tt = (int[]) group.get(i);
				if (eio_tt == null) {
					max_i = (double[]) maxMin.get(i);
					eio_tt = max_i.length == 3 ? processGroupIndexArray(objExcel[fieldIdsGroup[i]], max_i, groupIndex[fieldIdsGroup[i]]) : processDateIndexArray((String[]) dataModel.getTempMaxMin().get(i),
							(String[]) dataModel.getGroupDateData().get(fieldIdsGroup[i]), groupIndex[fieldIdsGroup[i]]);
					if (max == null) {
						max = new double[cnt][];
					}
					max[i] = max_i;
				} else {
					if (groupRelater == null) {
						groupRelater = new int[cnt][];
					}
					groupRelater[i] = eio_tt;
				}
				eioFieldsId[msGroupFieldId.get(i)] = basicCount + i;
				groupIndex[basicCount + i] = eio_tt;
			}
			fieldIndexCompare.put(id, eioFieldsId);
			if (group != null) {
				group.clear();
			}
			if (maxMin != null) {
				maxMin.clear();
			}
		}
		try {
			int excelId = book.setDoorsRowObject(0, objExcel);
			Object[] content;
			// For a consolidation source, every address goes into its own row, {true, count,
			// addresses..., 0}, and the record row points to it; a worksheet source puts its
			// single address in the record row itself.
			if (PivotDataModel.mergeFlage) {
				int size = dataModel.getAddress().size();
				content = new Object[size + 3];
				content[0] = true;
				content[1] = size;
				content[content.length - 1] = 0;
				System.arraycopy(dataModel.getAddress().toArray(), 0, content, 2, size);
				int addrId = book.setDoorsRowObject(0, content);
				content = new Object[] { 0, groupIndex, excelId, fieldNames, null, 0, null, basicCount, fieldIdsGroup, groupRelater, max, addrId, -1, -1 };
			} else {
				content = new Object[] { 0, groupIndex, excelId, fieldNames, dataModel.getAddress().get(0), 0, null, basicCount, fieldIdsGroup, groupRelater, max, 0, -1, -1 };
			}
			int recDocId = book.setDoorsRowObject(0, content);
			int partId = 0;
			// From here idSource marks the cache as loaded, so pivotCacheDefinition skips it and
			// processPivotTableDefinition accepts tables that use it.
			idSource.put(id, recDocId);
			book.setDoorsUnit(0, recDocId, partId, recDocId);
			String f;
			PivotFormula formula;
			if (formulasFields != null) {
				docId = 12;
				// For calculated fields, nameToId maps every cache field name to its id, taking
				// calculated field names from formulaNames in order as j counts them, so formulas
				// can refer to fields by name. A formula that parsePivotFormula cannot handle is
				// compiled as an ordinary formula at row 0, column 0. The formula array is stored
				// under unit 12 of the record row.
				Hashtable<String, Integer> nameToId = new Hashtable<String, Integer>();
				String[] ss = formulaNames.get(id);
				int len = eioFieldsId.length;
				for (m = 0, j = 0; m < len; m++) {
					if (eioFieldsId[m] > 255) {
						nameToId.put(ss[j], eioFieldsId[m]);
						j++;
					} else {
						nameToId.put(fieldNames[eioFieldsId[m]], eioFieldsId[m]);
					}
				}
				int count = formulasFields.size();
				Formula[] objFormula = new Formula[count];
				formula = new PivotFormula();
				formula.setFieldFlage(true);
				formula.setNameToId(nameToId);
				for (t = 0; t < count; t++) {
					f = formulasFields.get(t);
					objFormula[t] = FormulaContext.instance.parsePivotFormula(f, sheet, formula);
					if (objFormula[t] == null) {
						objFormula[t] = FormulaContext.instance.compileFormula(f, sheet, 0, 0);
					}
				}
				if (formula != null) {
					formula.disPose();
				}
				nameToId.clear();
				j = book.setDoorsRowObject(0, objFormula);
				book.setDoorsUnit(0, recDocId, docId, j);
				formulasFields.clear();
				formulasFields = null;
			}
			// For calculated items, formula t uses the item names of field itemIds[t] and has that
			// field's name cut out by delete before parsing. The formulas go under unit 13 and the
			// positions 0 to count - 1 under unit 14.
			if (itemIds != null && formulasItems != null) {
				docId = 13;
				int count = itemIds.size();
				Formula[] objFormula = new Formula[count];
				formula = new PivotFormula();
				formula.setFieldFlage(false);
				Hashtable<?, ?> table = dataModel.getItemsFormula();
				int[] ii = new int[count];
				for (t = 0; t < count; t++) {
					ii[t] = t;
					int x = itemIds.get(t);
					formula.setItemNames((String[]) table.get(x));
					formula.setFieldId(x);
					f = delete(fieldNames[x].length(), formulasItems[t]);
					objFormula[t] = FormulaContext.instance.parsePivotFormula(f, sheet, formula);
				}
				j = book.setDoorsRowObject(0, objFormula);
				book.setDoorsUnit(0, recDocId, docId, j);
				book.setDoorsUnit(0, recDocId, 14, ii);
				if (formula != null) {
					formula.disPose();
				}
				formulasItems = null;
				table.clear();
				itemIds.clear();
				itemIds = null;
			}
			// The record row id is appended to the list under book unit (0, 11, 6), which is
			// created on first use.
			Object obj = book.getDoorsUnit(0, 11, 6);
			int[] temp;
			if ((obj != null) && (obj instanceof int[])) {
				int[] ids = (int[]) obj;
				int count = ids.length;
				temp = new int[count + 1];
				System.arraycopy(ids, 0, temp, 0, count);
				temp[count] = recDocId;
			} else {
				temp = new int[] { recDocId };
			}
			book.setDoorsUnit(0, 11, 6, temp);
		} catch (Exception e) {
		} finally {
			// The data vector is cleared whether storing finished or threw.
			if (vector != null) {
				vector.clear();
			}
		}
	}

	/**
	 * Drops the per-reader tables and the current model. After it, idSource is gone, so a later
	 * pivotCacheDefinition starts a fresh map and loads caches again. numFmtTab is the table the
	 * caller passed in, so clearing it empties that table too.
	 */
	public void dipose() {
		if (idSource != null) {
			idSource = null;
		}
		if (fieldIndexCompare != null) {
			fieldIndexCompare.clear();
			fieldIndexCompare = null;
		}
		if (msGroupFieldId != null) {
			msGroupFieldId.clear();
			msGroupFieldId = null;
		}
		if (numFmtTab != null) {
			numFmtTab.clear();
			numFmtTab = null;
		}
		if (formulasFields != null) {
			formulasFields.clear();
			formulasFields = null;
		}
		if (formulaNames != null) {
			formulaNames.clear();
			formulaNames = null;
		}
		if (dataModel != null) {
			dataModel.disPose();
			dataModel = null;
		}
		if (itemFormulaId != null) {
			itemFormulaId.clear();
			itemFormulaId = null;
		}
		if (builder != null) {
			builder.setLength(0);
			builder = null;
		}
		if (itemIds != null) {
			itemIds.clear();
			itemIds = null;
		}
	}

	/**
	 * Loads a cache id once: a nonzero idSource entry means it is already stored, and the call
	 * returns. Handlers run processCacheSource, processCacheFields and processCalculatedItems as
	 * those elements end, in document order. If the root has an id, it is resolved through this
	 * part's relationships to the records part, and each r element there goes to
	 * processCacheRecords. writerSource then stores the cache, and the model and per-field arrays
	 * are dropped.
	 */
	public void pivotCacheDefinition(String path, int id) throws FileNotFoundException,DocumentException {
		this.id = id;// 对应id
		if (idSource == null) {
			idSource = new IntIndexMap();
		}
		if(idSource.get(id)!=0){
			return;
		}
		dataModel = new PivotDataModel();
		Element rootElement = null;
		sheet = book.getSheet();

		ESAXReader reader = new ESAXReader();
		HashMap<String, ElementHandler> map = new HashMap<String, ElementHandler>();

		String tag1 = "/pivotCacheDefinition/cacheSource/";
		String tag1t = "/pivotCacheDefinition/cacheFields/";
		String tag2 = "/pivotCacheDefinition/calculatedItems/";

		map.put(tag1, new ElementHandler() {
			public byte onStart(ElementPath path) {
				return 0;
			}

			public byte onEnd(ElementPath path) {
				Element current = path.getCurrent();
				processCacheSource(current);
				return 1;
			}
		});
		map.put(tag1t, new ElementHandler() {
			public byte onStart(ElementPath path) {
				return 0;
			}

			public byte onEnd(ElementPath path) {
				Element current = path.getCurrent();
				processCacheFields(current);
				return 1;
			}
		});
		map.put(tag2, new ElementHandler() {
			public byte onStart(ElementPath path) {
				return 0;
			}

			public byte onEnd(ElementPath path) {
				Element current = path.getCurrent();
				processCalculatedItems(current);
				return 1;
			}
		});
		rootElement = reader.read(new FileInputStream(path), map).getRootElement();
		if (rootElement != null) {
			map.clear();
			String count = rootElement.attributeValue("recordCount");
			recordCount = NumberParser.parseInt(count);
			recordCol = 0;
			// The memory estimate carries on from the last stored cache, so the limit in
			// processCacheRecords counts all caches of this reader together; a cache abandoned
			// over the limit leaves lastOccupied unchanged.
			thisOccupied = lastOccupied;
			if (rootElement.attributeValue("id") != null) {
				String rid = rootElement.attributeValue("id");
				// 获取对象的关系
				String rdir = ooxReader.getRelationsFor(path).getTargetById(rid);
				// temPath is this part's folder plus the target, so
				// xl/pivotCache/pivotCacheDefinition1.xml with target pivotCacheRecords1.xml gives
				// xl/pivotCache/pivotCacheRecords1.xml.
				String temPath = path.substring(0, path.lastIndexOf("/") + 1);
				temPath = temPath + rdir;
				HashMap<String, ElementHandler> map2 = new HashMap<String, ElementHandler>();
				String tag = "/pivotCacheRecords/r/";

				map2.put(tag, new ElementHandler() {
					public byte onStart(ElementPath path) {
						return 0;
					}

					public byte onEnd(ElementPath path) {
						Element current = path.getCurrent();
						processCacheRecords(current);
						return 1;
					}
				});
				reader.read(new FileInputStream(temPath), map2);
				if (map2 != null) {
					map2.clear();
				}
			}
			writerSource(dataModel);
			dataModel.disPose();
			dataModel = null;
			validCounts = null;
			blankIndexes = null;
		}
	}

	// 数据读取方法
	private void processCacheRecords(Element current) {
		// Handles one r element, where child i is the value of basic field i for record t. An x
		// child gives a position in the field's shared values. An inline value is looked up in the
		// field's vector and appended when new. A blank is appended once, with its position kept
		// in blankIndexes, and its record slot is left to be padded later. The position is written
		// at indexArray[i][t] after earlier unwritten slots are filled with the blank index.
		int fieldSize = recordCount;

		// recordCol advances before the early returns, so record numbers stay in step even when a
		// record is skipped.
		int t = recordCol++;
		if (current == null)
			return;
		if (fieldSize < 0)
			return;
		int index = 0;

		Vector<Vector<Object>> vector = dataModel.getData();
		Vector<Object> v = null;
		List<?> rs = current.content();

		Element e;
		Object o = null;
		int[][] indexArray = dataModel.getIndexArray();
		int[] valid = validCounts;
		int basicCount = PivotDataModel.basicCount;
		// The first record allocates the per-field arrays, and blank indexes start at -1.
		if (indexArray == null) {
			indexArray = new int[basicCount][];
			dataModel.setIndexArray(indexArray);
			validCounts = new int[basicCount];
			valid = validCounts;
			blankIndexes = new int[basicCount];
			for (int i = 0; i < basicCount; i++) {
				blankIndexes[i] = -1;
			}
		}
		int occupied = this.thisOccupied;
		int end = rs.size();
		for (int i = 0; i < end; i++) {
			e = (Element) rs.get(i);
			if (e == null)
				continue;
			v = vector.get(i);
			if (StringSharePool.equalsIgnoreCase("x", e.getName())) {
				index = NumberParser.parseInt(e.attributeValue("v"));
				// For records after the first, an x that points outside the shared values or at a
				// blank entry is skipped, leaving the slot to padding.
				if (t > 0 && (v == null || index < 0 || index >= v.size())) {
					continue;
				} else if (t > 0 && v.get(index) == null) {
					continue;
				}
			} else {
				if (v == null) {
					v = new Vector<Object>();
					vector.set(i, v);
				}
				o = getItemValue(e);
				if (o == null) {
					if (blankIndexes[i] < 0) {
						blankIndexes[i] = v.size();
						v.add(null);
						occupied += 4;
					}
					continue;
				} else {
					// indexOf compares with equals, so the number 1.0 and the text "1" count as
					// different values.
					index = v.indexOf(o);
				}
				if (index == -1) {
					index = v.size();
					v.add(o);
					if (o instanceof String) {
						String s = (String) o;
						o = null;
						// The estimated cost is 4 per blank, 20 per non-text value, and 36 plus
						// twice the length, rounded as shown, for text; "East" costs 36 + (4 * 2 +
						// 11) / 8 * 8 = 52.
						occupied = occupied + 36 + ((s.length() * 2 + 11) / 8 * 8);
					} else {
						occupied += 20;
					}
				}
			}

			// Index arrays count 4 per field per record on top of the values. When the sum reaches
			// the limit, recordCount becomes -1, so later records return at once and writerSource
			// stores nothing.
			if (t * basicCount * 4 + occupied >= 3145728) {
				// 占用超过3M时放弃缓存记录
				recordCount = -1;
				dataModel.disPose();
				return;
			}

			int filled = valid[i];
			int[] temp = indexArray[i];
			int r = temp != null ? temp.length : 0;
			// Capacity: a cache declaring fewer than 1024 records gets exactly that many slots.
			// Otherwise it gets at least 1024, then t + 256 each time the array fills, never more
			// than recordCount. For 5000 records that is 1024 first, then 1280 at record 1024.
			if (t >= r) {
				r = t + 256;
				r = fieldSize < 1024 ? fieldSize : (r < 1024 ? 1024 : (fieldSize < r ? fieldSize : r));
				int[] grown = new int[r];
				indexArray[i] = grown;
				if (filled > 0) {
					System.arraycopy(temp, 0, grown, 0, filled);
				}
				temp = grown;
			}
			// Slots this field skipped since its last value take its blank index, which is still
			// -1 if no blank has been seen yet.
			for (; filled < t; filled++) {
				temp[filled] = blankIndexes[i];
			}
			temp[t] = index;
			valid[i] = t + 1;// 因为值从0开始所以要加1
		}
		this.thisOccupied = occupied;
	}

	// cacheSource节点解析方法
	private void processCacheSource(Element element) {
		// Adds the source address to the model. A worksheet source gives one address with the book
		// name and path. A consolidation source sets the static mergeFlage and gives one address
		// per rangeSet, without them. Refs are parsed against book.getSheet(), and the sheet
		// attribute's id is used for both ends.
		String type = element.attributeValue("type");
		if ("worksheet".equalsIgnoreCase(type)) {
			Element e = element.element("worksheetSource");
			if (e != null) {
				String ref = e.attributeValue("ref");
				String sheetname = e.attributeValue("sheet");
				RefToken token = ReferenceParser.parse(ref, book.getSheet());
				if (token != null) {
					// 设置全局区域

					CellAddress range = new CellAddress(book.getSheetID(sheetname), book.getSheetID(sheetname), token.firstRow, token.lastRow, token.firstCol, token.lastCol, book.getBookName(), book.getNamePath());
					dataModel.getAddress().add(range);

				}
			}
		} else if ("consolidation".equalsIgnoreCase(type)) {
			Element e = element.element("consolidation");
			if (e != null) {
				e = e.element("rangeSets");
				PivotDataModel.mergeFlage = true;
				List<?> list = e.elements();
				int count = list.size();
				for (int i = 0; i < count; i++) {
					e = (Element) list.get(i);
					String ref = e.attributeValue("ref");
					String sheetname = e.attributeValue("sheet");
					RefToken token = ReferenceParser.parse(ref, book.getSheet());
					CellAddress range = new CellAddress(book.getSheetID(sheetname), book.getSheetID(sheetname), token.firstRow, token.lastRow, token.firstCol, token.lastCol, null, null);
					dataModel.getAddress().add(range);
				}
			}
		}
	}

	/**
	 * Writes one pivot table into tempSheet, returning without writing when cacheId parses to -1
	 * or its cache was not stored by pivotCacheDefinition. Filters are read before pivotFields
	 * because processFieldAttr takes measure filter settings from them. The table row references
	 * the page, row and column field lists, the data field ids, the pivotField rows, the option
	 * bits, captions, the data-field row and the cache's record row id. processLocation then adds
	 * the location row, which points back to the table row.
	 */
	public void processPivotTableDefinition(String path, Hashtable<String, String> formatTab, AuxSheet tempSheet) throws FileNotFoundException,DocumentException {
		Element current = getRegistElement(path, new String[] { "/pivotTableDefinition/extLst/", "/pivotTableDefinition/colHierarchiesUsage/", "/pivotTableDefinition/rowHierarchiesUsage/",
				"/pivotTableDefinition/pivotTableStyleInfo/", "/pivotTableDefinition/pivotHierarchies/", "/pivotTableDefinition/chartFormats/", "/pivotTableDefinition/formats/", "/pivotTableDefinition/colItems/",
				"/pivotTableDefinition/rowItems/" });
		if (current != null) {
			id = NumberParser.parseInt(current.attributeValue("cacheId"));
			if(id==-1||idSource.get(id)==0){
				return;
			}
			// This map already has grouped fields remapped by writerSource, so rows, columns and
			// data fields resolve to group columns.
			eioFieldsId = fieldIndexCompare.get(id);
			iSheet = tempSheet;
			if (numFmtTab == null) {
				numFmtTab = formatTab;
			}
			int[][] filters = null;
			Element e = current.element("filters");
			if (e != null) {
				filters = processFilter(e);
			}
			int[] pivotField = processPivotFields(current.element("pivotFields"), filters);
			// 属性
			// err_非空单元为错误
			int temp1 = NumberParser.parseIntOrDefault(current.attributeValue("showError"), 1) << 8;
			attribute = (attribute | temp1);
			// missing_被隐藏项空
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("showMissing"), 1) << 9;
			attribute = (attribute | temp1);
			// fmt
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("preserveFormatting"), 1) << 5;
			attribute = (attribute | temp1);
			// mergeItem
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("mergeItem"), 0) << 4;
			attribute = (attribute | temp1);
			// drill
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("enableDrill"), 1) << 13;
			attribute = (attribute | temp1);
			// 未定义 layout
			temp1 = 0;
			attribute = (attribute | temp1);
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("pageOverThenDown"), 0);
			temp1 = (temp1 == 0 ? 1 : 0);
			if (temp1 != 0)
				attribute = (attribute | 0x80);
			String errc = current.attributeValue("errorCaption");
			String missc = current.attributeValue("missingCaption");
			int pageCols = NumberParser.parseIntOrDefault(current.attributeValue("pageWrap"), 0);
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("fieldPrintTitles"), 0) << 10;
			attribute = (attribute | temp1);
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("itemPrintTitles"), 0) << 6;
			attribute = (attribute | temp1);
			// col-row grand sum
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("rowGrandTotals"), 1);
			attribute = (attribute | temp1);
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("colGrandTotals"), 1) << 1;
			attribute = (attribute | temp1);
			// auto
			temp1 = NumberParser.parseIntOrDefault(current.attributeValue("useAutoFormatting"), 0) << 2;
			attribute = (attribute | temp1);
			String name = current.attributeValue("name");
			String dataCaption = current.attributeValue("dataCaption");
			String grandCaption = current.attributeValue("grandTotalCaption");
			int[] rows = processRowColFields(current.element("rowFields"));
			int[] cols = processRowColFields(current.element("colFields"));
			// pageFIeld
			int[] page = processPageFields(current.element("pageFields"));
			// 值区域的DoorsId
			e = current.element("dataFields");
			int dataDocId = -1;
			int[] datas = null;
			if (e != null && e.hasContent()) {
				String s = e.attributeValue("count");
				List<?> rs = e.elements();
				int count = Math.max(0, Math.min(NumberParser.parseInt(s), rs.size()));
				String[] valueName = new String[count];
				int[] indexOfBox = new int[count];
				int valueType = 0;
				int[] valueTypes = new int[count];
				String[] tableFomart = new String[count];
				datas = new int[count];
				Element data;
				String fmtName = null;
				// Each data field keeps its mapped field id, its name, its format text from
				// formatTab (key "0" when numFmtId is missing), its format class and its subtotal
				// code; count is clamped to the children present.
				for (int i = 0; i < count; i++) {
					data = (Element) rs.get(i);
					e = data;
					s = data.attributeValue("fld");
					int index = NumberParser.parseInt(s);
					datas[i] = fieldIdAt(index);
					valueName[i] = data.attributeValue("name");
					fmtName = data.attributeValue("numFmtId");
					if (fmtName == null)
						fmtName = "0";
					fmtName = formatTab.get(fmtName);
					valueType = FormatClassifier.classify(fmtName);
					tableFomart[i] = fmtName;
					valueTypes[i] = valueType;
					s = data.attributeValue("subtotal");
					index = processSubTotal(s);
					indexOfBox[i] = index;
				}
				dataDocId = iSheet.setSingleRowObject(new Object[] { 0, valueName, indexOfBox, valueTypes, tableFomart, dataCaption });
				iSheet.modifyRowObjectOneValue(dataDocId, 0, dataDocId);
			} else {
				datas = new int[0];
			}
			if (e != null) {
				ParseUtil.dispose(e);
			}
			// 数据
			// pivotcachedoor
			int cacheId = idSource.get(id);

			// Slot 0 is patched with the row's own id just below; cacheId here is the record row
			// id from idSource, not the file's cacheId.
			Object[] content = new Object[] { 0, page, rows, cols, datas, pivotField, attribute, pageCols, errc, missc, 60, name, null, cacheId, -1, dataDocId, null, grandCaption };
			int pivotid = iSheet.setSingleRowObject(content);
			iSheet.modifyRowObjectOneValue(pivotid, 0, pivotid);
			processLocation(current.element("location"), pivotid);
			// Reset so nothing after this table reuses its cache id or field map.
			id = -1;
			eioFieldsId = null;
		}
	}
}
