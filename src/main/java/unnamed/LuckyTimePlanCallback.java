/*
 * Callback through which the plan data center pushes a conversation's filtered plan list.
 */
package unnamed;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;

import java.util.List;

public interface LuckyTimePlanCallback {
	void onPlansChanged(String cid, List<LuckyTimeRedPacketsPlanDo> plans);
}
