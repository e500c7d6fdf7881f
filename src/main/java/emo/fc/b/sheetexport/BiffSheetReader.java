package emo.fc.b.sheetexport;

import app.fc.RecordReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.ole.CompoundFile;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.formula.FormulaEvaluator;
import emo.ss.formula2.FormatClassifier;
import emo.ss.formula2.RefToken;
import emo.ss.model.WorkBook;
import emo.ss.model.data.CellAddress;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;
import emo.ss.model.format.EDate;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.IntIndexMap;

public class BiffSheetReader {
    private String currentText;
    private int itemCount;
    private int expectedItemCount;
    private Hashtable<Integer, Vector<String>> names;
    private Hashtable<Integer, Hashtable<Integer, IntList>> formulaItems;
    private Hashtable<Integer, int[]> fieldIndexMaps;
    protected FormulaParser formulaParser;
    private WorkBook book;
    private AuxSheet sheetModel;
    private IntList streamIds;
    private IntList sourcePositions;
    private Object[][] fieldValues;
    private int[][] fieldIndexes;
    private String[] fieldNames;
    private int cacheId;
    private IntIndexMap cacheIndexMap;
    private int[] indexMap;
    private IntList rowList;
    private String tableName;
    private String dataName;
    private Object[][] itemNames;
    private int viewFlags;
    private Object errorText;
    private Object nullText;
    private int currentField;
    private IntList itemList;
    private int[] subtotals;
    private Calendar calendar = EDate.calendar;
    private int viewExtraValue = -1;
    private int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private byte[] buffer = new byte[2048];
    private boolean useLabelLookup = true;
    private CompoundFile compoundFile;
    private RecordReader stream;
    private boolean rawStrings;
    private String emptyText;

    public BiffSheetReader(CompoundFile compoundFile, RecordReader stream, boolean rawStrings) {
        this.compoundFile = compoundFile;
        this.stream = stream;
        this.rawStrings = rawStrings;
        this.emptyText = "";
    }

    private int readDataItem(Vector<String> dataNames, Vector<String> formatNames, IntList formatIds,
            IntList functions) {
        int length = stream.readUShort();
        int start = stream.getPosition();
        int fieldIndex = stream.readUShort();
        functions.add(stream.readUShort());
        stream.skip(6);
        int formatIndex = stream.readUShort();
        String format = DoorsBiffParser.lookupNumberFormat(formatIndex < 59
                ? DoorsBiffParser.numberFormats.get(Integer.toHexString(formatIndex)) != null
                        ? Integer.toHexString(formatIndex)
                        : "INNER_".concat(Integer.toHexString(formatIndex))
                : Integer.toHexString(formatIndex));
        if ("General".equalsIgnoreCase(format)) {
            format = "General";
        }
        formatIds.add(FormatClassifier.classify(format));
        formatNames.addElement(format);
        if (rawStrings) {
            int nameLength = stream.readUShort();
            stream.read(buffer, 0, nameLength);
            dataNames.addElement(new String(buffer, 0, nameLength));
        } else {
            dataNames.addElement(stream.readString(stream.readUShort(), stream.readByte()));
        }
        stream.seek(length + start);
        return fieldIndex;
    }

    private void readView(int header) {
        boolean hasRowFields = (0xf0000 & header) != 0;
        int rangeId = header & 0xffff;
        if (rowList == null) {
            rowList = new IntList();
        } else {
            rowList.clear();
        }
        itemNames = (Object[][]) null;
        errorText = null;
        nullText = null;
        currentField = -1;
        int record = stream.readUShort();
        int nameIndex = 0;
        int[] itemFormats = null;
        Vector<String> calculatedNames = names != null ? names.get(Integer.valueOf(cacheId)) : null;
        Hashtable<Integer, IntList> fieldFormulas = formulaItems != null ? formulaItems.get(cacheId) : null;
        int fieldNameIndex = -1;
        int fieldIndex = 0;
        String styleName = null;
        Vector<String> formatNames = null;
        IntList formatIds = null;
        IntList functions = null;
        Vector<String> dataNames = null;
        int[] pageFields = null;
        IntList dataFieldIds = null;
        int[] columnFields = null;
        int[] rowFields = null;
        int viewOptions = 0;
        int viewExValue = 60;
        while (record != 2148 && record != 574 && record != 176 && record != 10) {
            switch (record) {
                case 177:
                    currentField = indexMap[fieldIndex];
                    readField();
                    fieldNameIndex = -1;
                    if (currentField > 255 && currentField < 65533) {
                        currentText = calculatedNames.get(nameIndex);
                        fieldNameIndex = nameIndex;
                        nameIndex++;
                    }
                    itemFormats = null;
                    if (fieldFormulas != null && fieldFormulas.get(fieldIndex) != null) {
                        itemFormats = fieldFormulas.get(fieldIndex).toArray();
                    }
                    fieldIndex++;
                    break;
                case 178:
                    readItem(itemFormats);
                    break;
                case 180:
                    {
                        int[] fields = readRowColFields();
                        // the first axis record holds the row fields when the view has any
                        if (hasRowFields && rowFields == null) {
                            rowFields = fields;
                            break;
                        }
                        columnFields = fields;
                        break;
                    }
                case 182:
                    pageFields = readPageFields();
                    break;
                case 197:
                    {
                        if (dataNames == null) {
                            dataNames = new Vector<>();
                            formatNames = new Vector<>();
                            formatIds = new IntList();
                            functions = new IntList();
                        }
                        int dataField = readDataItem(dataNames, formatNames, formatIds, functions);
                        if (dataFieldIds == null) {
                            dataFieldIds = new IntList();
                        }
                        dataFieldIds.add(indexMap[dataField]);
                        break;
                    }
                case 241:
                    viewOptions = readViewExtra();
                    break;
                case 256:
                    readFieldEx(fieldNameIndex);
                    break;
                case 2051:
                    viewExValue = readExtendedView();
                    break;
                case 2064:
                    styleName = readViewStyle();
                    break;
                default:
                    stream.skip(stream.readUShort());
                    break;
            }
            record = stream.readUShort();
            if (rawStrings && expectedItemCount == itemCount && rowList.size() < fieldNames.length) {
                int[] items = null;
                if (itemList != null && itemList.size() > 0) {
                    items = itemList.toArray();
                }
                int fieldObject = sheetModel.setSingleRowObject(new Object[]{0, currentField, 0, "General", items,
                        currentText, 0, 0, 0, 0, 0, 0, false, subtotals, -1});
                sheetModel.modifyRowObjectOneValue(fieldObject, 0, fieldObject);
                rowList.add(fieldObject);
                itemCount = 0;
                expectedItemCount = 0;
            }
        }
        stream.seek(stream.getPosition() - 2);
        Integer itemNamesId = itemNames == null ? null : Integer.valueOf(sheetModel.setSingleRowObject(itemNames));
        int[] dataFields = dataFieldIds == null ? null : dataFieldIds.toArray();
        int[] fieldObjects = rowList == null ? null : rowList.toArray();
        int dataId = -1;
        if (dataNames != null) {
            int dataCount;
            if (dataNames == null) {
                dataCount = 0;
            } else {
                dataCount = dataNames.size();
            }
            String[] dataNameArray = new String[dataCount];
            for (int index = 0; index < dataCount; index++) {
                dataNameArray[index] = dataNames.elementAt(index);
            }
            int formatCount;
            if (formatNames == null) {
                formatCount = 0;
            } else {
                formatCount = formatNames.size();
            }
            String[] formatNameArray = new String[formatCount];
            for (int index = 0; index < formatCount; index++) {
                formatNameArray[index] = formatNames.elementAt(index);
            }
            dataId = sheetModel.setSingleRowObject(new Object[]{0, dataNameArray, functions.toArray(),
                    formatIds.toArray(), formatNameArray, dataName});
            sheetModel.modifyRowObjectOneValue(dataId, 0, dataId);
        }
        int viewObject = sheetModel.setSingleRowObject(new Object[]{0, pageFields, rowFields, columnFields,
                dataFields, fieldObjects, this.viewFlags, viewOptions, errorText, nullText, viewExValue, tableName,
                itemNamesId, cacheId, viewExtraValue, dataId, null, styleName});
        sheetModel.modifyRowObjectOneValue(viewObject, 0, viewObject);
        sheetModel.modifyRowObjectOneValue(rangeId, 6, viewObject);
    }

