/*
 * Exports the pivot tables of one sheet as SpreadsheetML parts. For each pivot found in the
 * sheet's auxiliary data it writes a pivot table definition, a cache records part and a cache
 * definition part, and registers their content types and relationships; a connections part for
 * external sources is written last. processMain sets the order for each table. initDataModel fills
 * the field index and grouping state, and processPivotTableDefinition then derives per-field
 * layout flags, page item choices and calculated item keys, which the two cache writers read from
 * instance fields. The running part number, cacheIdVec and the connection state carry over between
 * calls.
 */
package emo.fc.oox.xlsx;

import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.SheetContext;
import emo.storage.TypeRegistry;
import emo.config.SheetUtils;
import app.strings.CellFormatUtil;
import app.strings.OOXHandle;
import app.strings.Relationships;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.resource.strings.pivot.FieldLabels;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.CellAddress;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.pivot.model.Pivot;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * One instance belongs to an XLSXWriter and can run processMain once per sheet. index, cacheIdVec
 * and the connection queue persist between calls, so part names and connection ids differ across
 * every sheet handled by the same instance.
 */
public class OOXPivotWriter {
	
	// 数据透视表模型数据
	private int[] fieldType;// 字段的布局信息
	/**
	 * indexArray[j][i] is the position of record i's value within field j's item list.
	 * indexArray[0].length is used as the record count by both cache parts.
	 */
	private int[][] indexArray;// 数据结果集中的下标位置
	/**
	 * Field ids in pivotField order: 0..basicColNum-1, then grouped fields placed by getIdVector,
	 * then custom data field ids added through addUnique in initDataModel. fieldType and
	 * writePivotFields run parallel to it.
	 */
	private int[] indexField;// 所有字段，包括相对字段在内
	private Pivot pivotObject;
	/**
	 * Filled by writeItems while the table definition is written, then read by writeData to flag
	 * shared items and by writeCalculatedItems in the cache definition. It is reset to null for
	 * each table.
	 */
	private Hashtable<String, String[]> formulaValues;// 含有计算字段字段的值
	// 注：Key表示[字段的index : item的index]
	// value表示[字段的index, 计算项的index, item的x值]
	private double[][] minMaxValues;
	/**
	 * One entry per grouped field, holding the base-field item indexes written as discretePr. A
	 * non-null entry makes getIdVector append that group after the base fields.
	 */
	private int[][] relaters;
	/**
	 * One entry per grouped field: the id of the field it groups, written as fieldGroup base.
	 * getIdVector also uses it to place range-grouped fields.
	 */
	private int[] newArray;

    /**
     * Set from fieldObjs[4] for each table and read by getFieldType. writeDataFields may rewrite
     * its entries in place through realFieldId.
     */
    private int[] dataIndex;// 数据区域的字段ID

	/**
	 * Number of leading fields stored in each cache record. It comes from cObjs[7] when present,
	 * otherwise from the number of indexArray rows.
	 */
	private int basicColNum;// 基本字段数(包括总计字段在内)
	/**
	 * Maps a shifted custom data field value (values of 10000 and above are moved down to start at
	 * 256) to its position in the table's real data field array. writeDataFields uses it for fld.
	 */
	private Hashtable<Integer, Integer> realFieldId;// 自定义汇总
	
	// 数据透视表属性
	private int attribute;// 数据透视表属性
	/**
	 * Captured from fieldObjs[20] in writePivotTableAttr and written later on the cache definition
	 * root.
	 */
	private String missingItemsLimit;// 缺失项上限
	/**
	 * Shared number for the table, records and definition parts of one pivot. It only increments,
	 * so each pivot handled in this writer's lifetime gets distinct part names.
	 */
	private int index = 1;// 数据透视表个数(等同于cache的个数)
	/**
	 * Filled in processPivotCacheDefinition with cacheId mapped to the workbook relationship id,
	 * and exposed through getCacheIdVec.
	 */
	private Hashtable<Integer, String> cacheIdVec;// 父表(key为自身ID)和Relation映射关系表(value为rid)
	/**
	 * Doors rows of external sources, kept in connection-id order: entry i belongs to connectionId
	 * i + 1.
	 */
	private Vector<Integer> connectionIdVec;// 保存外部数据源
	/**
	 * Next id handed out by writeConnectionAttr. It grows in step with connectionIdVec.
	 */
	private int connectionId = 1;// connectionID
	/**
	 * Stops the workbook relationship to connections.xml from being added twice when
	 * writeConnections runs for more than one sheet.
	 */
	private boolean connectionsRegistered;// connections关系是否已添加
	private XLSXWriter ssToXlsx;
	/**
	 * Maps a page field id to its chosen item. writeFieldType fills it, writePageFields reads it,
	 * and it is reset for each table.
	 */
	private AttrSet pageItemVec;// 保存数据透视表的页字段pageField的Item

	public OOXPivotWriter(XLSXWriter ssToXlsx) {
		this.ssToXlsx = ssToXlsx;
	}

	/** 取得cacheField和sharedItem的属性值 */
	private int getDataType(Object obj, String key, int index) {
        // Classifies a value by its TypeRegistry code without writing anything; writeCacheFields
        // uses it for data fields. Whole-number Double or Long values are reported with the
        // integer code so they count toward containsInteger: 4.0 counts as an integer, while 4.5
        // stays numeric. Null and unrecognised classes give -1, which is counted as a blank.
        int dType = -1;
		if (obj != null) {
			dType = TypeRegistry.codeOf(obj.getClass());
			switch (dType) {
			case 2752512: // 错误类型
				String str = ((FormulaCommonError) obj).getCommonErrorString();
				CellFormatUtil.fixErrorString(str);
				break;
			case -1879048201:// 字符串
				break;
			case -1879048210:// 数值(Double)
				// The int cast equals the value only for whole numbers within int range. For
				// example, 1e10 truncates to Integer.MAX_VALUE, so it keeps its Double code.
				if (((Number) obj).intValue() == ((Double) obj)
						.doubleValue()) {
					dType = -1879048207;
				}
				break;
			case -1879048203:// 布尔
				break;
			case -1879048209:// 数值(Double)
				if (((Number) obj).intValue() == ((Double) obj)
						.doubleValue()) {
					dType = -1879048207;
				}
				break;
			case -1879048208:// 数值(Long)
				if (((Number) obj).intValue() == ((Long) obj).longValue()) {
					dType = -1879048207;
				}
				break;
			case -1879048207:// 整数
				break;
			default:
				dType = -1;
				break;
			}
		}
		return dType;
	}

	/** 取得cacheField的名称 */
	private String[] getDimNames(Object[] cObjs) {
		// cObjs[3] holds the field names. Null entries are dropped, and names longer than 255
		// characters are cut to 255 in the source array itself. The result can therefore be
		// shorter than cObjs[3].
		String[] subFieldValues = (String[]) cObjs[3];
		Vector<String> verctor = new Vector<String>();
		if (subFieldValues != null) {
			int length = subFieldValues.length;
			for (int i = 0; i < length; i++) {
				if (subFieldValues[i] != null) {
					if (subFieldValues[i].length() > 255) {
						subFieldValues[i] = subFieldValues[i].substring(0, 255);
					}
					verctor.add(subFieldValues[i]);
				}
			}
		}
		int size = verctor.size();
		return (String[]) verctor.toArray(new String[size]);
	}

	/** 取得字段的布局信息(行\列\页\数据) */
	private int[] getFieldType(int[] pageField, int[] rowField, int[] colField) {
		// Builds one flag word per indexField entry by testing membership in each list: 1 row, 2
		// column, 4 page, 8 data. A field both on rows and in data gets 9, which isDataField does
		// not treat as data-only. A field in no list gets 0, and null lists count as empty.
		int length = indexField.length;
		int[] types = new int[length];
		int len1 = rowField != null ? rowField.length : 0;
		int len2 = colField != null? colField.length : 0;
		int len3 = pageField != null? pageField.length : 0;
		int len4 = dataIndex != null ? dataIndex.length : 0;
		for (int i = 0; i < length; i++) {
			types[i] = 0;
			for (int j = 0; j < len1; j++) {
				if (rowField[j] == indexField[i]) {
					types[i] |= 1;
					break;
				}
			}
			for (int j = 0; j < len2; j++) {
				if (colField[j] == indexField[i]) {
					types[i] |= 2;
					break;
				}
			}
			for (int j = 0; j < len3; j++) {
				if (pageField[j] == indexField[i]) {
					types[i] |= 4;
					break;
				}
			}
			for (int j = 0; j < len4; j++) {
				if (dataIndex[j] == indexField[i]) {
					types[i] |= 8;
					break;
				}
			}
		}
		return types;
	}

