/*
 * Main-thread task that reports a failed stats query with no data.
 */
package unnamed

internal class StatsFailureTask(val owner: StatsCallback) : () -> Unit {

    override fun invoke() {

        owner.callback.onResult(false, null)
    }
}
