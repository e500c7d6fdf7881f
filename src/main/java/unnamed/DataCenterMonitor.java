/*
 * Collects timing and count metrics for card data operations and commits them to the statistics
 * service. A lazily built singleton registers two metric schemes when it is constructed.
 * recordStart and recordEnd pair up by operation name through a concurrent map of start times,
 * while the count and success-rate methods commit immediately. checkCardInfo2 only logs card
 * entries that are null or invalid.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataCenterMonitor
{
	/**
	 * Holds at most one pending start per operation name. A second recordStart before recordEnd
	 * overwrites the first, so the reported span shortens.
	 */
	private Map<String, Long> startTimes;

	private DataCenterMonitor()
	{
		startTimes = new ConcurrentHashMap<>();
		// Both schemes are registered once, before any commit can happen. They use the same
		// measure and dimension names that recordEnd and recordSuccessRate later fill in.
		registerCardMeasures();
		registerSuccessRateMeasures();
	}

	public static DataCenterMonitor getInstance()
	{
		return InstanceHolder.instance;
	}

	private void registerCardMeasures()
	{
		//度量表
		MeasureSet measures = MeasureSet.create();
		Measure localTime = new Measure("local_cost_time", 0.0);
		Measure count = new Measure("data_center_count", 0.0);
		measures.addMeasure(localTime);
		measures.addMeasure(count);
		//维度表
		DimensionSet dimens = DimensionSet.create();
		Dimension operate = new Dimension("data_center_operate");
		dimens.addDimension(operate);
		//注册到monitor sdk
		ArtifactLocator.getStatistics().register("interactive_card", "data_center", dimens, measures);
	}

	private void registerSuccessRateMeasures()
	{
		//度量表
		MeasureSet measures = MeasureSet.create();
		Measure count = new Measure("data_center_count", 0.0);
		measures.addMeasure(count);
		//维度表
		DimensionSet dimens = DimensionSet.create();
		Dimension operate = new Dimension("data_card_result");
		dimens.addDimension(operate);
		//注册到monitor sdk
		ArtifactLocator.getStatistics().register("interactive_card", "data_center_success_rate", dimens, measures);
	}

	/**
	 * 记录开始操作数据
	 *
	 * @param operate 操作
	 */
	public void recordStart(String operate)
	{
		// Calling recordEnd for a name without a prior recordStart commits nothing.
		startTimes.put(operate, ToastUtils5.getCurrentTime());
	}

	/**
	 * 记录结束操作数据
	 *
	 * @param operate 操作
	 * @param count   数量
	 */
	public void recordEnd(String operate, int count)
	{
		Long startTime = startTimes.get(operate);
		if (startTime != null)
		{
			long time = ToastUtils5.getCurrentTime() - startTime;//耗时
			// A zero or negative span, such as two calls in the same clock tick, is dropped
			// without reporting. The entry is still removed so the stale start is not paired with
			// a later end.
			if (time <= 0)
			{
				startTimes.remove(operate);
			}
			else
			{
				// In debug mode the span is only logged: a start at 1000 and an end at 1250 logs
				// 250 with the count. Other modes commit the span and the count under
				// "data_center".
				if (CardLogger.isDebugMode())
				{
					CardLogger.log("CardMonitor", operate, " 操作耗时：", String.valueOf(time), ", count: ", String.valueOf(count));
				}
				else
				{
					//度量表
					MeasureValueSet measureSet = MeasureValueSet.create();
					measureSet.setValue("local_cost_time", time);
					measureSet.setValue("data_center_count", count);
					//维度表
					DimensionValueSet dimenSet = DimensionValueSet.create();
					dimenSet.setValue("data_center_operate", operate);
					//到monitor sdk
					ArtifactLocator.getStatistics().commit("interactive_card", "data_center", dimenSet, measureSet);
				}
				startTimes.remove(operate);
			}
		}
	}

	/**
	 * 统计从数据库次数（上传监控）
	 *
	 * @param count 数量
	 */
	public void countDbEvent(int count)
	{
		ArtifactLocator.getStatistics().commitCountEvent("interactive_card", "data_center_db_count", count);
	}

	/**
	 * 统计从云端拉取次数（上传监控）
	 *
	 * @param count 数量
	 */
	public void countCirclePull(int count)
	{
		ArtifactLocator.getStatistics().commitCountEvent("interactive_card", "data_center_circle_pull_count", count);
	}

	/**
	 * Each distinct operate value becomes its own bucket in the success-rate dimension.
	 */
	public void recordSuccessRate(String operate, int count)
	{
		//度量表
		MeasureValueSet measureSet = MeasureValueSet.create();
		measureSet.setValue("data_center_count", count);
		//维度表
		DimensionValueSet dimenSet = DimensionValueSet.create();
		dimenSet.setValue("data_card_result", operate);
		//到monitor sdk
		ArtifactLocator.getStatistics().commit("interactive_card", "data_center_success_rate", dimenSet, measureSet);
	}

	/**
	 * This method only logs. It reports a null list, null elements, and cards with a non-positive
	 * instance id or an empty mini app id or widget name, and it changes or returns nothing.
	 */
	public void checkCardInfo2(List<InteractiveCardObject> cards)
	{
		if (cards == null)
		{
			CardLogger.log("CardMonitor", "checkCardInfo(List) data is null.");
		}
		else
		{
			for (InteractiveCardObject card : cards)
			{
				if (card == null)
				{
					CardLogger.log("CardMonitor", "checkCardInfo(List) card is null.");
					continue;
				}
				if (card.cardInstanceId <= 0 ||
					(TextUtils.isEmpty(card.miniAppId)) ||
					(TextUtils.isEmpty(card.widgetName)))
				{
					CardLogger.log("CardMonitor", "checkCardInfo(List) card is invalid, ", card.toString());
					continue;
				}
			}
		}
	}

	/**
	 * Holder idiom: the instance is built when getInstance first touches this class, and the JVM
	 * runs that class initialization once.
	 */
	static final class InstanceHolder
	{
		static final DataCenterMonitor instance = new DataCenterMonitor();

		private InstanceHolder()
		{
		}
	}
}
