/*
 * Duplicate-free list of Refreshable views in which every access locks on the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

 class ViewRegistry {
    private final ArrayList<Refreshable> views = new ArrayList<Refreshable>(16);

    void add(Refreshable view){
        if(view != null){
            synchronized(views){
                // contains uses equals, so a view equal to one already present is never added a
                // second time.
                if(!views.contains(view)){
                    views.add(view);
                }
            }
        }
    }
    void remove(Refreshable view){
        if(view != null){
            synchronized (views){
                views.remove(view);
            }
        }
    }

    List<Refreshable> snapshot(){
        synchronized (views){
            // Callers can iterate this copy without holding the lock while others add or remove
            // views.
            return new ArrayList<Refreshable>(views);
        }
    }
}