    private void groupDates(int sourceField, int groupField, double[] range) {
        int length = fieldIndexes[groupField].length;
        switch ((int) range[3]) {
            case 0:
                {
                    Object[] values = this.fieldValues[sourceField];
                    int[] indexes = fieldIndexes[sourceField];
                    for (int row = 0; row < length; row++) {
                        double value = (Double) values[indexes[row]];
                        int group = 0;
                        if (value > range[1]) {
                            group = this.fieldValues[groupField].length + 1;
                        } else if (value >= range[0]) {
                            double fraction = value - (long) value;
                            group = (int) (86400.0 * fraction) % 60;
                            if (fraction > 0.5) {
                                group--;
                            }
                        }
                        int[] target = fieldIndexes[groupField];
                        group++;
                        target[row] = group;
                    }
                    break;
                }
            case 1:
                {
                    Object[] values = this.fieldValues[sourceField];
                    int[] indexes = fieldIndexes[sourceField];
                    for (int row = 0; row < length; row++) {
                        double value = (Double) values[indexes[row]];
                        int group = 0;
                        if (value > range[1]) {
                            group = this.fieldValues[groupField].length + 1;
                        } else if (value >= range[0]) {
                            group = (int) ((value - (long) value) * 86400.0) % 3600 / 60;
                        }
                        fieldIndexes[groupField][row] = group;
                    }
                    break;
                }
            case 2:
                {
                    Object[] values = this.fieldValues[sourceField];
                    int[] indexes = fieldIndexes[sourceField];
                    for (int row = 0; row < length; row++) {
                        double value = (Double) values[indexes[row]];
                        int group = 0;
                        if (value > range[1]) {
                            group = this.fieldValues[groupField].length + 1;
                        } else if (value >= range[0]) {
                            group = (int) ((value - (long) value) * 86400.0) / 3600;
                        }
                        fieldIndexes[groupField][row] = group;
                    }
                    break;
                }
            case 3:
                {
                    int step = (int) range[2];
                    Object[] values = this.fieldValues[sourceField];
                    int[] indexes = fieldIndexes[sourceField];
                    if (step == 1) {
                        for (int row = 0; row < length; row++) {
                            double value = (Double) values[indexes[row]];
                            int group = 0;
                            if (value > range[1]) {
                                group = this.fieldValues[groupField].length + 1;
                            } else if (value >= range[0]) {
                                calendar.set(Calendar.DAY_OF_YEAR, (int) value - 1);
                                calendar.set(Calendar.MILLISECOND, 0);
                                calendar.set(Calendar.YEAR, 1900);
                                calendar.set(Calendar.MONTH, 0);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                group = calendar.get(Calendar.DAY_OF_YEAR);
                                // days after February of a common year are shifted to the leap-year layout
                                if (group > 59) {
                                    int year = calendar.get(Calendar.YEAR);
                                    if (!(year % 4 == 0 && year % 100 != 0 || year % 400 == 0)) {
                                        group++;
                                    }
                                }
                            }
                            fieldIndexes[groupField][row] = group;
                        }
                        break;
                    }
                    int overflowGroup = (int) (range[1] - range[0]) / step + 3;
                    for (int row = 0; row < length; row++) {
                        double value = (Double) values[indexes[row]];
                        int group = 0;
                        if (value > range[1]) {
                            group = overflowGroup;
                        } else if (value >= range[0]) {
                            group = (int) (value - range[0] + step) / step;
                        }
                        fieldIndexes[groupField][row] = group;
                    }
                    break;
                }
            case 4:
                {
                    Object[] values = this.fieldValues[sourceField];
                    int[] indexes = fieldIndexes[sourceField];
                    for (int row = 0; row < length; row++) {
                        double value = (Double) values[indexes[row]];
                        int group = 0;
                        if (value > range[1]) {
                            group = this.fieldValues[groupField].length + 1;
                        } else if (value >= range[0]) {
                            calendar.set(Calendar.DAY_OF_YEAR, (int) value - 1);
                            calendar.set(Calendar.MILLISECOND, 0);
                            calendar.set(Calendar.YEAR, 1900);
                            calendar.set(Calendar.MONTH, 0);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            group = calendar.get(Calendar.MONTH) + 1;
                        }
                        fieldIndexes[groupField][row] = group;
                    }
                    break;
                }
            case 5:
                {
                    Object[] values = this.fieldValues[sourceField];
                    int[] indexes = fieldIndexes[sourceField];
                    Vector<String> labels;
                    if (useLabelLookup) {
                        Object[] groupValues = this.fieldValues[groupField];
                        labels = new Vector<>();
                        for (int index = 0; index < groupValues.length; index++) {
                            String label = groupValues[index].toString();
                            if ("\u7b2c\u4e00\u5b63".equals(label)) {
                                label = "1";
                            } else if ("\u7b2c\u4e8c\u5b63".equals(label)) {
                                label = "2";
                            } else if ("\u7b2c\u4e09\u5b63".equals(label)) {
                                label = "3";
                            } else if ("\u7b2c\u56db\u5b63".equals(label)) {
                                label = "4";
                            }
                            labels.addElement(label);
                        }
                    } else {
                        labels = null;
                    }
                    for (int row = 0; row < length; row++) {
                        double value = (Double) values[indexes[row]];
                        int group = 0;
                        if (value > range[1]) {
                            group = 5;
                        } else if (value >= range[0]) {
                            calendar.set(Calendar.DAY_OF_YEAR, (int) value - 1);
                            calendar.set(Calendar.MILLISECOND, 0);
                            calendar.set(Calendar.YEAR, 1900);
                            calendar.set(Calendar.MONTH, 0);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            int quarter = calendar.get(Calendar.MONTH) / 3 + 1;
                            if (useLabelLookup) {
                                group = labels.indexOf(String.valueOf(quarter));
                                if (group == -1) {
                                    group = quarter;
                                }
                            } else {
                                group = quarter;
                            }
                        }
                        fieldIndexes[groupField][row] = group;
                    }
                    break;
                }
            case 6:
                {
                    Object[] values = this.fieldValues[sourceField];
                    int[] indexes = fieldIndexes[sourceField];
                    Vector<String> labels;
                    if (useLabelLookup) {
                        Object[] groupValues = this.fieldValues[groupField];
                        labels = new Vector<>();
                        for (int index = 0; index < groupValues.length; index++) {
                            labels.addElement(groupValues[index].toString());
                        }
                    } else {
                        labels = null;
                    }
                    for (int row = 0; row < length; row++) {
                        double value = (Double) values[indexes[row]];
                        int group = 0;
                        if (value > range[1]) {
                            group = this.fieldValues[groupField].length + 1;
                        } else if (value >= range[0]) {
                            calendar.set(Calendar.DAY_OF_YEAR, (int) value - 1);
                            calendar.set(Calendar.MILLISECOND, 0);
                            calendar.set(Calendar.YEAR, 1900);
                            calendar.set(Calendar.MONTH, 0);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            group = calendar.get(Calendar.YEAR);
                            if (useLabelLookup) {
                                group = labels.indexOf(String.valueOf(group).concat("\u5e74"));
                            }
                        }
                        fieldIndexes[groupField][row] = group;
                    }
                    break;
                }
            default:
                break;
        }
    }

    private void readGroupItems(int count, Vector<int[]> groups) {
        if (stream.readUShort() != 217) {
            stream.skip(stream.readUShort());
        } else {
            int length = stream.readUShort();
            int start = stream.getPosition();
            if (length != count * 2) {
                stream.seek(length + start);
            } else {
                int[] group = new int[count];
                for (int index = 0; index < count; index++) {
                    group[index] = stream.readUShort();
                }
                stream.seek(length + start);
                groups.addElement(group);
            }
        }
    }

    private void readRecordIndexes(int row, int[] fields, int[] wideFlags) {
        // record type of the index record
        stream.readUShort();
        int length = stream.readUShort();
        int start = stream.getPosition();
        int count = fields.length;
        for (int index = 0; index < count; index++) {
            int value;
            if (wideFlags[fields[index]] == 0) {
                value = stream.readUByte();
            } else {
                value = stream.readUShort();
            }
            if (value > this.fieldIndexes[fields[index]].length) {
                value = row;
            }
            this.fieldIndexes[fields[index]][row] = value;
        }
        if (stream.getPosition() != start + length) {
            stream.seek(start + length);
        }
    }

