/*
 * Converts account id lists between Long and String form and builds the cache keys that
 * StaffLoader uses for its cache lookups. Every buildKey overload ends in the String version,
 * which joins the account id and four query flags as id#flags. The flag order must stay the same
 * everywhere keys are built, or lookups miss.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class KeyUtils {
    /**
     * Returns null, not an empty list, for null or empty input; a null element becomes the text
     * "null" through String.valueOf.
     */
    public static List<String> toStringIds(List<Long> ids) {
        List<String> stringIds;
        if (CollectionUtils2.isEmpty(ids)) {
            stringIds = null;
        } else {
            stringIds = new ArrayList<>();
            for (Long staffId : ids) {
                stringIds.add(String.valueOf(staffId));
            }
        }
        return stringIds;
    }

    /**
     * Returns null for null or empty input; Long.parseLong throws NumberFormatException on any
     * element that is null or not a decimal number, so one bad id fails the whole list.
     */
    public static List<Long> toLongIds(List<String> ids) {
        List<Long> longIds;
        if (CollectionUtils2.isEmpty(ids)) {
            longIds = null;
        } else {
            longIds = new ArrayList<>();
            for (String staffId : ids) {
                longIds.add(Long.parseLong(staffId));
            }
        }
        return longIds;
    }
    public static String buildKey(OrgSearchParams condition, String accountId) {
        return buildKey(accountId, condition.isNeedDetail(), condition.isNeedOrgInfo(), condition.isNeedVisibility(), condition.isNeedOrgVisibility());
    }

    public static String buildKey(StaffDetailQuery condition) {
        return buildKey(condition.getAccountId(), condition.isDetail(), condition.isOrgInfo(), condition.isVisibility(), condition.isOrganizationVisibility());
    }

    public static String buildKey(StaffDetailQuery condition, String accountId) {
        return buildKey(accountId, condition.isDetail(), condition.isOrgInfo(), condition.isVisibility(), condition.isOrganizationVisibility());
    }

    /**
     * Yields one key per account id in list order, each with the same four flags, and an empty
     * list when there are no ids.
     */
    public static List<String> buildKeys(StaffQuery condition) {
        List<String> keys = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(condition.getAccountIds())) {
            for (int i = 0; i < condition.getAccountIds().size(); i++) {
                keys.add(buildKey((Long) condition.getAccountIds().get(i), condition.isDetail(), condition.isOrgInfo(), condition.isVisibility(), condition.isOrganizationVisibility()));
            }
        }
        return keys;
    }

    public static String buildKey(StaffQuery condition, String accountId) {
        return buildKey(accountId, condition.isDetail(), condition.isOrgInfo(), condition.isVisibility(), condition.isOrganizationVisibility());
    }

    public static String buildKey(Long accountId, boolean isNeedDetail, boolean isNeedOrgInfo, boolean isNeedVisibility, boolean isNeedOrgVisibility) {
        return buildKey(String.valueOf(accountId), isNeedDetail, isNeedOrgInfo, isNeedVisibility, isNeedOrgVisibility);
    }

    /**
     * Flags are appended with no separator in the order detail, org info, visibility, org
     * visibility; account 42 with only detail set gives "42#truefalsefalsefalse".
     */
    public static String buildKey(String accountId, boolean isNeedDetail, boolean isNeedOrgInfo, boolean isNeedVisibility, boolean isNeedOrgVisibility) {
        return accountId + "#" + isNeedDetail + isNeedOrgInfo + isNeedVisibility + isNeedOrgVisibility;
    }
}
