// Stand-in for the content platform's material service that the API gateway (mtop) serves: kept in
// process, it holds the materials published to the channels (filters, stickers, music, templates)
// and answers the list, detail and topic requests of the recording flow.
package mtopsdk.mtop.material;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MaterialServer {

    private static final MaterialServer INSTANCE = new MaterialServer();

    public static MaterialServer get() {
        return INSTANCE;
    }

    /** A material as the platform holds it: its package and the channels it is published to. */
    public static final class Material {
        public String tid;
        public String name;
        public String logoUrl;
        public int materialType;
        public String downloadUrl;
        /** Length in milliseconds (music). */
        public long duration;
        public final Set<Integer> channels = new HashSet<>();
    }

    private final Map<String, Material> materials = new LinkedHashMap<>();

    /** Publishes the material, or replaces the one of the same id. */
    public synchronized void publish(Material material) {
        materials.put(material.tid, material);
    }

    public synchronized Material find(String tid) {
        return tid == null ? null : materials.get(tid);
    }

    /** The channel's materials of the type, in the order they were published. */
    public synchronized List<Material> list(int channelCode, int materialType) {
        List<Material> found = new ArrayList<>();
        for (Material m : materials.values()) {
            if (m.materialType == materialType && m.channels.contains(channelCode)) {
                found.add(m);
            }
        }
        return found;
    }
}
