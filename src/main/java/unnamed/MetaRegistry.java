package unnamed;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The FieldId fields of each IDL model class (its own and its superclasses'), in tag order, looked
 * up once a class.
 */
public class MetaRegistry {

    private static final Map<Class<?>, ClassMeta> CACHE = new ConcurrentHashMap<>();

    public static ClassMeta lookup(Class<?> clazz) {
        ClassMeta meta = CACHE.get(clazz);
        if (meta == null) {
            meta = new ClassMeta(clazz);
            CACHE.put(clazz, meta);
        }
        return meta;
    }

    public static class ClassMeta {
        public final List<FieldMeta> fields;

        ClassMeta(Class<?> clazz) {
            List<FieldMeta> list = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    FieldId id = field.getAnnotation(FieldId.class);
                    if (id != null && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        list.add(new FieldMeta(field, id.value()));
                    }
                }
            }
            Collections.sort(list, new Comparator<FieldMeta>() {
                @Override
                public int compare(FieldMeta a, FieldMeta b) {
                    return Integer.compare(a.tag, b.tag);
                }
            });
            fields = Collections.unmodifiableList(list);
        }

        /** The field of the tag, or null. */
        public FieldMeta field(int tag) {
            for (FieldMeta meta : fields) {
                if (meta.tag == tag) {
                    return meta;
                }
            }
            return null;
        }
    }
}