    private void readSource(Vector<String> sheetNames, int sourceIndex) {
        int recordType = this.stream.readUShort();
        int sourceType;
        if (recordType == 208) {
            this.stream.skip(this.stream.readUShort());
            sourceType = this.stream.readUShort();
        } else {
            sourceType = recordType;
        }
        int refStartRow = -1;
        int refEndRow = -1;
        int refStartColumn = -1;
        int endColumn = -1;
        int openBracket = -1;
        int closeBracket;
        int startColumn;
        String fileName;
        String filePath;
        int startRow;
        int sheetIndex;
        int endRow;
        if (sourceType == 81) {
            this.stream.skip(2);
            int firstRow = this.stream.readUShort();
            int lastRow = this.stream.readUShort();
            int firstColumn = this.stream.readUByte();
            int lastColumn = this.stream.readUByte();
            String source;
            if (rawStrings) {
                int sourceLength = this.stream.readUByte();
                this.stream.skip(1);
                this.stream.read(buffer, 0, sourceLength - 1);
                source = new String(buffer, 0, sourceLength - 1);
            } else {
                int sourceLength = this.stream.readUShort();
                int flags = this.stream.readUByte();
                this.stream.skip(flags + 1);
                source = this.stream.readString(sourceLength - 1, flags);
            }
            String sourceSheet;
            String directoryPart;
            int bracketStart;
            String filePart;
            if (source != null) {
                int open = source.indexOf("[");
                if (open != -1) {
                    int close = source.lastIndexOf("]");
                    if (close != -1) {
                        String file = source.substring(open + 1, close);
                        if (close + 1 < source.length()) {
                            file = file + "*" + source.substring(close + 1);
                        }
                        String directory = source.substring(0, open).trim();
                        if (directory != null && directory.length() > 1) {
                            if (directory.length() < 3 || !directory.substring(1, 3).equalsIgnoreCase(":\\")) {
                                directory = directory.substring(0, 1) + ":\\" + directory.substring(1) + "\\";
                            }
                            int directoryLength = directory.length();
                            for (int pos = 0; pos < directoryLength; pos++) {
                                char ch = directory.charAt(pos);
                                if (ch == '\u0003') {
                                    directory = directory.replace(ch, '\\');
                                }
                            }
                        }
                        sourceSheet = source.substring(close + 1);
                        directoryPart = directory;
                        bracketStart = open;
                        filePart = file;
                        closeBracket = close;
                    } else {
                        closeBracket = close;
                        bracketStart = open;
                        directoryPart = null;
                        filePart = null;
                        sourceSheet = source;
                    }
                } else {
                    closeBracket = -1;
                    directoryPart = null;
                    bracketStart = open;
                    sourceSheet = source;
                    filePart = null;
                }
            } else {
                closeBracket = -1;
                filePart = null;
                bracketStart = -1;
                directoryPart = null;
                sourceSheet = source;
            }
            int sheet = 1;
            int sheetCount = sheetNames.size();
            for (int pos = 0; pos < sheetCount; pos++) {
                if (sourceSheet.equals(sheetNames.elementAt(pos))) {
                    sheet = pos + 1;
                    break;
                }
            }
            endColumn = lastColumn;
            startColumn = firstColumn;
            fileName = filePart;
            filePath = directoryPart;
            openBracket = bracketStart;
            startRow = firstRow;
            sheetIndex = sheet;
            endRow = lastRow;
        } else if (sourceType == 82) {
            this.stream.skip(2);
            String rangeName;
            String sourceSheet;
            if (rawStrings) {
                int nameLength = this.stream.readUByte();
                this.stream.read(buffer, 0, nameLength);
                String nameText = new String(buffer, 0, nameLength);
                int sheetLength = this.stream.readUByte();
                if (sheetLength > 0) {
                    this.stream.skip(1);
                    this.stream.read(buffer, 0, sheetLength - 1);
                    String sheetText = new String(buffer, 0, sheetLength - 1);
                    rangeName = nameText;
                    sourceSheet = sheetText;
                } else {
                    rangeName = nameText;
                    sourceSheet = null;
                }
            } else {
                int nameLength = this.stream.readUShort();
                int flags = this.stream.readUByte();
                String nameText = this.stream.readString(nameLength, flags);
                int sheetLength = this.stream.readUShort();
                if (sheetLength > 0) {
                    int sheetFlags = this.stream.readUByte();
                    this.stream.skip(sheetFlags + 1);
                    sheetLength--;
                    String sheetText = this.stream.readString(sheetLength, sheetFlags);
                    rangeName = nameText;
                    sourceSheet = sheetText;
                } else {
                    rangeName = nameText;
                    sourceSheet = null;
                }
            }
            int sheet = -1;
            if (sourceSheet != null) {
                int sheetCount = sheetNames.size();
                for (int pos = 0; pos < sheetCount; pos++) {
                    if (sourceSheet.equals(sheetNames.elementAt(pos))) {
                        sheet = pos + 1;
                        break;
                    }
                }
            }
            AuxSheet doorsSheet = book.getDoorsSheet(0);
            int nameCount = doorsSheet.getRowDataLength(21);
            int firstRow;
            int firstColumn;
            int lastRow;
            int lastColumn;
            found: {
                for (int nameIndex = nameCount - 1; nameIndex >= 0; nameIndex--) {
                    Name name = (Name) doorsSheet.getCellObjectForFC(21, nameIndex);
                    if (name != null && name.getSheetID() == sheet && rangeName.equalsIgnoreCase(name.getName())) {
                        Formula formula = new Formula();
                        formula.setStack(name.getStack());
                        RefToken[] refs = FormulaEvaluator.extractTokens(formula, book.getSheet(), 0, 0, false);
                        if (refs != null && refs.length > 0) {
                            firstRow = refs[0].startRow;
                            firstColumn = refs[0].startCol;
                            lastRow = refs[0].endRow;
                            lastColumn = refs[0].endCol;
                            sheet = refs[0].getCurrentSheetId();
                            break found;
                        }
                        break;
                    }
                }
                lastColumn = -1;
                firstColumn = -1;
                lastRow = -1;
                firstRow = -1;
            }
            sheetIndex = sheet;
            startRow = firstRow;
            fileName = null;
            startColumn = firstColumn;
            endColumn = lastColumn;
            closeBracket = -1;
            filePath = null;
            endRow = lastRow;
        } else {
            if (sourceType != 437) {
                return;
            }
            this.stream.skip(2);
            String rangeName = DoorsBiffParser.getBuiltinName(this.stream.readUShort());
            this.stream.skip(2);
            int sheetLength = this.stream.readUShort();
            String sourceSheet;
            if (sheetLength > 0) {
                int sheetFlags = this.stream.readUByte();
                this.stream.skip(sheetFlags + 1);
                sheetLength--;
                sourceSheet = this.stream.readString(sheetLength, sheetFlags);
            } else {
                sourceSheet = null;
            }
            int sheet = -1;
            if (sourceSheet != null) {
                int sheetCount = sheetNames.size();
                for (int pos = 0; pos < sheetCount; pos++) {
                    if (sourceSheet.equals(sheetNames.elementAt(pos))) {
                        sheet = pos + 1;
                        break;
                    }
                }
            }
            AuxSheet doorsSheet = book.getDoorsSheet(0);
            int nameCount = doorsSheet.getRowDataLength(21);
            for (int nameIndex = nameCount - 1; nameIndex >= 0; nameIndex--) {
                Name name = (Name) doorsSheet.getCellObjectForFC(21, nameIndex);
                if (name != null && name.getSheetID() == sheet && rangeName.equalsIgnoreCase(name.getName())) {
                    Formula formula = new Formula();
                    formula.setStack(name.getStack());
                    RefToken[] refs = FormulaEvaluator.extractTokens(formula, book.getSheet(), 0, 0, false);
                    if (refs != null && refs.length > 0) {
                        refStartRow = refs[0].startRow;
                        refStartColumn = refs[0].startCol;
                        refEndRow = refs[0].endRow;
                        endColumn = refs[0].endCol;
                        String refSheetName = refs[0].sheetName;
                        sheet = refs[0].getCurrentSheetId();
                    }
                    break;
                }
            }
            closeBracket = -1;
            sheetIndex = sheet;
            startRow = refStartRow;
            endRow = refEndRow;
            fileName = null;
            startColumn = refStartColumn;
            filePath = null;
        }
        int cacheStream = streamIds.get(sourceIndex);
        if (cacheIndexMap != null) {
            int cache = cacheIndexMap.get(cacheStream);
            String bookName;
            String path;
            if (openBracket == -1 && closeBracket == -1) {
                bookName = book.getBookName();
                path = book.getNamePath();
            } else {
                bookName = fileName;
                path = filePath;
            }
            CellAddress address = new CellAddress(sheetIndex, sheetIndex, startRow, endRow, startColumn, endColumn,
                    bookName, path);
            book.setDoorsUnit(0, cache, 4, address);
        }
    }

