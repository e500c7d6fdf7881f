/*
 * Parses violation and black/white-list JSON strings into model objects. parseViolations reads a
 * JSON array of violation objects, copying each non-null field as a string and, when present, a
 * nested process strategy array; parseBlackWhiteList reads one object and hands its applist array
 * to PushJsonUtil.parseAppInfos.
 */
package unnamed;

import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.BlackWhiteListStra;
import com.obvivex.emmsdk.base.model.PushViolationModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ViolationJsonParser2
{
  /**
   * A JSONException from malformed input discards everything parsed so far and returns null; an
   * empty array gives an empty list.
   */
  public static List<PushViolationModel> parseViolations(String json)
  {
    List<PushViolationModel> result = new ArrayList<>();
    JSONArray arr;
    PushViolationModel violation;
    List<PushViolationModel.ProcessStrategy> strategies;
    try {
      arr = new JSONArray(json);
      for (int i = 0; i < arr.length(); i++) {
        JSONObject item = arr.getJSONObject(i);
        violation = new PushViolationModel();
        // isNull is true for a missing key or an explicit JSON null, so absent fields keep the
        // model's defaults.
        if (!item.isNull("violationid")) {
          violation.violationId = item.getString("violationid");
        }
        if (!item.isNull("conditiontype")) {
          violation.conditionType = item.getString("conditiontype");
        }
        if (!item.isNull("conditionid")) {
          violation.conditionId = item.getString("conditionid");
        }
        if (!item.isNull("blackAndWhiteList")) {
          violation.blackandwhiteList = item.getString("blackAndWhiteList");
        }
        if (!item.isNull("conditionvalue")) {
          violation.conditionValue = item.getString("conditionvalue");
        }
        if (!item.isNull("processstrategyid")) {
          violation.processStrategyId = item.getString("processstrategyid");
        }
        if (!item.isNull("processstrategy")) {
          // The list is attached before filling, so a present but empty array gives an empty list,
          // while a missing key leaves processStrategyList untouched.
          strategies = new ArrayList<>();
          violation.processStrategyList = strategies;
          // The strategy value is fetched as text and parsed again as a new JSONArray.
          JSONArray strategyArray = new JSONArray(
              item.getString("processstrategy"));
          for (int k = 0; k < strategyArray.length(); k++) {
            JSONObject strategyItem = strategyArray.getJSONObject(k);
            PushViolationModel.ProcessStrategy ps = new PushViolationModel.ProcessStrategy();
            if (!strategyItem.isNull("processactionid")) {
              ps.processActionId = strategyItem.getString("processactionid");
            }
            if (!strategyItem.isNull("processdelaytime")) {
              ps.processDelayTime = strategyItem.getString("processdelaytime");
            }
            if (!strategyItem.isNull("processvalue")) {
              ps.processValue = strategyItem.getString("processvalue");
            }
            if (!strategyItem.isNull("lockpass")) {
              ps.lockScreenPwd = strategyItem.getString("lockpass");
            }
            strategies.add(ps);
          }
        }
        result.add(violation);
      }
    } catch (JSONException e) {
      Logger8.d("ViolationParser", " parse violation error " + e.toString());
      // null, not a partial list, signals a parse failure.
      result = null;
    }
    return result;
  }

  /**
   * Empty or null input returns null without parsing.
   */
  public static BlackWhiteListStra parseBlackWhiteList(String json)
  {
    BlackWhiteListStra result = null;
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject object = new JSONObject(json);
        BlackWhiteListStra stra = new BlackWhiteListStra();
        if (!object.isNull("applisttype")) {
          stra.applisttype = object.getInt("applisttype");
        }
        if (!object.isNull("applistid")) {
          stra.applistid = object.getInt("applistid");
        }
        // applist is required: a missing key makes getJSONArray throw JSONException, which is
        // caught and leaves the result null; Arrays.asList wraps the parsed array in a fixed-size
        // list.
        stra.applist = Arrays.asList(PushJsonUtil.parseAppInfos(object.getJSONArray("applist").toString()));

        result = stra;
      } catch (JSONException e) {
        // The error is only printed; result stays null because it is set only after every field is
        // read.
        e.printStackTrace();
      }
    }
    return result;
  }
}
