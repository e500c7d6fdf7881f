/*
 * Serializes Java values into an in-memory byte array through a ValueWriter stacked on a
 * DataOutputStream over a ByteArrayOutputStream. pack dispatches on the runtime type and recurses
 * through maps, lists, arrays and Decodable objects. packFields writes a Decodable object's tagged
 * fields as a map keyed by tag. toByteArray returns whatever the buffer holds at that point.
 */
package unnamed;

import com.selrovel.idl.msgpacklite.MessageException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ObjectPacker {
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(buffer);
	ByteWriter byteWriter = new ByteWriter(out);
	ValueWriter valueWriter = new ValueWriter(byteWriter);
	public byte[] toByteArray() {
		return buffer.toByteArray();
	}
	
	public void packFields(Class<?> clazz, Object obj) throws IOException, IllegalAccessException {
		MetaRegistry.ClassMeta meta = MetaRegistry.lookup(clazz);
		List<FieldMeta> fieldMetaList = meta.fields;
		// A class with no field metadata is written as an empty array rather than an empty map.
		if(fieldMetaList == null || fieldMetaList.size() == 0) {
			valueWriter.beginArray(0);
			valueWriter.endArray();
		} else {
			List<Pair2<Short, Object> > fields = new ArrayList<Pair2<Short, Object> >();
			for (FieldMeta fieldMeta : fieldMetaList) {
				Object fieldValue= fieldMeta.field.get(obj);
				// Null fields are left out, so the map size counts only set fields: three fields
				// with one null give a two-entry map.
				if(fieldValue != null) {
					Pair2<Short, Object> field = new Pair2<Short, Object>((short)fieldMeta.tag,
							fieldValue);
					fields.add(field);
				}
			}
			valueWriter.beginMap(fields.size());
			for(Pair2<Short, Object> p : fields) {
				// Each entry is the tag as a Short, followed by the recursively packed value.
				valueWriter.write(p.first);
				pack(p.second);
			}
			valueWriter.endMap();
		}
	}
	
	public void pack(Object value) throws IOException, IllegalAccessException {
		if(value == null) {
			valueWriter.writeNil();
			return;
		}
		Class<Decodable> decodable = Decodable.class;
		Class<?> clazz = value.getClass();
		boolean marshaller = decodable.isAssignableFrom(clazz);

		// Decodable is checked before Map and List, so a Decodable that is also a collection is
		// packed by its fields.
		if(marshaller) {
			packFields(clazz, value);
		} else if (value instanceof Map){
			packMap((Map)value);
		} else if (value instanceof List) {
			List<?> list = (List<?>) value;
			// Lists are copied into an Object[] so they share packArray's element loop.
			Object[] objarray = list.toArray();
			packArray(objarray.getClass(), objarray);
		} else if (clazz.isArray()){
			packArray(clazz, value);
		} else if (clazz == String.class){
			valueWriter.write((String)value);
		} else if (clazz == Integer.class) {
			valueWriter.write((Integer)value);
		} else if (clazz == Short.class) {
			valueWriter.write((Short)value);
		} else if (clazz == Date.class) {
			// With date support off, a Date goes out as its epoch milliseconds through the Long
			// writer.
			if(MessageConfig.dateSupported) {
				valueWriter.write((Date)value);
			} else {
				valueWriter.write(((Date)value).getTime());
			}
		} else if(clazz == Long.class) {
			valueWriter.write((Long)value);
		} else if(clazz == Boolean.class) {
			valueWriter.write((Boolean)value);
		} else if(clazz == Float.class) {
			valueWriter.write((Float)value);
		} else if(clazz == Double.class) {
			valueWriter.write((Double)value);
		} else if(clazz == Byte.class) {
			valueWriter.write((Byte)value);
		} else if(clazz.isEnum()) {
			// An enum that does not implement EnumValue fails here with ClassCastException.
			EnumValue ev = (EnumValue) value;
			valueWriter.write(ev.valueOf());
		} else {
			throw new MessageException("unknown objectype:" + clazz.getName());
		}				
	}

	private void packArray(Class<?> clazz, Object value)
			throws IOException, IllegalAccessException {
		Class<?> componentType = clazz.getComponentType();
		// byte[] is written as one binary value. All other arrays, primitive ones included, are
		// boxed element by element through Array.get and packed recursively.
		if (componentType == byte.class) {
			valueWriter.write((byte[])value);
		} else {
			int length = Array.getLength(value);
			valueWriter.beginArray(length);
			for (int i = 0; i < length; i++) {
				Object arrayItem = Array.get(value, i);
				pack(arrayItem);
			}
			valueWriter.endArray();
		}
	}

	private void packMap(Map map) throws IOException, IllegalAccessException {
		Map mapinstance = map;
		valueWriter.beginMap(mapinstance.size());
		for (Object objEntry : mapinstance.entrySet()) {
			Map.Entry entry = (Map.Entry) objEntry;
			pack(entry.getKey());
			pack(entry.getValue());
		}
		valueWriter.endMap();
	}
	
	public void close() {
		try {
			byteWriter.close();
			out.close();
		} catch (Exception e) {
			
		}
	}
}
