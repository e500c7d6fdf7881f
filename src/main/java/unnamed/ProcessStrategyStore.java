/*
 * Declares storage for ProcessStrategyModel records: an insert that returns an int, queries by
 * type or status, status and time updates, an enabled check by id, delete-all and reset.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;

import java.util.List;

public interface ProcessStrategyStore {
    int insertStrategy(ProcessStrategyModel strategyModel);
    List<ProcessStrategyModel> queryStrategiesByType(int type);
    void updateStrategyStatus(int strategyClass, int status);
    void updateStrategyTime(int actionId, long range);
    boolean isStrategyEnabled(int id);
    void deleteAllStrategies();
    void resetStrategies();
    List<ProcessStrategyModel> queryStrategiesByStatus(int ctrl);
}
