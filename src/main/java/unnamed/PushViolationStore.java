/*
 * Declares storage for PushDeviceViolationModel records looked up by a string id: insert, update,
 * query and clear.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;

public interface PushViolationStore {
    int insertViolation(PushDeviceViolationModel violationModel);
    PushDeviceViolationModel queryViolation(String violationId);
    int updateViolation(PushDeviceViolationModel violationModel);
    void clearViolations();
}
