/*
 * Hands out Calendar instances for the default locale through one lazily built SoftRefCache.
 * Double-checked locking on the volatile field ensures concurrent first callers build only one
 * cache.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;

public class CalendarProvider {
    private static volatile SoftRefCache<Calendar> calendarCache = null;

    public static Calendar getCalendar() {
        initCache();
        // On the main thread, the cache may return an instance earlier callers modified; off the
        // main thread, each call gets a fresh Calendar holding the current time.
        return calendarCache.get();
    }

    private static void initCache() {
        if (calendarCache == null) {
            synchronized (CalendarProvider.class) {
                if (calendarCache == null) {
                    SoftRefCache<Calendar> temp = new SoftRefCache<Calendar>();
                    temp.setFactory(new SoftRefCache.Factory2() {
                        @Override
                        public Object create() {
                            return createCalendar();
                        }

                        public Calendar createCalendar() {
                            return Calendar.getInstance(Locale.getDefault());
                        }
                    });
                    // Published only after the factory is set, so other threads never see a cache
                    // that has no factory.
                    calendarCache = temp;
                }
            }
		}
	}

}
