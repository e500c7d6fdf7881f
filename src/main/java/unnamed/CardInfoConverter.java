/*
 * Converts a card into a WidgetInfo or into a fastjson object that carries the card's data,
 * private data, instance id and local data.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public class CardInfoConverter
{
	/**
	 * 转换 WidgetInfo
	 */
	public static WidgetInfo buildWidgetInfo(CardInfo cardInfo, CardWidgetParam cardAbilityParams)
	{
		WidgetInfo result = new WidgetInfo();
		if (cardInfo != null)
		{
			result.appId = cardInfo.getAppId();
			result.widgetName = cardInfo.getWidgetName();
		}
		// The app id and widget name fall back to the parameters when the card is null or lacks
		// them. The unique id, width and height always come from the parameters, so
		// cardAbilityParams must not be null.
		if (result.appId == null)
		{
			result.appId = cardAbilityParams.appId;
		}
		if (result.widgetName == null)
		{
			result.widgetName = cardAbilityParams.widgetName;
		}

		result.uniqueId = cardAbilityParams.uniqueId;
		result.width = cardAbilityParams.width;
		result.height = cardAbilityParams.height;
		return result;
	}

	public static JSONObject toJson(CardInfo cardInfo)
	{
		if (cardInfo == null)
		{
			return null;
		}

		JSONObject json = new JSONObject();
		json.put("cardData", cardInfo.getData());
		json.put("cardPrivateData", cardInfo.getPrivateData());
		json.put("cardInstanceId", cardInfo.getCardId());
		json.put("localData", cardInfo.getLocalData());
		return json;
	}
}