    private void readItem(int[] itemFormats) {
        Integer formulaIndex = null;
        int length = stream.readUShort();
        int start = stream.getPosition();
        stream.skip(2);
        int flags = stream.readUShort();
        int cacheItem = stream.readUShort();
        int nameLength = stream.readUShort();
        if (nameLength == 65535) {
            nameLength = 0;
        }
        String itemName;
        if (nameLength > 0) {
            itemName = stream.readString(nameLength, stream.readUByte());
        } else {
            itemName = null;
        }
        itemCount++;
        stream.seek(length + start);
        if (itemFormats != null) {
            int pairs = itemFormats.length / 2;
            for (int pair = 0; pair < pairs; pair++) {
                if (itemFormats[pair * 2] == cacheItem) {
                    formulaIndex = itemFormats[pair * 2 + 1];
                    break;
                }
            }
        }
        if (cacheItem >= 0 && cacheItem != 65535 && this.fieldValues[currentField] != null
                && cacheItem < this.fieldValues[currentField].length) {
            if (itemName != null) {
                if (itemNames == null) {
                    itemNames = new Object[this.fieldValues.length][];
                }
                if (itemNames[currentField] == null) {
                    itemNames[currentField] = new Object[this.fieldValues[currentField].length];
                }
                itemNames[currentField][cacheItem] = itemName;
            }
            int itemObject = sheetModel.setSingleRowObject(new Object[]{0, cacheItem, BiffUtil.isBitSet(flags, 0),
                    BiffUtil.isBitSet(flags, 1), formulaIndex});
            sheetModel.modifyRowObjectOneValue(itemObject, 0, itemObject);
            itemList.add(itemObject);
        }
    }

    private Object readCacheValue() {
        Object value;
        switch (stream.readUShort()) {
            case 201:
                value = readNumber();
                break;
            case 202:
                stream.skip(2);
                value = stream.readUShort() == 1 ? Boolean.TRUE : Boolean.FALSE;
                break;
            case 203:
                stream.skip(2);
                value = FormulaParser.toCommonError(stream.readUShort());
                break;
            case 205:
                value = readText();
                break;
            case 206:
                value = readDate();
                break;
            default:
                stream.skip(stream.readUShort());
                value = null;
                break;
        }
        return value;
    }

