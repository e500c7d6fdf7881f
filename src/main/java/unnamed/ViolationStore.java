/*
 * Declares storage for ViolationModel records: insert and update returning ints, and queries for
 * all records or by type, status, app, index range or position. It also has a handled check by id,
 * clear and close.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.ViolationModel;

import java.util.List;

public interface ViolationStore {
    int insertViolation(ViolationModel violationModel);
    List<ViolationModel> getAllViolations();
    List<ViolationModel> getViolationsByType(int type);
    List<ViolationModel> getViolationsInRange(int startIndex, int endIndex);
    int updateViolation(ViolationModel violationModel);
    ViolationModel getViolationAt(int index, int offset);
    List<ViolationModel> getViolationsByStatus(int status);
    void clearViolations();
    boolean isViolationHandled(int id);
    List<ViolationModel> getViolationsByApp(int appId);
    void closeViolations();
}
