/*
 * Holds int resource id constants in two nested classes, two host ids and one layout id, for
 * lookup at runtime.
 */
package unnamed;

public final class WorkResources {

    public static final class HostIds {

        public static final int work_host_daily = 0x7f0b219a;
        public static final int work_host_online = 0x7f0b219b;

    }

    public static final class LayoutIds {

        public static final int fragment_work = 0x7f040324;


    }

}