    private boolean readCache(int streamId) {
        stream = openCacheStream(streamId);
        if (stream == null) {
            return false;
        }
        try {
            if (stream.readUShort() != 198) {
                return false;
            }
            int[] header = readCacheHeader();
            Vector<Formula> formulas = null;
            Hashtable<Integer, IntList> fieldFormulas = null;
            int[] formulaFields;
            if (!rawStrings) {
                if (stream.readUShort() != 290) {
                    return false;
                }
                int formulaField = -1;
                IntList formulaItemList = null;
                stream.skip(10);
                int formulaCount = stream.readUShort();
                stream.skip(2);
                if (formulaCount > 0) {
                    if (this.formulaParser == null) {
                        this.formulaParser = new FormulaParser();
                        this.formulaParser.setReader(stream);
                        this.formulaParser.setWorkBook(this.book);
                        formulas = new Vector<>();
                        fieldFormulas = new Hashtable<>();
                    }
                    formulaFields = new int[formulaCount];
                } else {
                    formulas = null;
                    formulaFields = null;
                    fieldFormulas = null;
                }
                int[] tokens = null;
                for (int formulaIndex = 0; formulaIndex < formulaCount; formulaIndex++) {
                    if (stream.readUShort() == 249) {
                        formulaFields[formulaIndex] = formulaIndex;
                        stream.skip(2);
                        int formulaLength = stream.readUShort();
                        int refCount = stream.readUShort();
                        int formulaStart = stream.getPosition();
                        stream.skip(formulaLength);
                        if (refCount > 0) {
                            tokens = new int[refCount];
                            for (int ref = 0; ref < refCount; ref++) {
                                stream.skip(12);
                                if (stream.readUShort() == 248) {
                                    stream.skip(2);
                                    stream.skip(2);
                                    tokens[ref] = stream.readUShort();
                                    stream.skip(4);
                                }
                            }
                        }
                        stream.skip(12);
                        if (stream.readUShort() == 242) {
                            stream.skip(4);
                            formulaField = stream.readUByte();
                            stream.skip(5);
                            formulaItemList = fieldFormulas.get(formulaField);
                            if (formulaItemList == null) {
                                formulaItemList = new IntList();
                            }
                        }
                        int formulaEnd = stream.getPosition();
                        stream.seek(formulaStart);
                        formulas.add(this.formulaParser.parseWithSheetMap(formulaLength, tokens, true, formulaField));
                        stream.seek(formulaEnd);
                        if (stream.readUShort() == 245) {
                            stream.skip(2);
                            formulaItemList.append(stream.readUShort());
                            formulaItemList.append(formulaIndex);
                        }
                        fieldFormulas.put(formulaField, formulaItemList);
                        stream.skip(8);
                    }
                }
            } else {
                fieldFormulas = null;
                formulaFields = null;
                formulas = null;
            }
            int recordCount = header[0];
            int baseFieldCount = header[1];
            int fieldCount = header[2];
            fieldNames = new String[fieldCount];
            Vector<String> labelList = new Vector<>();
            IntList fieldMap = new IntList();
            Vector<Object[]> valueList = new Vector<>();
            for (int field = 0; field < baseFieldCount; field++) {
                valueList.addElement(null);
                fieldMap.append(field);
            }
            IntList plainFields = null;
            IntList indexedFields = null;
            int[] wideFlags = new int[baseFieldCount];
            IntList groupBases = null;
            IntList groupTypes = null;
            Vector<double[]> ranges = null;
            int nextField = baseFieldCount;
            for (int field = 0; field < baseFieldCount; field++) {
                if (stream.readUShort() != 199) {
                    return false;
                }
                int[] fieldInfo = readCacheField(field);
                labelList.add(fieldNames[field]);
                if (!rawStrings) {
                    stream.skip(2);
                    stream.skip(stream.readUShort());
                }
                if (fieldInfo[3] != 0) {
                    int groupItemCount = fieldInfo[1];
                    int next;
                    if (groupItemCount > 0) {
                        if (groupTypes == null) {
                            groupTypes = new IntList();
                        }
                        if (groupBases == null) {
                            groupBases = new IntList();
                        }
                        groupBases.add(field);
                        valueList.addElement(readValues(groupItemCount));
                        if (stream.readUShort() == 216) {
                            stream.skip(2);
                            int groupFlags = stream.readUShort();
                            int valueType = stream.readUShort();
                            if (valueType == 201) {
                                groupTypes.add(0);
                                groupTypes.add(field);
                                double[] range = new double[3];
                                range[0] = readNumber();
                                stream.skip(2);
                                range[1] = readNumber();
                                stream.skip(2);
                                range[2] = readNumber();
                                if (ranges == null) {
                                    ranges = new Vector<>();
                                }
                                ranges.addElement(range);
                            } else if (valueType == 206) {
                                groupTypes.add(1);
                                groupTypes.add(field);
                                double[] range = new double[4];
                                range[2] = 1.0;
                                range[3] = BiffUtil.getBits(2, 3, (long) groupFlags) - 1;
                                range[0] = readDate();
                                stream.skip(2);
                                range[1] = readDate();
                                if (stream.readUShort() == 204) {
                                    stream.skip(2);
                                    range[2] = stream.readUShort();
                                }
                                if (ranges == null) {
                                    ranges = new Vector<>();
                                }
                                ranges.addElement(range);
                            }
                            next = nextField + 1;
                            fieldMap.set(field, nextField);
                        } else {
                            next = nextField;
                        }
                    } else {
                        next = nextField;
                    }
                    int itemTotal = fieldInfo[3];
                    if (itemTotal > 0) {
                        wideFlags[field] = itemTotal > 255 ? 1 : 0;
                        valueList.set(field, readValues(itemTotal));
                        if (indexedFields == null) {
                            indexedFields = new IntList();
                        }
                        indexedFields.add(field);
                    } else {
                        valueList.set(field, new Object[recordCount]);
                        if (plainFields == null) {
                            plainFields = new IntList();
                        }
                        plainFields.add(field);
                    }
                    nextField = next;
                } else {
                    valueList.set(field, new Object[recordCount]);
                    if (plainFields == null) {
                        plainFields = new IntList();
                    }
                    plainFields.add(field);
                }
            }
            Vector<int[]> groups = new Vector<>();
            Vector<int[]> formulaTokens = null;
            boolean hasFormulas = false;
            Vector<String> calculatedNames = null;
            IntList formulaPositions = null;
            for (int field = baseFieldCount; field < fieldCount; field++) {
                if (stream.readUShort() != 199) {
                    return false;
                }
                int[] fieldInfo = readCacheField(field);
                labelList.add(fieldNames[field]);
                stream.skip(2);
                stream.skip(stream.readUShort());
                if (fieldInfo[3] == 0) {
                    if (fieldInfo[2] != 0) {
                        valueList.addElement(readValues(fieldInfo[1]));
                        if (groupTypes == null) {
                            groupTypes = new IntList();
                        }
                        groupTypes.add(2);
                        groupTypes.add(fieldInfo[4]);
                        readGroupItems(fieldInfo[2], groups);
                        fieldMap.append(nextField);
                        nextField++;
                    } else if (fieldInfo[1] != 0) {
                        valueList.addElement(readValues(fieldInfo[1]));
                        if (groupTypes == null) {
                            groupTypes = new IntList();
                        }
                        groupTypes.add(1);
                        groupTypes.add(fieldInfo[4]);
                        int record = stream.readUShort();
                        int groupFlags = 0;
                        if (record == 216) {
                            stream.skip(2);
                            groupFlags = stream.readUShort();
                        }
                        double[] range = new double[4];
                        range[3] = BiffUtil.getBits(2, 3, (long) groupFlags) - 1;
                        if (range[3] < 0.0) {
                            range[3] = 0.0;
                        }
                        range[2] = 1.0;
                        range[0] = (Double) readCacheValue();
                        range[1] = (Double) readCacheValue();
                        if (stream.readUShort() == 204) {
                            stream.skip(2);
                            range[2] = stream.readUShort();
                        } else {
                            stream.seek(stream.getPosition() - 2);
                        }
                        if (ranges == null) {
                            ranges = new Vector<>();
                        }
                        ranges.addElement(range);
                        fieldMap.append(nextField);
                        nextField++;
                    } else if (stream.readUShort() == 249) {
                        if (calculatedNames == null) {
                            calculatedNames = new Vector<>();
                            formulaPositions = new IntList();
                            formulaTokens = new Vector<>();
                            hasFormulas = true;
                        }
                        calculatedNames.add(fieldNames[field]);
                        labelList.remove(labelList.size() - 1);
                        stream.skip(2);
                        int formulaLength = stream.readUShort();
                        int refCount = stream.readUShort();
                        formulaPositions.append(stream.getPosition());
                        formulaPositions.append(formulaLength);
                        stream.skip(formulaLength);
                        if (refCount > 0) {
                            int[] tokens = new int[refCount];
                            for (int ref = 0; ref < refCount; ref++) {
                                tokens[ref] = readFieldIndex();
                            }
                            formulaTokens.add(tokens);
                        } else {
                            formulaTokens.add(null);
                        }
                        fieldMap.append(field + 256);
                    }
                }
            }
            if (hasFormulas) {
                int labelCount = labelList.size();
                fieldNames = new String[labelCount];
                for (int index = 0; index < labelCount; index++) {
                    fieldNames[index] = labelList.get(index);
                }
            }
            labelList.clear();
            int valueCount = valueList.size();
            this.fieldValues = new Object[valueCount][];
            for (int index = 0; index < valueCount; index++) {
                this.fieldValues[index] = valueList.elementAt(index);
            }
            int[] plain;
            if (plainFields == null) {
                plain = null;
            } else {
                plain = plainFields.toArray();
            }
            int plainCount;
            if (plain == null) {
                plainCount = 0;
            } else {
                plainCount = plain.length;
            }
            int[] indexed = indexedFields == null ? new int[0] : indexedFields.toArray();
            this.fieldIndexes = new int[valueCount][recordCount];
            int position = stream.getPosition();
            if (stream.readUShort() == 10) {
                stream.skip(2);
            } else {
                stream.seek(position);
                for (int row = 0; row < recordCount; row++) {
                    readRecordIndexes(row, indexed, wideFlags);
                    for (int index = 0; index < plainCount; index++) {
                        this.fieldValues[plain[index]][row] = readCacheValue();
                        this.fieldIndexes[plain[index]][row] = row;
                    }
                }
            }
            // trailing empty values are cut off and their rows point at the last kept slot
            for (int index = 0; index < plainCount; index++) {
                int plainField = plain[index];
                Object[] values = this.fieldValues[plainField];
                int valueLength;
                if (values == null) {
                    valueLength = 0;
                } else {
                    valueLength = values.length;
                }
                int last = valueLength - 1;
                if (last >= 0 && values[last] == null) {
                    for (; last > 0 && values[last - 1] == null; last--) {}
                    if (last < valueLength - 1) {
                        Object[] trimmed = new Object[last + 1];
                        System.arraycopy(values, 0, trimmed, 0, last + 1);
                        this.fieldValues[plainField] = trimmed;
                        for (int row = last + 1; row < valueLength; row++) {
                            this.fieldIndexes[plainField][row] = last;
                        }
                    }
                }
            }
            int[][] groupMaps = (int[][]) null;
            double[][] groupRanges = (double[][]) null;
            int[] groupBaseFields;
            if (groupTypes != null) {
                int groupCount = groupTypes.size() / 2;
                groupBaseFields = new int[groupCount];
                groupMaps = new int[groupCount][];
                if (ranges == null) {
                    groupRanges = (double[][]) null;
                } else {
                    groupRanges = new double[groupCount][];
                }
                int rangeIndex = 0;
                int mapIndex = 0;
                for (int group = 0; group < groupCount; group++) {
                    int groupType = groupTypes.get(group * 2);
                    int baseField = groupTypes.get(group * 2 + 1);
                    groupBaseFields[group] = baseField;
                    int groupField = group + baseFieldCount;
                    if (groupType == 0) {
                        groupRanges[group] = ranges.elementAt(rangeIndex);
                        Object[] values = this.fieldValues[baseField];
                        int[] indexes = this.fieldIndexes[baseField];
                        double rangeStart = groupRanges[group][0];
                        double rangeEnd = groupRanges[group][1];
                        double step = groupRanges[group][2];
                        for (int row = 0; row < recordCount; row++) {
                            double value = (Double) values[indexes[row]];
                            int slot = 0;
                            if (value > rangeEnd) {
                                slot = this.fieldValues[groupField].length + 1;
                            } else if (value >= rangeStart) {
                                slot = (int) ((value - rangeStart + step) / step);
                            }
                            this.fieldIndexes[groupField][row] = slot;
                        }
                        rangeIndex++;
                    } else if (groupType == 1) {
                        groupRanges[group] = ranges.elementAt(rangeIndex);
                        groupDates(baseField, groupField, groupRanges[group]);
                        rangeIndex++;
                    } else if (groupType == 2) {
                        groupMaps[group] = groups.elementAt(mapIndex);
                        int[] indexes = this.fieldIndexes[baseField];
                        for (int row = 0; row < recordCount; row++) {
                            this.fieldIndexes[groupField][row] = groupMaps[group][indexes[row]];
                        }
                        mapIndex++;
                    }
                }
            } else {
                groupBaseFields = null;
            }
            if (groupBases != null) {
                int added = groupBases.size();
                String[] labels = new String[fieldNames.length + added];
                System.arraycopy(fieldNames, 0, labels, 0, baseFieldCount);
                System.arraycopy(fieldNames, baseFieldCount, labels, baseFieldCount + added,
                        fieldNames.length - baseFieldCount);
                for (int index = 0; index < added; index++) {
                    labels[baseFieldCount + index] = fieldNames[groupBases.get(index)];
                }
                fieldNames = null;
                fieldNames = labels;
            }
            int valuesId = this.book.setDoorsRowObject(0, this.fieldValues);
            Object[] cacheObject = {0, this.fieldIndexes, valuesId, fieldNames, null, 0, null, baseFieldCount,
                    groupBaseFields, groupMaps, groupRanges, 0, -1, -1};
            cacheId = this.book.setDoorsRowObject(0, cacheObject);
            this.book.setDoorsUnit(0, cacheId, 0, cacheId);
            Object cacheIds = this.book.getDoorsUnit(0, 11, 6);
            indexMap = fieldMap.toArray();
            if (hasFormulas) {
                int returnPosition = stream.getPosition();
                if (this.formulaParser == null) {
                    this.formulaParser = new FormulaParser();
                    this.formulaParser.setReader(stream);
                    this.formulaParser.setWorkBook(this.book);
                }
                int formulaCount = formulaTokens.size();
                Formula[] calculatedFormulas = new Formula[formulaCount];
                for (int index = 0; index < formulaCount; index++) {
                    stream.seek(formulaPositions.elementAt(index * 2));
                    int[] tokens = mapFieldIndexes(formulaTokens.get(index));
                    calculatedFormulas[index] = this.formulaParser.parseWithSheetMap(formulaPositions.elementAt(index * 2 + 1),
                            tokens, false, -1);
                }
                int formulasId = this.book.setDoorsRowObject(0, calculatedFormulas);
                this.book.setDoorsUnit(0, cacheId, 12, formulasId);
                formulaPositions.clear();
                formulaTokens.clear();
                stream.seek(returnPosition);
            }
            if (formulas != null) {
                int formulasId = this.book.setDoorsRowObject(0, formulas.toArray());
                this.book.setDoorsUnit(0, cacheId, 13, formulasId);
                this.book.setDoorsUnit(0, cacheId, 14, formulaFields);
                formulas.clear();
            }
            if (this.formulaParser != null) {
                this.formulaParser.release();
                this.formulaParser = null;
            }
            int[] ids;
            if (cacheIds != null && cacheIds instanceof int[]) {
                int[] oldIds = (int[]) cacheIds;
                int count = oldIds.length;
                ids = new int[count + 1];
                System.arraycopy(oldIds, 0, ids, 0, count);
                ids[count] = cacheId;
            } else {
                ids = new int[]{cacheId};
            }
            this.book.setDoorsUnit(0, 11, 6, ids);
            if (fieldIndexMaps == null) {
                fieldIndexMaps = new Hashtable<>();
            }
            fieldIndexMaps.put(cacheId, indexMap);
            if (calculatedNames != null) {
                if (names == null) {
                    names = new Hashtable<>();
                }
                names.put(cacheId, calculatedNames);
            }
            if (fieldFormulas != null) {
                if (formulaItems == null) {
                    formulaItems = new Hashtable<>();
                }
                formulaItems.put(cacheId, fieldFormulas);
            }
            if (fieldMap != null) {
                fieldMap.clear();
            }
            if (cacheIndexMap == null) {
                cacheIndexMap = new IntIndexMap();
            }
            cacheIndexMap.put(streamId, cacheId);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            stream.close();
        }
    }

