/*
 * Joins Cancelable and Runnable so one task object can run and be cancelled.
 */
package unnamed;

import anet.channel.request.Cancelable;

public interface CancelableTask
        extends Cancelable, Runnable {}
