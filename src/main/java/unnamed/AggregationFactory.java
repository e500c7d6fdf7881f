/*
 * Maps an AggregationType to a new aggregator. Shopping, CampusStudent and CampusHr each get their
 * own class, and any other value, including null, yields null.
 */
package unnamed;

import com.alibaba.android.dingtalkim.imtools.aggregation.AggregationType;

/**
 * 聚合工厂类
 */
public class AggregationFactory {
    public static ConversationAggregator create(AggregationType type) {
        return type == AggregationType.Shopping ? new ShoppingAggregation()
                : (type == AggregationType.CampusStudent ? new CampusStudentAggregation()
                : (type == AggregationType.CampusHr ? new CampusHrAggregation() : null));
    }
}
