/*
 * Keeps one process-wide set of lookup tables filled while drawing data is read: shapes by integer
 * id, by arbitrary key and by name, an index map, a name-to-index table, a position-keyed string
 * table and plain lists, plus seven ids that initMetrics obtains from a SheetData2 header. Each
 * table is created on its first put, and lookups on a table never created return null or -1.
 * releaseMetrics acts only after initMetrics has stored the header and a positive firstId. reset
 * releases the metrics with true, empties and drops every table and discards the instance, so the
 * next getInstance starts from an empty cache.
 */
package emo.fc.drawing;

import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeObject;
import emo.fc.layout.HeaderInfo;
import emo.sheet.AttrSet;
import emo.sheet.SheetData2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class ObjectCache {

	/**
	 * Created lazily by getInstance and set back to null by reset.
	 */
	private static ObjectCache instance;

	public HeaderInfo document;

	/**
	 * Filled by putObject; a second put of an existing id goes to id + 65536, and a third put of
	 * the same id overwrites that copy, because only the plain id is checked.
	 */
	private HashMap<Integer, ShapeObject> objectsById;

	private HashMap<Integer, Integer> indexMap;

	private ArrayList<Object> objectList;

	private ArrayList<Object> auxList;

	private HashMap<Object, ShapeObject> objectMap;

	private ArrayList<Integer> integerList;

	/**
	 * Keyed by byte arrays, which HashMap compares by identity, so a lookup finds an entry only
	 * with the very array instance used to store it.
	 */
	private HashMap<byte[], Object> keyedObjects;

	private HashMap<String, ShapeObject> namedObjects;

	private SheetData2 header;

	/**
	 * The seven ids below come from header.nopKey in initMetrics; releaseMetrics treats firstId <=
	 * 0 as not yet initialised.
	 */
	private int firstId;

	private int secondId;

	private int thirdId;

	private int fourthId;

	private int fifthId;

	private int sixthId;

	private int seventhId;

	/**
	 * A Hashtable refuses null keys, which is why putNameIndex drops null and empty names before
	 * storing.
	 */
	private Hashtable<String, Integer> nameToIndex;

	private AttrSet stringTable;

	private AttrSet secondaryStringTable;

	public int defaultScale = 75;

	// the id of the binder whose shapes the cache now collects (ObjectFactory sets it before the
	// first slide drawing of a file is read)
	private int documentKey;

	private ObjectCache() {

	}

	public static ObjectCache getInstance() {
		if (instance == null) {
			instance = new ObjectCache();
		}
		return instance;
	}

	/**
	 * Metrics are released first, while the header and the ids are still reachable through the
	 * instance.
	 */
	public static void reset() {
		if (instance != null) {
			instance.releaseMetrics(true);
			if (instance.objectsById != null) {
				instance.objectsById.clear();
				instance.objectsById = null;
			}

			if (instance.indexMap != null) {
				instance.indexMap.clear();
				instance.indexMap = null;
			}

			if (instance.objectList != null) {
				instance.objectList.clear();
				instance.objectList = null;
			}

			if (instance.integerList != null) {
				instance.integerList.clear();
				instance.integerList = null;
			}

			if (instance.auxList != null) {
				instance.auxList.clear();
				instance.auxList = null;
			}

			if (instance.objectMap != null) {
				instance.objectMap.clear();
				instance.objectMap = null;
			}

			if (instance.namedObjects != null) {
				instance.namedObjects.clear();
				instance.namedObjects = null;
			}

			if (instance.keyedObjects != null) {
				instance.keyedObjects.clear();
				instance.keyedObjects = null;
			}

			if (instance.stringTable != null) {
				instance.stringTable.clear();
				instance.stringTable = null;
			}

			if (instance.nameToIndex != null) {
				instance.nameToIndex.clear();
				instance.nameToIndex = null;
			}

			if (instance.secondaryStringTable != null) {
				instance.secondaryStringTable.clear();
				instance.secondaryStringTable = null;
			}
		}
		instance = null;
	}

	/**
	 * Returns -1 both when no name was ever registered and when this name is unknown.
	 */
	public int indexOf(String name) {
		if (nameToIndex == null) {
			return -1;
		}
		Integer index = nameToIndex.get(name);
		return index == null ? -1 : index.intValue();
	}

	public void setDocumentKey(int key) {
		this.documentKey = key;
	}

	public ShapeObject getObject(Integer id) {
		return objectsById == null ? null : objectsById.get(id);
	}

	/** The shapes by id that putObject stored; null until the first put. */
	public HashMap<Integer, ShapeObject> getCache() {
		return objectsById;
	}

	public ShapeObject getObjectByKey(Object id) {
		return objectMap == null ? null : objectMap.get(id);
	}

	/**
	 * Removes only the exact id; a duplicate stored under id + 65536 by putObject stays.
	 */
	public void removeObject(int id) {
		if (objectsById != null)
			if (objectsById.containsKey(id)) {
				objectsById.remove(id);
			}
	}

	/** An id that is already present is stored again under id + 65536. */
	public void putObject(int id, ShapeObject object) {
		if (objectsById == null) {
			objectsById = new HashMap<>();
		}
		if (objectsById.containsKey(id))
			objectsById.put(65536 + id, object);
		else {
			objectsById.put(id, object);
		}
	}

	public void putString(int pos, String string) {
		if (stringTable == null)
			stringTable = new AttrSet();
		if (pos > -1) {
			stringTable.put(pos, string);
		}
	}

	/**
	 * Keeps the header for releaseMetrics, then asks nopKey for seven ids, each pairing a fixed
	 * key with one fill pattern id; patternIds must hold at least six entries, since indexes 0 to
	 * 5 are read, and patternIds[1] serves both secondId and thirdId.
	 */
	public void initMetrics(SheetData2 header) {
		this.header = header;
		int[] patternIds = ShapeFillPainter.getFillPatternIds(header);
		firstId = header
				.nopKey(268435479, -1, -32766, patternIds[0]);
		secondId = header.nopKey(268435483, -1, -32766,
				patternIds[1]);
		thirdId = header.nopKey(268435479, -1, -32766, patternIds[1]);
		fourthId = header.nopKey(268435481, -1, -32766,
				patternIds[2]);
		fifthId = header.nopKey(268435480, -1, -32766, patternIds[3]);
		sixthId = header.nopKey(268435474, -1, -32766,
				patternIds[5]);
		seventhId = header.nopKey(268435471, -1, -32766,
				patternIds[4]);
		releaseMetrics(false);
	}

	/** An index that is already present is stored again under index + 65536. */
	public void putIndex(Integer index, Integer objectId) {
		if (indexMap == null) {
			indexMap = new HashMap<>();
		}
		// Same rule as putObject: putting index 3 twice leaves the first objectId at 3 and the
		// second at 65539.
		if (indexMap.containsKey(index))
			indexMap.put(index.intValue() + 65536, objectId);
		else {
			indexMap.put(index, objectId);
		}
	}

	public void putObjectByKey(Object key, ShapeObject object) {
		if (objectMap == null) {
			objectMap = new HashMap<>();
		}
		objectMap.put(key, object);
	}

	public void putNameIndex(String name, int index) {
		if (nameToIndex == null) {
			nameToIndex = new Hashtable<>();
		}

		// The table is created even when the name is rejected.
		if ((name == null) || (name.length() < 1)) {
			return;
		}

		nameToIndex.put(name, index);
	}

	public void putNamedObject(String name, ShapeObject object) {
		if (name == null) {
			return;
		}

		if (namedObjects == null) {
			namedObjects = new HashMap<>();
		}
		namedObjects.put(name, object);
	}

	/**
	 * Passes each stored id, with the same key it was obtained with in initMetrics, first to
	 * setFlagAt and then to setBoolFlag; does nothing before initMetrics, because firstId is still
	 * 0.
	 */
	public void releaseMetrics(boolean value) {
		if (firstId <= 0) {
			return;
		}
		header.setFlagAt(268435479, firstId, value);
		header.setFlagAt(268435483, secondId, value);
		header.setFlagAt(268435479, thirdId, value);
		header.setFlagAt(268435481, fourthId, value);
		header.setFlagAt(268435480, fifthId, value);
		header.setFlagAt(268435474, sixthId, value);
		header.setFlagAt(268435471, seventhId, value);

		header.setBoolFlag(268435479, firstId, value);
		header.setBoolFlag(268435483, secondId, value);
		header.setBoolFlag(268435479, thirdId, value);
		header.setBoolFlag(268435481, fourthId, value);
		header.setBoolFlag(268435480, fifthId, value);
		header.setBoolFlag(268435474, sixthId, value);
		header.setBoolFlag(268435471, seventhId, value);
	}

	public int getStringAsInt(int key) {
		if (stringTable == null) {
			return -1;
		}
		String string = (String) stringTable.get(key);
		// Stored strings must be decimal integers, since Integer.parseInt throws
		// NumberFormatException otherwise; -1 covers a missing table or position.
		return string == null ? -1 : Integer.parseInt(string);
	}

	/**
	 * Only the id table is dropped; putObject recreates it on the next call.
	 */
	public void clearObjects() {
		if (objectsById != null) {
			objectsById.clear();
			objectsById = null;
		}
	}

	public void addInteger(Integer in) {
		if (integerList == null) {
			integerList = new ArrayList<>();
		}
		integerList.add(in);
	}

	/**
	 * Never returns null: the list is created on first request and callers add to it directly.
	 */
	public ArrayList<Object> getObjectList() {
		if (objectList == null) {
			objectList = new ArrayList<>();
		}
		return objectList;
	}

	public ArrayList<Object> getAuxList() {
		if (auxList == null) {
			auxList = new ArrayList<>();
		}
		return auxList;
	}

	/**
	 * Unlike the other list getters, this one returns null until addInteger has run once.
	 */
	public ArrayList<Integer> getIntegerList() {
		return integerList;
	}

	public HashMap<byte[], Object> getKeyedObjects() {
		if (keyedObjects == null) {
			keyedObjects = new HashMap<>();
		}

		return keyedObjects;
	}

	public SheetData2 getHeader() {
		return header;
	}

	public int getFirstId() {
		return firstId;
	}

	public int getSecondId() {
		return secondId;
	}

	public int getThirdId() {
		return thirdId;
	}

	public int getFourthId() {
		return fourthId;
	}

	public int getFifthId() {
		return fifthId;
	}

	public int getSixthId() {
		return sixthId;
	}

	public int getSeventhId() {
		return seventhId;
	}

	public HeaderInfo getDocument() {
		return document;
	}
}
