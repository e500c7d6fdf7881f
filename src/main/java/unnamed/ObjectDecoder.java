package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns what ObjectUnpacker read (maps of tags, arrays, numbers, raw bytes) into the type asked
 * for: an IDL model gets each field by its tag through Decodable.decode, in the type of the field.
 */
public class ObjectDecoder {

    public static Object decode(Type type, Object value) throws Exception {
        if (value == null || type == null) {
            return value;
        }
        if (type instanceof WildcardType) {
            return decode(((WildcardType) type).getUpperBounds()[0], value);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                Map<Object, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    map.put(decode(args[0], e.getKey()), decode(args[1], e.getValue()));
                }
                return map;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                Collection<Object> out = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
                for (Object item : items(value)) {
                    out.add(decode(args[0], item));
                }
                return out;
            }
            return decode(raw, value);
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            Object[] items = items(value);
            Class<?> raw = component instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) component).getRawType() : Object.class;
            Object array = Array.newInstance(raw, items.length);
            for (int i = 0; i < items.length; i++) {
                Array.set(array, i, decode(component, items[i]));
            }
            return array;
        }
        return decodeClass((Class<?>) type, value);
    }

    private static Object decodeClass(Class<?> clazz, Object value) throws Exception {
        if (Decodable.class.isAssignableFrom(clazz)) {
            Decodable model = (Decodable) clazz.newInstance();
            if (value instanceof Map) {
                MetaRegistry.ClassMeta meta = MetaRegistry.lookup(clazz);
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    int tag = ((Number) e.getKey()).intValue();
                    FieldMeta field = meta.field(tag);
                    if (field != null) {
                        model.decode(tag, decode(field.field.getGenericType(), e.getValue()));
                    }
                }
            }
            return model;
        }
        if (clazz == String.class) {
            return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString();
        }
        if (clazz == byte[].class) {
            return value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (clazz == Integer.class || clazz == int.class) {
                return n.intValue();
            } else if (clazz == Long.class || clazz == long.class) {
                return n.longValue();
            } else if (clazz == Short.class || clazz == short.class) {
                return n.shortValue();
            } else if (clazz == Byte.class || clazz == byte.class) {
                return n.byteValue();
            } else if (clazz == Float.class || clazz == float.class) {
                return n.floatValue();
            } else if (clazz == Double.class || clazz == double.class) {
                return n.doubleValue();
            } else if (clazz == Date.class) {
                return new Date(n.longValue());
            } else if (clazz.isEnum() && EnumValue.class.isAssignableFrom(clazz)) {
                for (Object constant : clazz.getEnumConstants()) {
                    if (((EnumValue) constant).valueOf() == n.intValue()) {
                        return constant;
                    }
                }
                return null;
            }
        }
        if (clazz.isArray()) {
            Object[] items = items(value);
            Object array = Array.newInstance(clazz.getComponentType(), items.length);
            for (int i = 0; i < items.length; i++) {
                Array.set(array, i, decode(clazz.getComponentType(), items[i]));
            }
            return array;
        }
        if (List.class.isAssignableFrom(clazz) && value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Object[]) value) {
                list.add(item);
            }
            return list;
        }
        return value;
    }

    private static Object[] items(Object value) {
        if (value instanceof Object[]) {
            return (Object[]) value;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).toArray();
        }
        return new Object[]{value};
    }
}
