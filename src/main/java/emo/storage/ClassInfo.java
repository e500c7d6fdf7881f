/*
 * Builds per-class metadata by reflection. The constructor looks up a type code by class name.
 * Only for codes at or above 36863, other than 65535, does it gather every non-static,
 * non-transient field across the superclass chain, record each field's type code, and open the
 * no-argument constructor. The next and hasRelatives fields are filled in by ClassRegistry.
 */
package emo.storage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ClassInfo {

	static Class[] noParamTypes = {};

	static boolean implicitValues = Boolean.getBoolean("perst.implicit.values");

	transient Class type;

	transient String name;

	transient int key;

	transient boolean hasRelatives;

	transient Field[] fields;

	transient Constructor constructor;

	transient ClassInfo next;

	int fieldCount;

	int[] fieldTypes;

	ClassInfo(Class type) throws ObjectStoreException {
		this.type = type;
		name = type.getName();
		key = TypeRegistry.codeOfName(type.getName());
		if (key >= 36863 && key != 65535) {
			initFields();
			fieldCount = fields.length;
		}
	}

	/**
	 * Recurses into the superclass first, so inherited fields come before the class's own in both
	 * fields and fieldTypes.
	 */
	static void collectFields(Class cls, ArrayList list) {
		Class superclass = cls.getSuperclass();
		if (superclass != null) {
			collectFields(superclass, list);
		}
		Field[] fields = cls.getDeclaredFields();
		int j = 0;
		while (true) {
			if (j >= fields.length) {
				break;
			}
			Field field = fields[j];
			int mod = field.getModifiers();
			// skip static and transient fields
			if ((mod & 136) == 0) {
				field.setAccessible(true);
				list.add(field);
			}
			j++;
		}
	}

	public int getKey() {
		return key;
	}

	/**
	 * Any reflection failure, including a class without a no-argument constructor, is wrapped in
	 * an ObjectStoreException.
	 */
	void initFields() throws ObjectStoreException {
		try {
			ArrayList list = new ArrayList();
			collectFields(type, list);
			int fieldCount = list.size();
			fields = (Field[]) (Field[]) list.toArray(new Field[fieldCount]);
			fieldTypes = new int[fieldCount];
			for (int i = 0; i < fieldCount; i++) {
				fieldTypes[i] = TypeRegistry.codeOf(fields[i].getType());
			}
			constructor = type.getDeclaredConstructor(noParamTypes);
			constructor.setAccessible(true);
		} catch (Exception x) {
			throw new ObjectStoreException(5, type, x);
		}
	}
}
