package emo.ss.model.event;

import emo.ss.model.data.AutoFilterOperatorData;

/**
 * Holds the filter condition of the column being filtered (custom filters read and set it).
 */
public interface AutoFilterOPDataInterface {

	AutoFilterOperatorData getAutoFilterOperatorData();

	void setAutoFilterOperatorData(AutoFilterOperatorData data);
}