	/** 重新排序后的ID值 */
	private IntList getIdVector(int basicLength, double[][] minMax) {
		// Starts with 0..basicLength-1, then walks newArray. A grouped field with relaters is
		// appended as basicLength + index. A range-grouped field (non-null minMax entry) goes
		// through insert at the current position of its base field, or is appended if the base is
		// absent. Example: basicLength 3 and newArray {1} with only minMax[0] set gives [0,1,2],
		// then insert(1, 3). The local index shadows the part counter field.
		int index = 0;
		IntList idVector = new IntList();// 记录重新排序后的ID值
		for (int i = 0; i < basicLength; i++) {
			idVector.add(i);
		}
		if (newArray != null) {
			int length = newArray.length;
			int len1 = relaters == null ? 0 : relaters.length;
			int len2 = minMax == null ? 0 : minMax.length;
			while (index < length) {
				if (index < len1 && relaters[index] != null) {
					idVector.add(index + basicLength);
				} else if (len2 > index && minMax[index] != null) {
					int tempIndex = idVector.indexOf(newArray[index]);
					if (tempIndex == -1) {
						idVector.size();
						idVector.add(index + basicLength);
					} else {
						idVector.insert(tempIndex, index + basicLength);
					}
				}
				index++;
			}
		}
		return idVector;
	}

	/** 获得最大最小值 */
	private double[] getMinMaxInfo(Object[] matrix) {
		// Precondition: matrix is non-empty and matrix[0] is a Number, otherwise the cast throws.
		// It returns null as soon as a later entry is not a Number. For {3, 1.5, 7} the result is
		// {1.5, 7}.
		double[] minMax = new double[2];
		double min = ((Number) matrix[0]).doubleValue();
		double max = min;
		double temp = min;
		int length = matrix.length;
		for (int i = 1; i < length; i++) {
			if (matrix[i] instanceof Number) {
				temp = ((Number) matrix[i]).doubleValue();
				max = temp > max ? temp : max;
				min = temp < min ? temp : min;
			} else {
				return null;
			}
		}
		minMax[0] = min;
		minMax[1] = max;
		return minMax;
	}

	/** 获取格式 */
	private int  getNumId(int fmtId, String formatCode) {
		// Looks up the number format in the writer's shared number-format list and returns its
		// position plus 176, so a match at index 2 gives 178. It returns -1 when fmtId is not
		// positive, the code is null or "General" in any letter case, or no entry matches both the
		// index and the code.
		int numId = -1;
		if (fmtId > 0 && formatCode != null) {
			if (!"General".equalsIgnoreCase(formatCode)) {
				int length = ssToXlsx.numAttrVec.size();
				for (int i = 0; i < length; i++) {
					DCellAttr attr = (DCellAttr) ssToXlsx.numAttrVec.get(i);
					if (fmtId == attr.numberIndex && formatCode.equals(attr.numberFormat)) {
						numId = i + 176;
						break;
					}
				}
			}
		}
		return numId;
	}

	/** 返回此属性集对应需要的pivot对象 */
	private Pivot getPivot(Pivot[] pivots, int idx) {
		// Matches the aux row of the table info (v[i] in processMain) against each Pivot's
		// getDoorsRow. It returns null when none matches or when pivots is null or empty.
		if (pivots != null && pivots.length > 0) {
			int length = pivots.length;
			for (int i = 0; i < length; i++) {
				if (pivots[i].getDoorsRow() == idx) {
					return pivots[i];
				}
			}
		}
		return null;
	}
	
	/** 返回真实值(Integer或Double) */
	private Object getRealValue(double value){
		// The int cast lets whole numbers print without a decimal: 5.0 becomes Integer 5 and
		// prints "5", while 5.25 stays Double and prints "5.25".
		int temp = (int) value; // 强制转化
		return temp == value ? temp : (Object)value;
	}

	/** 子汇总类型(由OPF转化成XLSX类型) */
	private String getSubTotalType(int type, boolean custom) {
		// Maps the stored subtotal codes 0 to 10 onto SpreadsheetML subtotal names. Any other code
		// gives "default", and so does every code when custom is true.
		String value = "default";
		if (custom) {
			return value;
		}
		switch (type) {
		case 0:
			value = "sum";
			break;
		case 1:
			value = "count";
			break;
		case 2:
			value = "avg";
			break;
		case 3:
			value = "max";
			break;
		case 4:
			value = "min";
			break;
		case 5:
			value = "product";
			break;
		case 6:
			value = "countA";
			break;
		case 7:
			value = "stdDev";
			break;
		case 8:
			value = "stdDevP";
			break;
		case 9:
			value = "var";
			break;
		case 10:
			value = "varP";
			break;
		default:
			break;
		}
		return value;
	}

	/** 初始化pivot的一些cache数据 */
	private void initDataModel(AuxSheet auxSheet, Object[] cObjs,
			Object[] fieldObjs) {
		// Must run before processPivotTableDefinition: getFieldType sizes its result from
		// indexField, and the cache writers read indexArray, basicColNum, newArray and relaters,
		// all set here. Optional slots 7 to 10 and 12 of cObjs are read only when the array is
		// long enough.
		indexArray = (int[][]) cObjs[1];// 计算横纵的因子
		int len = cObjs.length;
		basicColNum = len > 7 ? ((Integer) cObjs[7]).intValue() : indexArray.length;// 基本字段数
		newArray = len > 8 ? (int[])cObjs[8] : null;// 重排计算因子
		relaters = len > 9 ? (int[][]) cObjs[9]: null;// 字段的组item
		minMaxValues = len > 10 ? (double[][]) cObjs[10] : null;// 范围分组
		IntList idVector = getIdVector(basicColNum, minMaxValues);// 获取重新排序后的id号
		int[] realDataField = (int[]) fieldObjs[5];// 数据区域
		// Custom data fields are collected only when cObjs[12] is a positive Integer. Each real
		// data field whose aux type lies in 256..65533 contributes its id. The raw value joins
		// indexField, and realFieldId maps a shifted value to the field's position: 10003 becomes
		// 10003 - 10000 + 256 = 259, while 300 stays 300.
		if(len > 12 && cObjs[12] != null && (cObjs[12] instanceof Integer) && ((Integer)cObjs[12]).intValue() > 0){
			if(realFieldId == null){
				realFieldId = new Hashtable<Integer, Integer>();
			}
			int realLen = realDataField.length;
			for(int i = 0; i < realLen; i++){
				int type = (Integer) auxSheet.getCellObjectForFC(realDataField[i], 1);
				if((type >= 0x100 && type <= 0xFFFD)){ // 256到65533
					int value = (Integer) auxSheet.getRowObject(realDataField[i])[1];
					idVector.addUnique(value);
					if(value >= 0x2710){
						value -= 0x2710;
						value += 0x100;
					}
					realFieldId.put(Integer.valueOf(value), i);
				}
			}
		}
		// indexField is rebuilt for every table, so anything indexed by it has to be recomputed
		// after this call.
		indexField = idVector.toArray();
	}