    private int[] mapFieldIndexes(int[] fields) {
        if (fields != null) {
            int length = fields.length;
            for (int index = 0; index < length; index++) {
                if (fields[index] >= 0) {
                    if (indexMap[fields[index]] == -1) {
                        fields[index] += 256;
                    } else {
                        fields[index] = indexMap[fields[index]];
                    }
                }
            }
        }
        return fields;
    }

    private String readText() {
        int length = stream.readUShort();
        int start = stream.getPosition();
        int textLength = stream.readUShort();
        String text = null;
        if (textLength > 0) {
            if (rawStrings) {
                stream.read(buffer, 0, textLength);
                text = new String(buffer, 0, textLength);
            } else {
                text = stream.readString(textLength, stream.readUByte());
            }
        }
        stream.seek(length + start);
        return text == null ? emptyText : text;
    }

    private Object[] readValues(int count) {
        Object[] values = new Object[count];
        for (int index = 0; index < count; index++) {
            values[index] = readCacheValue();
        }
        return values;
    }

    // serial day number of the stored date, with the time of day as the fraction
    private double readDate() {
        int leap = 0;
        int length = stream.readUShort();
        int start = stream.getPosition();
        int year = stream.readUShort();
        int month = stream.readUShort();
        int day = stream.readUByte();
        int hour;
        int minute;
        int second;
        if (length == 8) {
            hour = stream.readUByte();
            minute = stream.readUByte();
            second = stream.readUByte();
        } else {
            second = 0;
            minute = 0;
            hour = 0;
        }
        stream.seek(length + start);
        if (year < 30) {
            year += 2000;
        } else if (year < 100) {
            year += 1900;
        }
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            leap = 1;
        }
        int days = year * 365 - 693959 + year / 4 - year / 100 + year / 400;
        for (int previousMonth = month - 2; previousMonth >= 0; previousMonth--) {
            days = monthDays[previousMonth] + days;
        }
        return (second + (hour * 3600 + minute * 60)) / 86400.0 + ((month < 3 && leap != 0 ? days - 1 : days) + day);
    }

    private RecordReader openCacheStream(int streamId) {
        String streamName;
        for (streamName = Integer.toHexString(streamId).toUpperCase(); streamName.length() < 4;
                streamName = "0".concat(streamName)) {}
        return compoundFile.openStream(streamName);
    }

    private void readStreamId() {
        int length = stream.readUShort();
        int start = stream.getPosition();
        int id = stream.readUShort();
        if (streamIds == null) {
            streamIds = new IntList();
            sourcePositions = new IntList();
        } else {
            int count = streamIds.size();
            if (sourcePositions.size() < count) {
                sourcePositions.add(-1);
            }
        }
        streamIds.add(id);
        stream.seek(length + start);
    }

    private int[] readCacheField(int field) {
        int length = stream.readUShort();
        int start = stream.getPosition();
        stream.skip(4);
        byte baseField = stream.readByte();
        stream.skip(1);
        int[] fieldInfo = {stream.readUShort(), stream.readUShort(), stream.readUShort(), stream.readUShort(),
                baseField};
        int nameLength = stream.readUShort();
        if (nameLength > 0 && nameLength < 256) {
            if (rawStrings) {
                stream.read(buffer, 0, nameLength);
                fieldNames[field] = new String(buffer, 0, nameLength);
            } else {
                fieldNames[field] = stream.readString(nameLength, stream.readUByte());
            }
        }
        stream.seek(length + start);
        return fieldInfo;
    }

    private void setSubtotals(int flags) {
        if (subtotals.length > 0) {
            if (flags == 0) {
                subtotals = null;
            } else if (flags == 1) {
                subtotals = new int[]{-1};
            } else {
                IntList functions = new IntList();
                if (BiffUtil.isBitSet(flags, 1)) {
                    functions.add(0);
                }
                if (BiffUtil.isBitSet(flags, 2)) {
                    functions.add(1);
                }
                if (BiffUtil.isBitSet(flags, 3)) {
                    functions.add(2);
                }
                if (BiffUtil.isBitSet(flags, 4)) {
                    functions.add(3);
                }
                if (BiffUtil.isBitSet(flags, 5)) {
                    functions.add(4);
                }
                if (BiffUtil.isBitSet(flags, 6)) {
                    functions.add(5);
                }
                if (BiffUtil.isBitSet(flags, 7)) {
                    functions.add(6);
                }
                if (BiffUtil.isBitSet(flags, 8)) {
                    functions.add(7);
                }
                if (BiffUtil.isBitSet(flags, 9)) {
                    functions.add(8);
                }
                if (BiffUtil.isBitSet(flags, 10)) {
                    functions.add(9);
                }
                if (BiffUtil.isBitSet(flags, 11)) {
                    functions.add(10);
                }
                if (subtotals.length == functions.size()) {
                    for (int index = subtotals.length - 1; index >= 0; index--) {
                        subtotals[index] = functions.get(index);
                    }
                }
            }
        }
    }

    private int[] readCacheHeader() {
        int length = stream.readUShort();
        int start = stream.getPosition();
        int recordCount = stream.readInt();
        stream.skip(2);
        int flags = stream.readUShort();
        viewFlags = BiffUtil.getBits(0, 1, (long) flags) << 12 | viewFlags;
        viewFlags = BiffUtil.getBits(2, 1, (long) flags) << 14 | viewFlags;
        stream.skip(2);
        int baseFieldCount = stream.readUShort();
        int fieldCount = stream.readUShort();
        stream.skip(2);
        stream.seek(length + start);
        return new int[]{recordCount, baseFieldCount, fieldCount};
    }

    private double readNumber() {
        int length = stream.readUShort();
        int start = stream.getPosition();
        double value = stream.readDouble();
        stream.seek(length + start);
        return value;
    }

    private void readFieldEx(int nameIndex) {
        int length = stream.readUShort();
        int start = stream.getPosition();
        int flags = stream.readUShort();
        int showAllItems = BiffUtil.isBitSet(flags, 0) ? 1 : 0;
        boolean autoSort = BiffUtil.isBitSet(flags, 9);
        boolean ascendSort = BiffUtil.isBitSet(flags, 10);
        boolean autoShow = BiffUtil.isBitSet(flags, 11);
        boolean topAutoShow = BiffUtil.isBitSet(flags, 12);
        int pageBreaks = BiffUtil.isBitSet(flags, 14) ? 1 : 0;
        int layoutFlags = stream.readUByte();
        int layoutFlag5 = BiffUtil.isBitSet(layoutFlags, 5) ? 1 : 0;
        int layoutFlag6 = BiffUtil.isBitSet(layoutFlags, 6) ? 1 : 0;
        int layoutFlag7 = BiffUtil.isBitSet(layoutFlags, 7) ? 1 : 0;
        int autoShowCount = stream.readUByte();
        int sortMode = autoSort && ascendSort ? 1 : autoSort && !ascendSort ? 2 : 0;
        int autoShowMode = 0;
        if (autoShow && topAutoShow) {
            autoShowMode = 1;
        } else if (autoShow && !topAutoShow) {
            autoShowMode = 2;
        }
        int autoShowInfo = autoShowCount << 2 | autoShowMode;
        int sortField = stream.readShort();
        if (sortField == 65535) {
            sortField = 0;
        } else {
            sortField++;
        }
        int layout = pageBreaks << 3 | (layoutFlag5 | layoutFlag7 << 1 | layoutFlag6 << 2) | showAllItems << 4;
        int autoShowField = stream.readUShort();
        if (autoShowField == 65535 || autoShowField < 0) {
            autoShowField = 0;
        }
        boolean calculated = false;
        if (subtotals != null && subtotals.length == 1 && subtotals[0] == -1) {
            calculated = true;
        }
        int formatIndex = stream.readUShort();
        String format = DoorsBiffParser.lookupNumberFormat(formatIndex < 59
                ? DoorsBiffParser.numberFormats.get(Integer.toHexString(formatIndex)) != null
                        ? Integer.toHexString(formatIndex)
                        : "INNER_".concat(Integer.toHexString(formatIndex))
                : Integer.toHexString(formatIndex));
        if ("General".equalsIgnoreCase(format)) {
            format = "General";
        }
        int formatId = FormatClassifier.classify(format);
        stream.seek(start + length);
        int[] items = itemList != null && itemList.size() > 0 ? itemList.toArray() : null;
        int formulaFlag;
        if (nameIndex != -1) {
            calculated = true;
            formulaFlag = 16;
        } else {
            formulaFlag = 0;
        }
        int fieldObject = sheetModel.setSingleRowObject(new Object[]{0, currentField, formatId, format, items,
                currentText, formulaFlag, sortMode, sortField, autoShowInfo, autoShowField, layout, calculated,
                subtotals, -1, nameIndex});
        sheetModel.modifyRowObjectOneValue(fieldObject, 0, fieldObject);
        rowList.add(fieldObject);
    }

    private int readViewHeader() {
        this.stream.skip(2);
        int length = this.stream.readUShort();
        int start = this.stream.getPosition();
        int firstRow = this.stream.readUShort();
        int lastRow = this.stream.readUShort();
        int firstColumn = this.stream.readUShort();
        int lastColumn = this.stream.readUShort();
        this.stream.skip(2);
        int firstDataRow = this.stream.readUShort();
        int firstDataColumn = this.stream.readUShort();
        int cacheIndex = this.stream.readUShort();
        this.stream.skip(2);
        this.stream.skip(2);
        this.stream.skip(2);
        this.stream.skip(2);
        int rowFieldCount = this.stream.readUShort();
        int columnFieldCount = this.stream.readUShort();
        int pageFieldCount = this.stream.readUShort();
        this.stream.skip(2);
        this.stream.skip(2);
        int dataColumnCount = this.stream.readUShort();
        int flags = this.stream.readUShort();
        viewFlags = (BiffUtil.isBitSet(flags, 0) ? 1 : 0) | (BiffUtil.isBitSet(flags, 1) ? 1 : 0) << 1
                | (BiffUtil.isBitSet(flags, 3) ? 1 : 0) << 2;
        this.stream.skip(2);
        int nameLength = this.stream.readUShort();
        int dataNameLength = this.stream.readUShort();
        if (rawStrings) {
            this.stream.read(buffer, 0, nameLength);
            tableName = new String(buffer, 0, nameLength);
            if (dataNameLength > 0) {
                this.stream.read(buffer, 0, dataNameLength);
                dataName = new String(buffer, 0, dataNameLength);
            } else {
                dataName = null;
            }
        } else {
            tableName = this.stream.readString(nameLength, this.stream.readByte());
            dataName = dataNameLength > 0 ? this.stream.readString(dataNameLength, this.stream.readByte()) : null;
        }
        this.stream.seek(start + length);
        int cacheStream = streamIds.get(cacheIndex);
        if (cacheIndexMap != null) {
            cacheId = cacheIndexMap.get(cacheStream);
        }
        if (cacheId == 0) {
            int position = this.stream.getPosition();
            RecordReader viewStream = this.stream;
            if (!readCache(cacheStream)) {
                this.stream = viewStream;
                streamIds.set(cacheIndex, -1);
                sourcePositions.set(cacheIndex, -1);
                return -1;
            }
            this.stream.close();
            this.stream = viewStream;
            this.stream.seek(position);
        } else {
            Object[] cacheObject = book.getDoorsRowObject(0, cacheId);
            int valuesId = (Integer) cacheObject[2];
            Object[] values = book.getDoorsRowObject(0, valuesId);
            int count;
            if (values == null) {
                count = 0;
            } else {
                count = values.length;
            }
            this.fieldValues = new Object[count][];
            for (int index = 0; index < count; index++) {
                this.fieldValues[index] = (Object[]) values[index];
            }
            fieldNames = (String[]) cacheObject[3];
            indexMap = fieldIndexMaps.get(cacheId);
        }
        BasicRange rowArea = new BasicRange(0, 0, 0, 0);
        BasicRange columnArea = new BasicRange(0, 0, 0, 0);
        BasicRange pageArea = new BasicRange(-1 - pageFieldCount, 0, -2, dataColumnCount + rowFieldCount - 1);
        BasicRange origin = new BasicRange(firstRow, firstColumn, firstRow, firstColumn);
        rowArea.setStartRow(columnFieldCount);
        rowArea.setEndRow(lastRow - firstRow);
        if (rowFieldCount > 0) {
            rowArea.setEndColumn(rowFieldCount - 1);
        }
        columnArea.setStartColumn(rowFieldCount);
        columnArea.setEndRow(columnFieldCount);
        columnArea.setEndColumn(lastColumn - firstColumn);
        BasicRange dataArea = new BasicRange(firstDataRow - firstRow, firstDataColumn - firstColumn,
                lastRow - firstRow, lastColumn - firstColumn);
        int viewObject = sheetModel.setSingleRowObject(new Object[]{0, rowArea, columnArea, pageArea, dataArea,
                origin, 0});
        sheetModel.modifyRowObjectOneValue(viewObject, 0, viewObject);
        int[] views = (int[]) sheetModel.getDoorsUnit(210, 6);
        if (views == null) {
            sheetModel.setDoorsUnit(210, 6, new int[]{viewObject});
        } else {
            int count = views.length;
            int[] newViews = new int[count + 1];
            System.arraycopy(views, 0, newViews, 0, count);
            newViews[count] = viewObject;
            sheetModel.setDoorsUnit(210, 6, newViews);
        }
        // the high part tells the view reader that the view has row fields
        return (rowFieldCount > 0 ? 65536 : 0) + viewObject;
    }

    private void readQuerySource(int sourceIndex) {
        if (stream.readUShort() == 220) {
            int length = stream.readUShort();
            int start = stream.getPosition();
            int flags = stream.readUShort();
            stream.skip(2);
            int connectionLength = stream.readUShort();
            stream.skip(2);
            stream.skip(2);
            int commandLength = stream.readUShort();
            stream.seek(length + start);
            boolean flag3 = BiffUtil.isBitSet(flags, 3);
            String connection = connectionLength > 0 && stream.readUShort() == 205 ? readText() : null;
            String command = commandLength > 0 && stream.readUShort() == 205 ? readText() : null;
            int queryId = book.setDoorsRowObject(0, new Object[]{flag3, connection, command});
            int cacheStream = streamIds.get(sourceIndex);
            int cache = cacheIndexMap.get(cacheStream);
            book.setDoorsUnit(0, cache, 6, queryId);
        }
    }

    private void readField() {
        subtotals = null;
        itemCount = 0;
        if (itemList == null) {
            itemList = new IntList();
        } else {
            itemList.clear();
        }
        int length = stream.readUShort();
        int start = stream.getPosition();
        stream.skip(2);
        subtotals = new int[stream.readUShort()];
        setSubtotals(stream.readUShort());
        if (!rawStrings) {
            stream.skip(2);
        } else {
            expectedItemCount = stream.readUShort();
        }
        int nameLength = stream.readUShort();
        if (nameLength != 65535 && nameLength > 0) {
            currentText = stream.readString(nameLength, stream.readUByte());
        } else {
            currentText = null;
        }
        stream.seek(length + start);
    }

    private int[] readRowColFields() {
        int length = stream.readUShort();
        int start = stream.getPosition();
        int count = length / 2;
        int[] fields = new int[count];
        for (int index = 0; index < count; index++) {
            short field = stream.readShort();
            if (field >= 0) {
                fields[index] = indexMap[field];
            } else {
                fields[index] = -1;
            }
        }
        stream.seek(length + start);
        return fields;
    }

    private int[] readPageFields() {
        int length = stream.readUShort();
        int start = stream.getPosition();
        int count = length / 6;
        int[] fields = new int[count];
        for (int index = 0; index < count; index++) {
            fields[index] = stream.readShort();
            int item = stream.readUShort();
            if (item >= 0 && item != 32765) {
                int fieldObject = rowList.get(fields[index]);
                sheetModel.modifyRowObjectOneValue(fieldObject, 14, item);
            }
            stream.skip(2);
        }
        stream.seek(length + start);
        return fields;
    }

    private int readViewExtra() {
        int length = stream.readUShort();
        int start = stream.getPosition();
        stream.skip(2);
        int errorLength = stream.readUShort();
        int nullLength = stream.readUShort();
        stream.skip(8);
        int pageFlags = stream.readUShort();
        if (!BiffUtil.isBitSet(pageFlags, 0)) {
            viewFlags |= 0x80;
        }
        short pageWrap = BiffUtil.getBits(1, 7, (long) pageFlags);
        int options = stream.readUShort();
        viewFlags = BiffUtil.getBits(1, 1, (long) options) << 13 | viewFlags;
        viewFlags = BiffUtil.getBits(3, 1, (long) options) << 5 | viewFlags;
        viewFlags = BiffUtil.getBits(4, 1, (long) options) << 4 | viewFlags;
        viewFlags = BiffUtil.getBits(5, 1, (long) options) << 8 | viewFlags;
        viewFlags = BiffUtil.getBits(6, 1, (long) options) << 9 | viewFlags;
        viewFlags = BiffUtil.getBits(7, 1, (long) options) << 3 | viewFlags;
        stream.skip(6);
        errorText = null;
        if (errorLength != 65535) {
            errorText = stream.readString(errorLength, stream.readByte());
        }
        nullText = null;
        if (nullLength != 65535) {
            nullText = stream.readString(nullLength, stream.readByte());
        }
        stream.seek(length + start);
        return pageWrap;
    }

    private int readExtendedView() {
        int length = stream.readUShort();
        int start = stream.getPosition();
        stream.skip(22);
        int value = stream.readUShort();
        if (value >= 1 && value <= 32767) {
            viewFlags |= 0x8000;
        } else {
            value = 60;
        }
        stream.seek(length + start);
        return value;
    }

    private String readViewStyle() {
        int length = stream.readUShort();
        int start = stream.getPosition();
        stream.skip(8);
        int flags = stream.readUShort();
        this.viewFlags = BiffUtil.getBits(1, 1, (long) flags) << 10 | this.viewFlags;
        this.viewFlags = BiffUtil.getBits(5, 1, (long) flags) << 6 | this.viewFlags;
        stream.skip(2);
        viewExtraValue = stream.readUByte();
        if ((stream.readUByte() & 0x10) != 16) {
            viewExtraValue = -1;
        }
        int nameLength = stream.readUShort();
        String styleName = nameLength > 0 ? stream.readString(nameLength, stream.readUByte()) : null;
        stream.seek(length + start);
        return styleName;
    }

    private int readFieldIndex() {
        int position = stream.getPosition();
        short field;
        if (stream.readUShort() == 246) {
            stream.skip(4);
            field = stream.readShort();
            stream.skip(4);
        } else {
            stream.seek(position);
            field = -1;
        }
        return field;
    }

    protected void dispose() {
        if (streamIds != null) {
            streamIds.dispose();
            streamIds = null;
        }
        if (sourcePositions != null) {
            sourcePositions.dispose();
            sourcePositions = null;
        }
        if (itemList != null) {
            itemList.dispose();
            itemList = null;
        }
        if (names != null) {
            names.clear();
            names = null;
        }
        if (formulaItems != null) {
            formulaItems.clear();
            formulaItems = null;
        }
        if (fieldIndexMaps != null) {
            fieldIndexMaps.clear();
            fieldIndexMaps = null;
        }
        fieldValues = (Object[][]) null;
        fieldIndexes = (int[][]) null;
        fieldNames = null;
        cacheIndexMap = null;
        rowList = null;
        itemNames = (Object[][]) null;
        errorText = null;
        nullText = null;
        tableName = null;
        subtotals = null;
        emptyText = null;
        monthDays = null;
    }

    protected void readStreamIds(WorkBook book) {
        this.book = book;
        for (int record = stream.readUShort(); record != 133 && record != 352; record = stream.readUShort()) {
            switch (record) {
                case 213:
                    readStreamId();
                    break;
                case 227:
                    {
                        sourcePositions.add(stream.getPosition());
                        stream.skip(stream.readUShort());
                        break;
                    }
                default:
                    stream.skip(stream.readUShort());
                    break;
            }
        }
        stream.seek(stream.getPosition() - 2);
        int count = streamIds.size();
        if (sourcePositions.size() < count) {
            sourcePositions.add(-1);
        }
    }

    protected void readSources(Vector<String> sheetNames) {
        int count = sourcePositions == null ? 0 : sourcePositions.size();
        for (int index = 0; index < count; index++) {
            int position = sourcePositions.get(index);
            if (position != -1) {
                try {
                    stream.seek(position);
                    int length = stream.readUShort();
                    int start = stream.getPosition();
                    int sourceType = stream.readUShort();
                    stream.seek(length + start);
                    if (sourceType == 1) {
                        readSource(sheetNames, index);
                    } else if (sourceType == 2) {
                        readQuerySource(index);
                    }
                } catch (Exception e) {
                    // a damaged source record only leaves this cache without its source
                }
            }
        }
    }

    protected boolean readPivotTable(AuxSheet sheet) {
        sheetModel = sheet;
        fieldValues = (Object[][]) null;
        fieldIndexes = (int[][]) null;
        fieldNames = null;
        viewFlags = 0;
        boolean read;
        if (streamIds == null) {
            read = false;
        } else {
            int header = readViewHeader();
            if (header == -1) {
                read = false;
            } else {
                readView(header);
                read = true;
            }
        }
        return read;
    }
}
