/*
 * Holds the parsed state of a pivot cache: field names, record rows, group field names and data,
 * group relations, numeric max/min pairs in double and string form, date-group info, grouped field
 * ids, source start addresses, per-field formula items and an index array. Most collection getters
 * build an empty container on first call, so callers can append without null checks. The data
 * field is created with the object, while fieldName, groupFieldName and indexArray are only
 * assigned through their setters. disPose resets the static counters and flags shared by every
 * instance, then clears and nulls each collection.
 */
package emo.fc.oox.xlsx;

import emo.fc.attr.IntList;
import emo.ss.model.data.CellAddress;

import java.util.Hashtable;
import java.util.Vector;

public class PivotDataModel {
    /**
     * Static, so these counters are shared by all instances; disPose sets each back to zero.
     */
    public static int basicCount = 0;
    public static int recordCount = 0;
    public static int groupCount = 0;
    /**
     * Static flags shared by all instances; disPose sets both back to false.
     */
    public static boolean groupFlage = false;
    public static boolean mergeFlage = false;
    private String[] fieldName;
    /**
     * 数据存储
     */
    private Vector<Vector<Object>> data = new Vector<Vector<Object>>();
    /**分组指向关系*/
    private Vector<int[]> groupRelater;
    /**
     * 组域名
     */
    private String[] groupFieldName;
    /**
     * 组域数据源
     */
    private Vector<Object> groupData;
    /**
     * 对应reocrds中的数字的Max与Min值。
     */
    private Vector<double[]> maxMin;
    /**
     * 对应reocrds中的数字类型字符串的Max与Min值。
     */
    private Vector<String[]> tempMaxMin;
    /**
     * 日期分组对应数据信息
     */
    private Vector<String[]> groupDateData;
    /**每个字段已经分过组的字段Id值*/
    private IntList groupid;
    /**每个字段组指向数据源起始行列值*/
    private Vector<CellAddress> address;
    /**
     * Keyed by an Integer with String arrays as values; built on the first getItemsFormula call.
     */
    private Hashtable<Integer, String[]> itemsFormula;
    /**
     * Stays null until setIndexArray is called, and disPose sets it back to null.
     */
    private int[][] indexArray = null;

    /**
     * Because the counters and flags are static, calling this on one instance also resets them for
     * every other instance.
     */
    public void disPose() {
        basicCount = 0;
        groupCount = 0;
        groupFlage = false;
        mergeFlage = false;
        recordCount = 0;

        if (data != null) {
            data.clear();
            data = null;
        }
        indexArray = null;
        if (address != null) {
            address.clear();
            address = null;
        }
        if (groupData != null) {
            groupData.clear();
            groupData = null;
        }
        if (groupDateData != null) {
            groupDateData.clear();
            groupDateData = null;
        }
        if (groupid != null) {
            groupid.clear();
            groupid = null;
        }
        if (maxMin != null) {
            maxMin.clear();
            maxMin = null;
        }

        if (tempMaxMin != null) {
            tempMaxMin.clear();
            tempMaxMin = null;
        }

        if (groupRelater != null) {
            groupRelater.clear();
            groupRelater = null;
        }

        if (itemsFormula != null) {
            itemsFormula.clear();
            itemsFormula = null;
        }
    }

    /**
     * Like the other lazy getters, this returns the same container on each call until disPose
     * nulls it, after which a fresh empty one is built.
     */
    public Vector<CellAddress> getAddress() {
        if (address == null) {
            address = new Vector<CellAddress>();
        }
        return address;
    }

    public Vector<Vector<Object>> getData() {
        return data;
    }

    public String[] getFieldName() {
        return fieldName;
    }

    public Vector<Object> getGroupData() {
        if (groupData == null) {
            groupData = new Vector<Object>();
        }
        return groupData;
    }

    public Vector<String[]> getGroupDateData() {
        if (groupDateData == null) {
            groupDateData = new Vector<String[]>();
        }
        return groupDateData;
    }

    public String[] getGroupFieldName() {
        return groupFieldName;
    }

    public Vector<int[]> getGroupRelater() {
        if (groupRelater == null) {
            groupRelater = new Vector<int[]>();
        }
        return groupRelater;
    }

    public IntList getGroupid() {
        if (groupid == null) {
            groupid = new IntList();
        }

        return groupid;
    }

    /**
     * Returns the stored array as is, which may be null.
     */
    public int[][] getIndexArray() {

        return indexArray;
    }

    public Hashtable<Integer, String[]> getItemsFormula() {
        if (itemsFormula == null) {
            itemsFormula = new Hashtable<Integer, String[]>();
        }
        return itemsFormula;
    }

    public Vector<double[]> getMaxMin() {
        if (maxMin == null) {
            maxMin = new Vector<double[]>();
        }
        return maxMin;
    }

    public Vector<String[]> getTempMaxMin() {
        if (tempMaxMin == null) {
            tempMaxMin = new Vector<String[]>();
        }
        return tempMaxMin;
    }

    /**
     * Stores the given array reference without copying it.
     */
    public void setFieldName(String[]Name) {
        this.fieldName = Name;
    }

    public void setGroupFieldName(String[] groupName) {
        this.groupFieldName = groupName;
    }

    public void setIndexArray(int[][] indexArray) {
        this.indexArray = indexArray;
    }
}