	/** 判断是否是多重合并时Cache */
	private boolean isConsolidation(WorkBook workBook, Object[] cObjs) {
		// Returns true only when cObjs[11] names a workbook doors row whose slot 1 is a positive
		// Integer. writeCacheSource then reads that value as the number of source ranges.
		if (cObjs.length > 11 && cObjs[11] instanceof Integer) {
			Object[] objs = workBook.getDoorsRowObject(0, ((Integer)cObjs[11]).intValue());
			if (objs != null && objs[1] != null && objs[1] instanceof Integer) {// 判断是否是多重合并的数据表
				if (((Integer)objs[1]).intValue() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/** 是否为数据字段(即既不是行也不是列也不是页) */
	private boolean isDataField(int type){
		return ((type & 8) == 8) && (type & 1) != 1 && (type & 2) != 2 && (type & 4) != 4;
	}
	
	/** 解析运算表达式 */
	private String processOperator(Object value, Pivot pivotObject){
		// Null gives an empty string, and plain values give their toString. A Formula is rendered
		// by the writer; if that throws, the text stays "#VALUE!".
		String str = "";
		if(value == null){
			str = "";
		}else if(value instanceof Formula){
			str = "#VALUE!";
			try{
				str = ssToXlsx.processOperator(value);
			}catch(Exception ex){}
		}else{
			str = value.toString();
		}
		return str;
	}
	
	/** 处理多维数据结构 */
	private void processPivotCacheDefinition(WorkBook workBook, Sheet sheet,
			Object[] cObjs, String folderPath, int cacheId, int doorsRow) {
		// Writes pivotCacheDefinition{cacheId}.xml. The records relationship id is created first
		// so it can be placed on the root as r:id. This must run after
		// processPivotTableDefinition: attribute and missingItemsLimit feed the root attributes,
		// fieldType decides which cache fields list shared items, and formulaValues drives the f
		// flags and calculatedItems.
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("pivotCacheDefinition",
				"http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		root.add(ssToXlsx.relNameSpace);
		Relationships r = new Relationships();// 收集关系
		String id = r.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheRecords",
				"pivotCacheRecords" + cacheId + ".xml", null);
		ssToXlsx.addRAttribute(root, "id", id);
		writePivotCacheDefinitionAttr(root);// pivotCacheDefinition的属性
		writeCacheSource(root, workBook, sheet, cObjs);
		writeCacheFields(workBook, root, cObjs, doorsRow);// 数据
		writeCalculatedItems(workBook, root, doorsRow);// 计算字段
		writeExtLst(root);
		String name = "pivotCacheDefinition" + cacheId + ".xml";
		ssToXlsx.getOOXHandle()
				.writeXml(folderPath + name, document);
		String partName = "/xl/pivotCache/" + name;
		ssToXlsx
				.getOOXHandle()
				.contentTypes
				.addSecond(
						partName,
						"application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheDefinition+xml");
		String target = "pivotCache/" + name;
		String rid = ssToXlsx.getOOXHandle().workbookRelationships
				.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition", target, null);
		// The workbook-level relationship id is stored under cacheId so the workbook writer can
		// list this cache.
		cacheIdVec.put(Integer.valueOf(cacheId), rid);
		if (r.hasRelations()) {
			OOXHandle.writeRelations(folderPath,
					name, r);
		}
	}
	
	/** 处理实体数据 */
	private void processPivotCacheRecords(WorkBook workBook, Object[] cObjs,
			String folderPath, int cacheId) {
		// Writes pivotCacheRecords{cacheId}.xml with one r element per record and basicColNum
		// values in each. Here cObjs is the item table that processMain reads from doors row
		// cObjs[2], where cObjs[j] lists field j's items.
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("pivotCacheRecords",
				"http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		root.add(ssToXlsx.relNameSpace);
		int len = indexArray[0].length;
		root.addAttribute("count", String.valueOf(len));
		for (int i = 0; i < len; i++) {
			Element entryRecord = root.addElement("r");
			int count = basicColNum;
			for (int j = 0; j < count; j++) {
				// Data-only fields store the value itself. Every other field, including fields
				// beyond the end of fieldType (type -1), stores an x index into its shared items.
				// Example: indexArray[j][i] = 2 on a row field writes x v="2", while on a data
				// field it writes cObjs[j][2] as an n, s, b, e or m element.
				int type = j < fieldType.length ? fieldType[j] : -1;
				if (isDataField(type)) {
					writeData(entryRecord, ((Object[]) cObjs[j])[indexArray[j][i]],
							null, -1);
				} else {
					Element xRecord = entryRecord.addElement("x");
					xRecord.addAttribute("v", String
							.valueOf(indexArray[j][i]));
				}
			}
		}
		String name = "pivotCacheRecords" + cacheId + ".xml";
		OOXHandle.writeXml(folderPath + name, document);
		String partName = "/xl/pivotCache/" + name;
		ssToXlsx
				.getOOXHandle()
				.contentTypes
				.addSecond(
						partName,
						"application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheRecords+xml");
	}

	/** 处理数据透视表的信息 */
	private void processPivotTableDefinition(AuxSheet auxSheet, Object[] objs,
			Object[] fieldObjs, String folderPath, int cacheId) {
		// Writes pivotTable{cacheId}.xml. fieldObjs supplies the page, row, column and data field
		// id lists, and in slot 5 the aux row of every field. Slot 15, when present, names the aux
		// row holding data field names, subtotal types and formats.
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("pivotTableDefinition",
				"http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		int[] pageField = (int[]) fieldObjs[1];// 页字段
		int[] rowField = (int[]) fieldObjs[2];// 行字段
		int[] colField = (int[]) fieldObjs[3];// 列字段
		dataIndex = (int[]) fieldObjs[4];// 数据区域字段
		int[] realIds = (int[]) fieldObjs[5];// 数据透视表真实字段角标数组
		int cacheRow = -1;
		if (fieldObjs.length > 15 && fieldObjs[15] != null) {
			cacheRow = ((Integer) fieldObjs[15]).intValue();
		}
		Object[] cObjs = null;
		if (cacheRow != -1) {
			cObjs = auxSheet.getRowObject(cacheRow);
		}
		writePivotTableAttr(root, fieldObjs, cacheId, cObjs);// pivotTableDefinition的属性
		writeLocation(root, objs);
		// fieldType must be computed after dataIndex is set above. It is kept in a field so the
		// cache writers can use it.
		fieldType = getFieldType(pageField, rowField, colField);// 获取每个字段的类型
		// Both are cleared so this table does not inherit page items or calculated item keys from
		// the previous one. writePivotFields refills them and writePageFields reads pageItemVec,
		// so that call order must stay.
		pageItemVec = null;
		formulaValues = null;
		writePivotFields(root, auxSheet, fieldType, realIds);// 处理每个字段的所有信息(包括数据)
		writeRowColField(root, rowField, "rowFields");// 行字段
		writeRowColField(root, colField, "colFields");// 列字段
		writePageFields(root, pageField);// 页字段及控件项的索引
		writeDataFields(root, dataIndex, cObjs);// 数据字段
		writePivotTableStyleInfo(root);// 样式
		String name = "pivotTable" + cacheId + ".xml";
		OOXHandle.writeXml(folderPath + name,document);
		String partName = "/xl/pivotTables/" + name;
		ssToXlsx
				.getOOXHandle()
				.contentTypes
				.addSecond(
						partName,
						"application/vnd.openxmlformats-officedocument.spreadsheetml.pivotTable+xml");
		// The table's own relationship points to the cache definition with the same number, which
		// processMain writes next.
		Relationships r = new Relationships();
		String target = "../pivotCache/pivotCacheDefinition"
				+ cacheId + ".xml";
		r.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition", target, null);
		if (r.hasRelations()) {
			OOXHandle.writeRelations(folderPath,
					name, r);
		}
	}
	
	/** 设置子汇总类型(由OPF转化成XLSX类型) */
	private void setSubTotalType(int type, Element pivotField){
		// Sets a flag such as sumSubtotal="1" on the field for codes 0 to 10; any other code adds
		// nothing.
		String result = null;
		switch (type) {
		case 0:
			result = "sumSubtotal";
			break;
		case 1:
			result ="countSubtotal";
			break;
		case 2:
			result = "avgSubtotal";
			break;
		case 3:
			result = "maxSubtotal";
			break;
		case 4:
			result = "minSubtotal";
			break;
		case 5:
			result = "productSubtotal";
			break;
		case 6:
			result = "countASubtotal";
			break;
		case 7:
			result = "stdDevSubtotal";
			break;
		case 8:
			result = "stdDevPSubtotal";
			break;
		case 9:
			result = "varSubtotal";
			break;
		case 10:
			result = "varPSubtotal";
			break;
		default:
			break;
		}
		if(result != null){
			pivotField.addAttribute(result, "1");
		}
	}
	
	/** 写复合数据结构的cacheField(建模) */
	private void writeCacheFields(WorkBook workBook, Element root,
			Object[] cObjs, int doorsRow) {
		// cObjs[2] names the doors row holding each field's item list. Slot 12 of this table's
		// doors row, when it is an Integer, names a row of formulas that become extra formula
		// fields. Cache fields are written in three runs (base fields, grouped fields, then
		// formula fields), and count covers all three.
		Object[] nonGrouping = workBook.getDoorsRowObject(0, ((Integer)cObjs[2]).intValue());// 分组无关数据
		Object timeYearMap = workBook.getDoorsUnit(0, doorsRow, 12);
		Object[] year = null;
		if(timeYearMap != null && timeYearMap instanceof Integer){
			year = workBook.getDoorsRowObject(0, ((Integer)timeYearMap).intValue());
		}
		String[] subFieldValues = getDimNames(cObjs);// 数据项字段名称
		int tLength = relaters != null ? relaters.length : 0;
		// Group names sit at the end of the name list, so the number of base fields is the number
		// of names minus one per relaters entry.
		int rowCount = subFieldValues.length - tLength;// 数据项字段名称长度
		int yLength = year != null ? year.length :0;
		root.addAttribute("recordCount", String
				.valueOf(indexArray[0].length));
		int count = rowCount + tLength + yLength;// cacheFields的元素个数
		if (count > 0) {
			Element cacheFields = root.addElement("cacheFields");
			cacheFields.addAttribute("count", String.valueOf(count));// 块数量
			Element cacheField;// cacheField
			Element sharedItems;// sharedItems
			Object[] objs;
			for (int i = 0; i < rowCount; i++) {
				cacheField = cacheFields.addElement("cacheField");
				cacheField.addAttribute("name", subFieldValues[i]);
				cacheField.addAttribute("numFmtId", "0");
				sharedItems = cacheField.addElement("sharedItems");
				int type = i < fieldType.length ? fieldType[i] : -1;// 字段类型
				// 索引数值
				objs = (Object[]) nonGrouping[i];
				int size = objs.length;
				int total = size;// 总计
				boolean isData = isDataField(type);// 是否为数据字段
				// Data-only fields get no count and no items. Their values are only classified so
				// that the type summary attributes still describe them.
				if (!isData) {
					sharedItems.addAttribute("count", String
							.valueOf(total));// 此属性集的个数
				}
				int dataType = 0;// 数据类型
				int blankCount = 0;// 空单元格的个数
				int stringCount = 0;// string的个数
				int intCount = 0;// 数值中整型数据的个数
				int numCount = 0;
				// Keys use the "field:item" positions, the same format writeItems stores, so a
				// shared item that is a calculated item gets f="1".
				for (int j = 0; j < size; j++) {
					String key = i + ":" + j;
					if (isData) {
						dataType = getDataType(objs[j], key, i);
					} else {
						dataType = writeData(sharedItems, objs[j], key, i);
					}
					if (dataType == -1879048207) {
						intCount++;
					} else if (dataType == -1879048209
							|| dataType == -1879048208
							|| dataType == -1879048210) {
						numCount++;
					} else if (dataType == -1879048201
							|| dataType == 2752512) {
						stringCount++;
					} else if (dataType == -1) {
						blankCount++;
					}
				}
				// ------- 补充属性(当空值和字符串的个数不为所有单元格时) -------
				if (stringCount + blankCount != total) {
					if (blankCount == 0 && stringCount == 0) {
						sharedItems.addAttribute("containsSemiMixedTypes", String.valueOf(0));
					} else if (stringCount > 0) {
						sharedItems.addAttribute("containsMixedTypes", String.valueOf(1));
					}
					if (stringCount == 0) {
						sharedItems.addAttribute("containsString",String.valueOf(0));
					}
					sharedItems.addAttribute("containsNumber", String.valueOf(1));
					if (intCount > 0 && numCount == 0) {
						sharedItems.addAttribute("containsInteger", String.valueOf(1));
					}
					// Every item is numeric here, so getMinMaxInfo does not return null.
					if (intCount + numCount == total) {
						double[] minMax = getMinMaxInfo(objs);// 获取范围值value
						sharedItems.addAttribute("minValue", String.valueOf(getRealValue(minMax[0])));
						sharedItems.addAttribute("maxValue", String.valueOf(getRealValue(minMax[1])));
					}
				}
				if (blankCount > 0) {// ------- 补充containsBlank -------
					sharedItems.addAttribute("containsBlank",String.valueOf(1));
				}
			}
			// Each grouped field is virtual (databaseField=0). discretePr maps every base item to
			// a group by index, and groupItems lists the group names taken from the item table
			// after the base fields.
			if (relaters != null) {
				for (int i = 0; i < tLength; i++) {// 分组项
					cacheField = cacheFields.addElement("cacheField");
					cacheField.addAttribute("name", subFieldValues[i + rowCount]);
					cacheField.addAttribute("numFmtId", "0");
					cacheField.addAttribute("databaseField", "0");
					Element fieldGroup = cacheField.addElement("fieldGroup");
					if (newArray != null) {
						fieldGroup.addAttribute("base", String.valueOf(newArray[i]));
					}
					int relaterLength = relaters[i] != null ? relaters[i].length : 0;
					if (relaterLength > 0) {
						Element discretePr = fieldGroup.addElement("discretePr");
						discretePr.addAttribute("count", String.valueOf(relaterLength));
						for (int j = 0; j < relaterLength; j++) {
							Element x = discretePr.addElement("x");
							int value = relaters[i][j];
							x.addAttribute("v", String.valueOf(value));
						}
					}
					objs = (Object[]) nonGrouping[i + rowCount];
					int length = objs.length;
					if (length > 0) {
						Element groupItems = fieldGroup.addElement("groupItems");
						groupItems.addAttribute("count", String.valueOf(length));
						for (int j = 0; j < length; j++) {
							writeData(groupItems, objs[j], null, -1);
						}
					}
				}
			}
			// Formula fields are named with a fixed prefix and a number starting at 1, and carry
			// their rendered formula text.
			if(year != null){// 年月日合并域
				int length = year.length;
				for (int i = 0; i < length; i++) {// 合并域
					cacheField = cacheFields.addElement("cacheField");
					cacheField.addAttribute("name", "字段"+ (i + 1));
					cacheField.addAttribute("numFmtId", "0");
					cacheField.addAttribute("formula", processOperator(year[i], pivotObject));
					cacheField.addAttribute("databaseField", "0");
				}
			}
		}
	}
	
	/** 写数据源 */
	private void writeCacheSource(Element root, WorkBook workBook, Sheet sheet,Object[] cObjs) {
		// Picks one source kind in priority order: a defined name (cObjs[15] is a String), a cell
		// range (cObjs[4] is a CellAddress), a consolidation, then an external connection from
		// cObjs[5] or cObjs[6]. If none applies, cacheSource gets no type.
		Element cacheSource = root.addElement("cacheSource");
		if (cObjs.length > 15 && cObjs[15] instanceof String) {// 单元格引用的定义名称
			cacheSource.addAttribute("type", "worksheet");
			Element worksheetSource = cacheSource.addElement("worksheetSource");
			worksheetSource.addAttribute("name", (String) cObjs[15]);
		} else if (cObjs[4] != null && cObjs[4] instanceof CellAddress) {// 单元格引用
			CellAddress dataSource = (CellAddress) cObjs[4];
			Sheet refSheet = workBook.getSheet(dataSource.getSheetID());// 引用数据对应的Sheet
			cacheSource.addAttribute("type", "worksheet");
			Element worksheetSource = cacheSource.addElement("worksheetSource");
			String ref = CellFormatUtil.toReference(dataSource);
			worksheetSource.addAttribute("ref", ref);
			worksheetSource.addAttribute("sheet", refSheet.getName());// 引用数据对应的Sheet
		} else if(isConsolidation(workBook, cObjs)){// 多重合并
			String[] subFieldValues = getDimNames(cObjs);// 数据项字段名称
			cacheSource.addAttribute("type", "consolidation");
			Element consolidation = cacheSource.addElement("consolidation");
			consolidation.addAttribute("autoPage", "0");
			if (subFieldValues != null) {
				IntList pageField = new IntList();
				int length = subFieldValues.length;
				for (int i = 0; i < length; i++) {
					// In a consolidation, page fields are recognised by a name prefix, and their
					// item lists become the pages.
					if (subFieldValues[i].startsWith("页")) {
						pageField.addUnique(i);// 页字段的角标
					}
				}
				int pageNum = pageField.size();// 页字段的个数
				if (pageNum > 0) {
					Element pages = consolidation.addElement("pages");
					pages.addAttribute("count", String.valueOf(pageNum));
					Object[] objs = workBook.getDoorsRowObject(0, ((Integer)cObjs[2]).intValue());// 分组无关数据
					for (int i = 0; i < pageNum; i++) {
						Element page = pages.addElement("page");
						// 每个数据框的值
						Object[] pageObjs = (Object[]) objs[pageField.get(i)];
						int count = pageObjs.length;
						page.addAttribute("count", String.valueOf(count));
						for (int j = 0; j < count; j++) {
							Element pageItem = page.addElement("pageItem");
							pageItem.addAttribute("name",pageObjs[j].toString());
						}
					}
				}
			}
			// 解析range数据
			Object[] objs = workBook.getDoorsRowObject(0, ((Integer)cObjs[11]).intValue());
			if(objs[1] != null && objs[1] instanceof Integer){
				int rangeNum = ((Integer)objs[1]).intValue();
				if (rangeNum > 0) {
					Element rangeSets = consolidation.addElement("rangeSets");
					rangeSets.addAttribute("count", String.valueOf(rangeNum));
					for (int i = 0; i < rangeNum; i++) {
						Element rangeSet = rangeSets.addElement("rangeSet");
						rangeSet.addAttribute("i1", String.valueOf(i));// 对应sheet中range2的编号
						CellAddress ref = (CellAddress) objs[i + 2];
						rangeSet.addAttribute("ref", CellFormatUtil.toReference(ref));// 单元格引用
						rangeSet.addAttribute("sheet",workBook.getSheetName(ref.getSheetID()));// sheet名称
					}
				}
			}
		} else if(cObjs.length > 5 && cObjs[5] instanceof Integer) {// 外部数据源
			writeConnectionAttr(cacheSource, workBook, ((Integer)cObjs[5]).intValue());
		}else if(cObjs.length > 6 && cObjs[6] instanceof Integer) {// 外部数据源
			writeConnectionAttr(cacheSource, workBook, ((Integer)cObjs[6]).intValue());
		}
	}

	/** 写计算字段 */
	private void writeCalculatedItems(WorkBook workBook, Element root, int doorsRow) {
		// Each formulaValues entry holds {field index, formula row index, item x}. The formula is
		// read from the doors row named by slot 13 of the table's doors row. Items follow
		// Hashtable iteration order, not insertion order. Nothing is written when formulaValues is
		// null or slot 13 is not an Integer.
		if(formulaValues == null || formulaValues.values() == null){
			return;
		}
		Iterator<String[]> iter = formulaValues.values().iterator();
		Object calculateIndex = workBook.getDoorsUnit(0, doorsRow, 13);
		Object[] objs = null;
		if(calculateIndex instanceof Integer){
			objs = workBook.getDoorsRowObject(0, ((Integer)calculateIndex).intValue());
		}
		if(objs != null){
			Element calculatedItems = root.addElement("calculatedItems");
			calculatedItems.addAttribute("count", String.valueOf(formulaValues.size()));
			while(iter.hasNext()){
				String[] c = iter.next();
				int matrixIndex = Integer.parseInt(c[1]);
				Element calculatedItem = calculatedItems.addElement("calculatedItem");
				calculatedItem.addAttribute("formula", processOperator(objs[matrixIndex], pivotObject));
				Element pivotArea = calculatedItem.addElement("pivotArea");
				pivotArea.addAttribute("cacheIndex", "1");
				pivotArea.addAttribute("outline", "0");
				pivotArea.addAttribute("fieldPosition", "0");
				Element references = pivotArea.addElement("references");
				references.addAttribute("count", String.valueOf(1));
				Element reference = references.addElement("reference");
				reference.addAttribute("field", c[0]);
				reference.addAttribute("count", String.valueOf(1));
				Element x = reference.addElement("x");
				x.addAttribute("v", c[2]);
			}
		}
	}
	
	/** 写外部数据源的属性 */
	private void writeConnectionAttr(Element root, WorkBook workBook, int doorsRow){
		// Marks the source as external and hands out the next connectionId. The doors row is
		// queued so writeConnections can emit the matching connection, whose id is its 1-based
		// queue position.
		root.addAttribute("type", "external");
		root.addAttribute("connectionId", String.valueOf(connectionId));
		if (connectionIdVec == null) {
			connectionIdVec = new Vector<Integer>();
		}
		connectionIdVec.add(doorsRow);
		connectionId++;
	}
	
	/** 写外部数据源 */
	private void writeConnections(WorkBook workBook){
		// Rewrites connections.xml from every source queued so far, since the queue is not cleared
		// between sheets. Each doors row gives a DSN in slot 2 and a command in slot 3.
		if(connectionIdVec == null || connectionIdVec.size() == 0){
			return;
		}
		Document document = DocumentHelper.createDocument();
	    Element root = document.addElement("connections", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
	    int count = connectionIdVec.size();
	    for(int i = 0; i < count; i++){
	    	Object[] objs = workBook.getDoorsRowObject(0, connectionIdVec.get(i).intValue());// doorsRow
	    	// A missing row is skipped, but i + 1 is still used, so ids stay aligned with the
	    	// connectionId values already written into the caches.
	    	if(objs != null){
	    		Element connection = root.addElement("connection");
		    	connection.addAttribute("id", String.valueOf(i + 1));
		    	connection.addAttribute("refreshedVersion", "0");
		    	connection.addAttribute("type", "1");
		    	String sql = null ;
		    	String database = null;
		    	if(objs[3] != null){
		    		sql = objs[3].toString();
		    		try{
		    			String temp = sql.toUpperCase();
		    			// The name is the text between FROM and WHERE, so "SELECT a FROM t WHERE
		    			// b" gives " t ". Without WHERE the end index is -1 and substring throws.
		    			// The name then stays null and the connection is named "connection".
		    			database =  sql.substring(temp.indexOf("FROM") + 4, temp.indexOf("WHERE"));
		    			if(database != null && database.endsWith("\r")){
		    				database = database.substring(0, database.length() - 1);
		    			}
		    			if(database != null && database.endsWith("\n")){
		    				database = database.substring(0, database.length() - 1);
		    			}
		    		}catch(Exception ex){}
		    	}
		    	StringBuffer dbq = new StringBuffer(); 
		    	dbq.append("DSN=").append(objs[2].toString())
		    		.append(";").append("DBQ=").append(database == null ? "" : database).append(";")
		    		.append("DriverId=25;FIL=MS Access;MaxBufferSize=2048;PageTimeout=5;");
		    	// name
		    	connection.addAttribute("name", database == null ? "connection" : database);
		    	// dbPr
		    	Element dbPr = connection.addElement("dbPr");
		    	dbPr.addAttribute("connection", dbq.toString());
		    	dbPr.addAttribute("command", sql);
	    	}
	    }
	    String name = "connections.xml";
		OOXHandle.writeXml(ssToXlsx.getXLFolder()
				+ File.separator + name, document);
		String partName = "/xl/" + name;
		
	    // [Content_types].xml
	    ssToXlsx
				.getOOXHandle()
				.contentTypes
				.addSecond(
						partName,
						"application/vnd.openxmlformats-officedocument.spreadsheetml.connections+xml");
	    // workbook.xml.rels
	    if (!connectionsRegistered) {
	    	ssToXlsx
				.getOOXHandle()
				.workbookRelationships
				.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/connections", name, null);
	    	connectionsRegistered = true;
	    }
	}
	
	/** 向子元素写数据值 */
	private int writeData(Element parent, Object data, String key, int index){
		// Appends one typed child for a value and returns its type code. Whole Double or Long
		// values are reported and written as integers, so 3.0 is written as v="3". Null and
		// unrecognised classes write an m element and return -1, and a false Boolean writes b with
		// no v. When key names a calculated item in formulaValues, the child gets f="1".
		int type = -1;
		if(data == null){
			parent.addElement("m");// 空值
		}else{
			type = TypeRegistry.codeOf(data.getClass());
			Element child = null;
			switch(type){
			case -1879048203:// Boolean
				child = parent.addElement("b");
				if(((Boolean)data).booleanValue()){
					child.addAttribute("v", "1");
				}
				break;
			case -1879048210:// 数字(Double)
				child = parent.addElement("n");
				int integer = ((Number)data).intValue();
				if(integer == ((Double)data).doubleValue()){
					type = -1879048207;// NUMBER/CURRENCY/GENERAL
					data = integer;
				}
				child.addAttribute("v", data.toString());
				break;
			case -1879048209:// 数字(Double)
				child = parent.addElement("n");
				integer = ((Number)data).intValue();
				if(integer == ((Double)data).doubleValue()){
					type = -1879048207;// NUMBER/CURRENCY/GENERAL
					data = integer;
				}
				child.addAttribute("v", data.toString());
				break;
			case -1879048208:// 数字(Long)
				child = parent.addElement("n");
				integer = ((Number)data).intValue();
				if(integer == ((Long)data).longValue()){
					type = -1879048207;// NUMBER/CURRENCY/GENERAL
					data = integer;
				}
				child.addAttribute("v", data.toString());
				break;
			case -1879048207:// 整数
				child = parent.addElement("n");
				child.addAttribute("v", data.toString());
				break;
			case -1879048201:// 字符串
				child = parent.addElement("s");
				child.addAttribute("v", data.toString());
				break;
			case 2752512:// 错误
				String value = ((FormulaCommonError)data).getCommonErrorString();
				String s = CellFormatUtil.fixErrorString(value);
				child = parent.addElement("e");
				child.addAttribute("v", s);
				break;
			case 1:
			case 65536:
			case 1703936:
			case 1716224:
			case 1716480:
			case 3080192:
				child = parent.addElement("m");
				type = -1;
				break;
			case 995328:
				child = parent.addElement("m");
				type = -1;
				break;
			case 2883584:
				child = parent.addElement("m");
				type = -1;
				break;
			default:
				child = parent.addElement("m");
				type = -1;
				break;
			}
			if(formulaValues != null && key != null && formulaValues.get(key) != null){
				String tempStr = "1";
				child.addAttribute("f", tempStr);
			}
		}
		return type;
	}
	
	/** 写dataFields的信息 */
	private void writeDataFields(Element pivotTableDefinition, int[] idArray,
			Object[] cObjs) {
		// The dataFields count is written before cObjs is checked, so a table without its data
		// detail row gets only the count. Slots 1 to 4 of cObjs are parallel arrays indexed like
		// idArray.
		if (idArray == null) {
			return;
		}
		int length = idArray.length;// 数据字段个数
		if (length <= 0) {
			return;
		}
		Element dataFields = pivotTableDefinition
				.addElement("dataFields");// 数据字段
		dataFields.addAttribute("count", String.valueOf(length));
		if (cObjs == null || cObjs.length < 6) {
			return;
		}
		String[] fieldNames = (String[]) cObjs[1];// 字段名
		int[] subTotalTypes = (int[]) cObjs[2];// 计算类型
		int[] formatTypes = (int[]) cObjs[3];// 格式标识
		String[] formatStrings = (String[]) cObjs[4];// 格式字符
		for (int i = 0; i < length; i++) {
			Element dataField = dataFields.addElement("dataField");
			dataField.addAttribute("name", fieldNames[i]);
			if (formatTypes[i] > 0) {
				int numId = getNumId(formatTypes[i], formatStrings[i]);
				if (numId != -1) {
					dataField.addAttribute("numFmtId", String
							.valueOf(numId));
				}
			}
			// Ids in 256..65532 are custom data fields and are replaced in place by their position
			// from realFieldId, so the shared dataIndex array changes too. Example: 259 mapped to
			// position 1 writes fld="1".
			if(idArray[i] > 255 && idArray[i] < 65533 && realFieldId != null){
				idArray[i] = realFieldId.get(idArray[i]).intValue();
			}
			dataField.addAttribute("fld", String.valueOf(idArray[i]));// 字段索引
			dataField.addAttribute("subtotal", getSubTotalType(
					subTotalTypes[i], false));// 计算属性
			dataField.addAttribute("baseField", "0");
			dataField.addAttribute("baseItem", "0");
		}
	}

	/** 处理扩展元素 */
	private void writeExtLst(Element root) {
		// Adds one extension element, empty except for the child declared under the x14 namespace.
		Element extLst = root.addElement("extLst");
		Element ext = extLst.addElement("ext");
		ext.addAttribute("uri", "{725AE2AE-9491-48be-B2B4-4EB974FC3084}");
		ext.addNamespace("x14",
				"http://schemas.microsoft.com/office/spreadsheetml/2009/9/main");
		ext.addElement("x14:pivotCacheDefinition");
	}

	/** 写pivotField的属性 */
	private void writeFieldAttr(Element pivotField, int type, Object[] fObjs,int index) {
		// Reads the field's aux row: slots 2 and 3 give the number format, 5 the caption, 7 the
		// sort direction, 9 the top-N setting, 10 rankBy, 11 the layout bits and 1 the field type.
		writeFieldType(pivotField, type, fObjs, index);
		int numberIndex = ((Integer) fObjs[2])
				.intValue();// 字段标识索引
		String numFmt = (String) fObjs[3];// 字段格式字符
		int numId = getNumId(numberIndex, numFmt);
		if (numId != -1) {
			pivotField.addAttribute("numFmtId", String.valueOf(numId));
		}
		int topCount = ((Integer) fObjs[9])
				.intValue();// 前count项
		int directionCount = ((Integer) fObjs[10]).intValue();// rankBy
		int compactFlag = ((Integer) fObjs[11])
				.intValue(); // 数据项布局属性
		int direction = ((Integer) fObjs[7])
				.intValue();// 升降序
		if (direction == 1) {
			pivotField.addAttribute("sortType", "ascending");
		} else if (direction == 2) {
			pivotField.addAttribute("sortType", "descending");
		}
		// The two low bits of topCount choose the top-N mode (1 writes topAutoShow 1, 2 writes 0),
		// and the remaining bits give the item count. For example, 21 gives mode 1 and 21 >> 2 =
		// 5. A count of 10 is left unwritten.
		short autoShow = BiffUtil.getBits(0, 2, topCount);
		if (autoShow == 1 || autoShow == 2) {
			if (autoShow == 1) {
				pivotField.addAttribute("autoShow", "1");
				pivotField.addAttribute("topAutoShow", "1");
			} else {
				pivotField.addAttribute("autoShow", "1");
				pivotField.addAttribute("topAutoShow", "0");
			}
			int itemPageCount = topCount >> 2;
			if (itemPageCount != 10) {
				pivotField.addAttribute("itemPageCount", String.valueOf(itemPageCount));
			}
			pivotField.addAttribute("rankBy", String.valueOf(directionCount));
		}
		// Bits 0 to 4 of compactFlag map to outline, subtotalTop, insertBlankRow, insertPageBreak
		// and showAll. The first two are written only when 0, the next two only when 1, and
		// showAll is always written.
		pivotField.addAttribute("compact", "0");
		short outline = BiffUtil.getBits(0, 1, compactFlag);
		if (outline == 0) {
			pivotField.addAttribute("outline", String.valueOf(outline));
		}
		short subTotalTop = BiffUtil.getBits(1, 1, compactFlag);
		if (subTotalTop == 0) {
			pivotField.addAttribute("subtotalTop", String.valueOf(subTotalTop));
		}
		short insertBlankRow = BiffUtil.getBits(2, 1, compactFlag);
		if (insertBlankRow == 1) {
			pivotField.addAttribute("insertBlankRow", String.valueOf(insertBlankRow));
		}
		short removeNoValueRow = BiffUtil.getBits(3, 1, compactFlag);
		if (removeNoValueRow == 1) {
			pivotField.addAttribute("insertPageBreak", String.valueOf(removeNoValueRow));
		}
		short showAllValue = BiffUtil.getBits(4, 1, compactFlag);
		pivotField.addAttribute("showAll", String.valueOf(showAllValue));
		String field_CaptionName = (String) fObjs[5];
		int fieldType = ((Integer) fObjs[1]).intValue();
		// Fields whose type lies in 256..65532 get no name attribute.
		if(fieldType > 255 && fieldType < 65533){
			field_CaptionName = null;
		}
		if(field_CaptionName != null){
			pivotField.addAttribute("name", field_CaptionName);
		}
		pivotField.addAttribute("includeNewItemsInFilter", "1");
	}

	/** 写字段在类型 */
	private void writeFieldType(Element pivotField, int type, Object[] fObjs,int index) {
		// Adds 0x10 to the layout flags when slot 6 holds 16, which writes defaultSubtotal=0.
		// Later axis checks replace earlier ones through addAttribute, so a field flagged as both
		// row and page ends up as axisPage.
		int sub = ((Integer) fObjs[6]).intValue();
		if (sub == 16) {
			type |= 0x10;
		}
		if ((type & 8) == 8) {// 数据
			pivotField.addAttribute("dataField", "1");
		}
		if ((type & 0x10) == 0x10) {
			pivotField.addAttribute("defaultSubtotal", String.valueOf(0));
		}
		if ((type & 1) == 1) {// 行字段
			pivotField.addAttribute("axis", "axisRow");
		}
		if ((type & 2) == 2) {// 列字段
			pivotField.addAttribute("axis", "axisCol");
		}
		if ((type & 4) == 4) {// 页字段
			pivotField.addAttribute("axis", "axisPage");
			if(pageItemVec == null){
				pageItemVec = new AttrSet();
			}
			Object value = fObjs[14];
			// The chosen page item is stored under this field's id. writePageFields reads
			// it, so writePivotFields must run before writePageFields. Negative item values are
			// ignored.
			if(value != null && (value instanceof Integer) && ((Integer)value).intValue() >= 0){
				pageItemVec.put(indexField[index], (Integer)fObjs[14]);
			}
		}
	}
	
	/** 写pivotField中的items和子汇总 */
	private void writeItems(Element field, AuxSheet auxSheet, Object[] fObjs, int aIndex){
		// Slot 4 lists the aux rows of the field's items, slot 13 the subtotal codes, and slot 12
		// whether subtotals are custom. aIndex is the field's position in pivotFields; together
		// with the item position it forms the formulaValues key.
		Object itemIndexVector = fObjs[4];
		Object subItemTypeInfo = fObjs[13];
		Object disableSubTotal = fObjs[12];
		int itemNumber = 0;
		int subTotalNumber = 0;
		Element items = null;
		itemNumber = 0;
		if (itemIndexVector != null && itemIndexVector instanceof int[]) {
			int[] typeIdArray = (int[])itemIndexVector;
			itemNumber = typeIdArray.length;
			if (itemNumber > 0) {
				items = ssToXlsx.createChildElement(field, null,
				"items");
				for (int i = 0; i < typeIdArray.length; i++) {
					Object[] rowObjs = auxSheet.getRowObject(typeIdArray[i]);
					// Items without an Integer x, or with x = -1, are left out and taken off
					// itemNumber, so the final count includes only items actually written.
					if (rowObjs[1] == null
							|| !(rowObjs[1] instanceof Integer)) {
						itemNumber--;
						continue;
					}
					if (((Integer) rowObjs[1]).intValue() == -1) {
						itemNumber--;
						continue;
					}
					Element item = items.addElement("item");
					if(rowObjs.length > 3 && rowObjs[3] != null && rowObjs[3] instanceof Boolean){ // 组折叠(sd属性)
						boolean isHidden = ((Boolean)rowObjs[3]).booleanValue();
						if(isHidden){// 隐藏详细数据
							item.addAttribute("sd", "0");
						}
					}
					String x_value = String.valueOf(rowObjs[1]);
					item.addAttribute("x", x_value);
					if(rowObjs.length > 2 && rowObjs[2] != null && rowObjs[2] instanceof Boolean){ // 隐藏项(h属性)
						boolean isHidden = ((Boolean)rowObjs[2]).booleanValue();
						if(isHidden){
							item.addAttribute("h", "1");
						}
					}
					// An Integer in slot 4 marks a calculated item. Its formula row index is
					// stored under the key aIndex:i for writeCalculatedItems and writeData.
					if(rowObjs.length > 4 && rowObjs[4] != null && rowObjs[4] instanceof Integer){ // 计算项(f属性)
						item.addAttribute("f", "1");
						String[] value = new String[3];
						// fieldIndex, formulaItem, x_value
						value[0] = String.valueOf(aIndex);
						value[1] = String.valueOf(rowObjs[4]);
						value[2] = x_value;
						if(formulaValues == null){
							formulaValues = new Hashtable<String, String[]>();
						}
						String key = aIndex + ":" + i;
						formulaValues.put(key, value);
					}
				}
			}
		}
		// Subtotal items follow the data items only when at least one item was kept; an empty
		// subtotal array sets defaultSubtotal=0 instead. Each subtotal item's t comes from
		// getSubTotalType. Unless subtotals are custom, the matching flag is also set on the
		// field.
		if (itemNumber > 0
				&& subItemTypeInfo != null && subItemTypeInfo instanceof int[]) {
			int[] subItemTypes = (int[]) subItemTypeInfo;
			subTotalNumber = subItemTypes.length;
			if (subTotalNumber > 0) {
				items = ssToXlsx.createChildElement(field, items,
						"items");
				for (int i = 0; i < subTotalNumber; i++) {
					Element item = items.addElement("item");
					boolean cusMerge = disableSubTotal != null ? ((Boolean) disableSubTotal)
							.booleanValue()
							: false;
					item.addAttribute("t", getSubTotalType(
							subItemTypes[i], cusMerge));
					if (!cusMerge) {
						setSubTotalType(subItemTypes[i], field);
					}
				}
			} else {
				field.addAttribute("defaultSubtotal", String.valueOf(0));
			}
		}
		// Example: 4 kept items and 2 subtotals give count="6".
		if(items != null){
			items.addAttribute("count", String.valueOf(subTotalNumber + itemNumber));
		}
	}
	
	/** 写坐标轴 */
	private void writeLocation(Element root, Object[] objs) {
		// objs slots 1 to 5 hold the row, column, page, data-result and whole-table ranges. ref
		// runs from the table's start cell to its start row and column plus the data result's end
		// row and column. A table starting at row 4, column 1 with a result ending at row 10,
		// column 3 covers rows 4 to 14 and columns 1 to 4.
		Element location = root.addElement("location");
		BasicRange dataVar = (BasicRange) objs[5];// 数据表的区域
		BasicRange data = (BasicRange) objs[4];// 数据结果集的区域
		BasicRange page = (BasicRange) objs[3];// 页字段区域
		BasicRange field = (BasicRange) objs[2];// 列字段区域
		BasicRange rowVar = (BasicRange) objs[1];// 行字段区域
		int firstDataRow = 0;
		int firstHeaderRow = -1;// 从0开始计起
		firstDataRow = dataVar.getStartRow();
		int secondDataRow = dataVar.getStartRow() + data.getEndRow();
		location.addAttribute("ref", CellFormatUtil
				.toRangeAddress(firstDataRow, dataVar.getStartColumn(),
						secondDataRow, dataVar.getStartColumn()
								+ data.getEndColumn()));
		// firstHeaderRow is one past the start of the earliest column, row or data range that
		// spans more than one row, or -1 if none does. firstDataRow then adds the column range's
		// row count minus 1: with firstHeaderRow 1 and a row count of 3, it is 1 + 3 - 1 = 3.
		if (field.getEndRow() > field.getStartRow()) {
			firstHeaderRow = field.getStartRow() + 1;
		}
		if (rowVar.getEndRow() > rowVar.getStartRow()) {
			firstHeaderRow = firstHeaderRow == -1 ? rowVar.getStartRow() + 1
					: Math.min(firstHeaderRow, rowVar.getStartRow() + 1);
		}
		if (data.getEndRow() > data.getStartRow()) {
			firstHeaderRow = firstHeaderRow == -1 ? data.getStartRow() + 1
					: Math.min(firstHeaderRow, data.getStartRow() + 1);
		}
		firstDataRow = firstHeaderRow + field.getRowCount()- 1;// 第二个参数表示区域的行数
		location.addAttribute("firstHeaderRow", String
				.valueOf(firstHeaderRow));
		location.addAttribute("firstDataRow", String
				.valueOf(firstDataRow));// 数据所在区域
		location.addAttribute("firstDataCol", String.valueOf(data
				.getStartColumn()));
		// A page range whose end row is not before its start row counts as present and sets
		// rowPageCount.
		if (page.getEndRow() >= page.getStartRow()) {
			location.addAttribute("rowPageCount", String
					.valueOf(page.getRowCount()));// 有多少行与页字段有关(值为1时隐藏页字段)
		}
		location.addAttribute("colPageCount", "1");// 有多少列与页字段有关
	}

	/** 写数据透视表的name属性(与数据透视表的标签相关联) */
	private void writeNameAttr(Element root, Object[] objs) {
		// Uses objs[11] when it is a non-empty String, otherwise the default table label.
		Object attributeField = objs[11];
		String attrNameField = FieldLabels.DEFAULT_TABLE_NAME;
		String name = attributeField != null && (attributeField instanceof String)
				&& ((String)attributeField).length() > 0 ? (String)attributeField : attrNameField;
		root.addAttribute("name", name);
	}

	/** 写页字段 */
	private void writePageFields(Element pivotTableDefinition, int[] idArray) {
		// Relies on pageItemVec filled by writePivotFields for the same table. A page field with
		// no stored item gets no item attribute.
		if (idArray == null) {
			return;
		}
		int length = idArray.length;
		if (length <= 0) {
			return;
		}
		Element pageFields = pivotTableDefinition
				.addElement("pageFields");
		pageFields.addAttribute("count", String.valueOf(length));
		for (int i = 0; i < length; i++) {
			Element pageField = pageFields.addElement("pageField");
			pageField.addAttribute("fld", String.valueOf(idArray[i]));
			pageField.addAttribute("hier", "0");
			// 空验证
			if(pageItemVec != null){
				Object value = pageItemVec.get(idArray[i]);
				if(value != null){
					pageField.addAttribute("item", String.valueOf(value));
				}
			}
		}
	}
	
	/** 写pivotCacheDefinition的属性 */
	private void writePivotCacheDefinitionAttr(Element root) {
		// attribute was set from fieldObjs[6] in writePivotTableAttr for the same table, and bit
		// 14 turns on refreshOnLoad. refreshedBy falls back to the context's default user name
		// when no user name is set.
		if (BiffUtil.getBits(14, 1, attribute) == 1) {// 对应xlsx中refreshOnLoad属性
			root.addAttribute("refreshOnLoad", "1");
		}
		SheetContext root_context = ssToXlsx.getWorkBook().getParent();
		String userName = SheetUtils.getUserName();
		if (userName == null || userName.length() == 0) {
			userName = SheetUtils.getDefaultUserName(root_context);
		}
		root.addAttribute("refreshedBy", userName);
		root.addAttribute("refreshedDate", "40876.571385763891");
		if (missingItemsLimit != null) {
			root.addAttribute("missingItemsLimit", missingItemsLimit);
		}
		root.addAttribute("createdVersion", "4");
		root.addAttribute("refreshedVersion", "4");
		root.addAttribute("minRefreshableVersion", "3");
	}
	
	/** 写pivot字段的所有信息(包括数据) */
	private void writePivotFields(Element root, AuxSheet auxSheet, int[] types, int[] ids){
		// types runs parallel to indexField, and ids supplies each field's aux row at the same
		// position, so ids must have at least types.length entries. Items are written for every
		// field that is not data-only, and the sort scope for all of them.
		int length = types.length;
		if (length > 0) {
			Element pivotFields = root.addElement("pivotFields");
			pivotFields.addAttribute("count", String.valueOf(length));
			for (int i = 0; i < length; i++) {
				Element pivotField = pivotFields.addElement("pivotField");
				int type = types[i];
				Object[] objs = auxSheet.getRowObject(ids[i]);
				writeFieldAttr(pivotField, type, objs, i);
				if (!isDataField(types[i])) {
					writeItems(pivotField, auxSheet, objs, i);
				}
				writeSortFiled(pivotField, objs);
			}
		}
	}

	/** 写数据透视表属性 */
	private void writePivotTableAttr(Element root, Object[] fieldObjs,int cacheId, Object[] cObjs) {
		// Each flag attribute is one bit of fieldObjs[6]; for example, bit 0 is rowGrandTotals and
		// bit 1 is colGrandTotals. pageOverThenDown is the inverse of bit 7. The value is kept in
		// attribute for the cache definition written later.
		writeNameAttr(root, fieldObjs); // 数据透视表的name属性
		root.addAttribute("cacheId", String.valueOf(cacheId));// 数据源
		if (fieldObjs[6] != null
				&& fieldObjs[6] instanceof Integer) {
			attribute = ((Integer) fieldObjs[6]).intValue();
			root	.addAttribute("mergeItem", String.valueOf(BiffUtil.getBits(4, 1, attribute)));
			root.addAttribute("preserveFormatting", String.valueOf(BiffUtil.getBits(5, 1, attribute)));
			root.addAttribute("showError", String.valueOf(BiffUtil.getBits(8, 1, attribute)));
			root.addAttribute("showMissing", String.valueOf(BiffUtil.getBits(9, 1, attribute)));
			root.addAttribute("enableDrill", String.valueOf(BiffUtil.getBits(13, 1, attribute)));
			root.addAttribute("fieldPrintTitles", String.valueOf(BiffUtil.getBits(10, 1, attribute)));
			root.addAttribute("itemPrintTitles", String.valueOf(BiffUtil.getBits(6, 1, attribute)));
			int base6 = BiffUtil.getBits(7, 1, attribute);
			int value = base6 == 1 ? 0 : 1;
			root.addAttribute("pageOverThenDown", String.valueOf(value));
			root.addAttribute("useAutoFormatting", String.valueOf(BiffUtil.getBits(2, 1, attribute)));
			root.addAttribute("rowGrandTotals", String.valueOf(BiffUtil.getBits(0, 1, attribute)));
			root.addAttribute("colGrandTotals", String.valueOf(BiffUtil.getBits(1, 1, attribute)));
			root.addAttribute("subtotalHiddenItems", String.valueOf(BiffUtil.getBits(3, 1, attribute)));
			root.addAttribute("showDrill", String.valueOf(BiffUtil.getBits(22, 1, attribute)));
			root.addAttribute("showHeaders", String.valueOf(BiffUtil.getBits(24, 1, attribute)));
			root.addAttribute("gridDropZones", String.valueOf(BiffUtil.getBits(25, 1, attribute)));
			root.addAttribute("showItems", String.valueOf(BiffUtil.getBits(27, 1, attribute)));
			root.addAttribute("printDrill", String.valueOf(BiffUtil.getBits(29, 1, attribute)));
		}
		if (fieldObjs[7] != null && (fieldObjs[7] instanceof Integer)) {
			root.addAttribute("pageWrap", String.valueOf(fieldObjs[7]));
		}
		if (fieldObjs[8] != null && (fieldObjs[8] instanceof String)) {
			root.addAttribute("errorCaption", (String)fieldObjs[8]);
		}
		if (fieldObjs[9] != null && (fieldObjs[9] instanceof String)) {
			root.addAttribute("missingCaption", (String)fieldObjs[9]);
		}
		if(fieldObjs.length > 17){
			if(fieldObjs[17] != null && (fieldObjs[17] instanceof String)){
				root.addAttribute("grandTotalCaption", (String)fieldObjs[17]);
			}
		}
		if(fieldObjs.length > 19){
			if(fieldObjs[19] != null && (fieldObjs[19] instanceof Byte)){
				// The stored indent is one higher than the written one, so 3 writes indent="2".
				int indent = ((Byte)fieldObjs[19]).byteValue() - 1;// 对应真实参数
				root.addAttribute("indent", String.valueOf(indent));
			}
		}
		if(fieldObjs.length > 20){
			if(fieldObjs[20] != null && (fieldObjs[20] instanceof Integer)){
				// Only captured here; writePivotCacheDefinitionAttr writes it on the cache
				// definition.
				missingItemsLimit = String.valueOf(fieldObjs[20]);
			}
		}
		String dataCaption = null;
		// The data caption comes from the data detail row when it is a non-empty String, otherwise
		// from the default label.
		if (cObjs != null && cObjs.length >= 6 && cObjs[5] instanceof String) {
			dataCaption = (String)cObjs[5];
		}
		root.addAttribute("dataCaption", dataCaption == null || dataCaption.length() == 0 ? FieldLabels.DEFAULT_DATA_CAPTION : dataCaption);
		root.addAttribute("compact", "0");
		root.addAttribute("compactData", "0");
	}
	
	/** 写数据透视表的样式 */
	private void writePivotTableStyleInfo(Element root){
		// Writes fixed style flags only; no style name is set.
		Element pivotTableStyleInfo = root.addElement("pivotTableStyleInfo");
		pivotTableStyleInfo.addAttribute("showRowHeaders", "1");
		pivotTableStyleInfo.addAttribute("showColHeaders", "1");
		pivotTableStyleInfo.addAttribute("showRowStripes", "0");
		pivotTableStyleInfo.addAttribute("showColStripes", "0");
		pivotTableStyleInfo.addAttribute("showLastColumn", "1");
	}
	
	/** 写行字段和列字段 */
	private void writeRowColField(Element root, int[] field, String name) {
		// Negative ids stand for the data pseudo-field and are written as -2. If one appears among
		// the row fields, dataOnRows is set on the table root.
		if (field == null) {
			return;
		}
		int length = field.length;// 字段个数
		if (length > 0) {
			boolean hasDataField = false;
			Element rowFields = root.addElement(name);
			rowFields.addAttribute("count", String.valueOf(length));// 存在多少字段
			for (int j = 0; j < length; j++) {
				Element rowField = rowFields.addElement("field");
				if (field[j] >= 0) {
					rowField.addAttribute("x", String.valueOf(field[j]));
				} else {
					rowField.addAttribute("x", String.valueOf(-2));// 对应值为-2
					hasDataField = true;
				}
			}
			if (name == "rowFields" && hasDataField) {// 行字段中存在数据字段
				root.addAttribute("dataOnRows", "1");
			}
		}
	}
	
	/** 排序及前后项设置 */
	private void writeSortFiled(Element pivotField, Object[] fObjs){
		// A sort scope is written only for an ascending or descending field with a positive slot 8
		// value. The x value is that count minus 1, so 3 writes v="2".
		int count = ((Integer)fObjs[8]).intValue();
		int direction = ((Integer)fObjs[7]).intValue();
		if((direction == 1 || direction == 2) && count > 0){
			Element autoSortScope = pivotField.addElement("autoSortScope");
			Element pivotArea = autoSortScope.addElement("pivotArea");
			pivotArea.addAttribute("dataOnly", "0");
            pivotArea.addAttribute("outline", "0");
            pivotArea.addAttribute("fieldPosition", "0");
            Element references = pivotArea.addElement("references");
            references.addAttribute("count", "1");
            Element reference = references.addElement("reference");
            reference.addAttribute("field", "4294967294");
            reference.addAttribute("count", "1");
            reference.addAttribute("selected", "0");
            Element x_element = reference.addElement("x");
            count--;// 其中数值和对应传递的真实数据差1
            x_element.addAttribute("v", String.valueOf(count));
		}
	}

	/** 释放内存 */
	public void dispose() {
		// After this the writer holds no XLSXWriter, so processMain can no longer run. The part
		// counter, connectionId and connectionsRegistered keep their values.
		ssToXlsx = null;
		if (cacheIdVec != null) {
			cacheIdVec.clear();
			cacheIdVec = null;
		}
		if (pageItemVec != null) {
			pageItemVec.clear();
			pageItemVec = null;
		}
		if (formulaValues != null) {
			formulaValues.clear();
			formulaValues = null;
		}
		if (realFieldId != null) {
			realFieldId.clear();
			realFieldId = null;
		}
		if (connectionIdVec != null) {
			connectionIdVec.clear();
			connectionIdVec = null;
		}
		dataIndex = null;
		indexArray = null;
		indexField = null;
		pivotObject = null;
	}
	
	// ----------------------- GET方法 -----------------------
	protected Hashtable<Integer, String> getCacheIdVec() {
		// Null until processMain finds a sheet with pivot caches. After that it holds entries from
		// every sheet processed.
		return cacheIdVec;
	}

	// ----------------------- 算法核心方法 -----------------------
	/** 数据透视表的实现入口 */
	public boolean processMain(Sheet sheet, Relationships sheetRelationship) {
		// Slot (210, 6) of the sheet's aux data lists the aux rows of its pivot tables; a sheet
		// without it writes nothing. The method returns true in every case.
		AuxSheet auxSheet = sheet.getAuxSheet();
		Object pivotCaches = auxSheet.getDoorsUnit(
				210, 6);
		if (pivotCaches != null && pivotCaches instanceof int[]) {
			WorkBook workBook = ssToXlsx.getWorkBook();
			if (cacheIdVec == null) {
				cacheIdVec = new Hashtable<Integer, String>();
			}
			int[] v = (int[]) pivotCaches;
			int length = v.length;
			if (length > 0) {
				// pivotCache目录
				String folderPath = ssToXlsx.getXLFolder();
				String cacheFolderPath = folderPath + "/pivotCache/";
				String tableFolderPath = folderPath + "/pivotTables/";
				// 创建文件(目录)
				BiffUtil.createFolder(cacheFolderPath);
				BiffUtil.createFolder(tableFolderPath);
				Pivot[] pivots = sheet.getPivot();// 取得所有的pivot
				for (int i = 0; i < length; i++) {
					// Tables whose info row lacks an Integer in slot 6, or whose field row lacks
					// one in slot 13, are skipped without using up a part number.
					Object[] objs = auxSheet.getRowObject(v[i]);// 取得数据透视表信息
					if (objs == null || objs[6] == null
							|| !(objs[6] instanceof Integer)) {
						continue;
					}
					Object[] fieldObjs = auxSheet.getRowObject(((Integer)objs[6]).intValue());
					if (fieldObjs == null || fieldObjs[13] == null
							|| !(fieldObjs[13] instanceof Integer)) {
						continue;
					}
					pivotObject = getPivot(pivots, v[i]);// 辅助pivot对象
					int doorsRow = ((Integer)fieldObjs[13]).intValue();// 指向数据透视表数据模型的行
					Object[] cObjs = workBook.getDoorsRowObject(0, doorsRow);// 获取PivotCaches信息
					// Order matters: initDataModel comes first, then the table definition, which
					// sets fieldType, pageItemVec and formulaValues, then the records and the
					// definition, which read them.
					initDataModel(auxSheet, cObjs, fieldObjs);// 初始化PivotCaches模型数据
					processPivotTableDefinition(auxSheet, objs, fieldObjs, tableFolderPath, index);// 保存数据透视表数据结构
					int cID = ((Integer) cObjs[2]).intValue();
					Object[] nonFilter = workBook.getDoorsRowObject(0, cID);
					processPivotCacheRecords(workBook, nonFilter, cacheFolderPath, index);// 保存数据透视表的实体数据
					processPivotCacheDefinition(workBook, sheet, cObjs, cacheFolderPath, index, doorsRow);// 保存数据透视表数据结构
					// The sheet links to its table part, the table links to its cache definition,
					// and the workbook links to the definition.
					sheetRelationship
							.addRelation(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotTable",
									"../pivotTables/pivotTable"
											+ index + ".xml", null);// /xl/worksheets/_rels
					index++;
				}
				// Runs once per sheet after all its tables, writing every external source queued
				// so far.
				writeConnections(workBook);
			}
		}
		return true;
	}
}
