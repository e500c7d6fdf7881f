/*
 * Part of the gateway stand-in (GatewayServer): the staff directory. Its operator puts in the
 * organisations of each tenant (realm) as a tree, and the staff with the organisation each holds a
 * post in; it answers the directory calls of StaffRemoteService (/rpc/fusion/*) from them (an account
 * of the sign-in server not put in is found as his sign-in account's record, without a post; a
 * record's phone is the one the sign-in server holds for the account). It holds no divisions,
 * business strips or personal properties: those lists come back empty, and a filter on a division or
 * business strip matches no one.
 */
package standin.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.signin.SignInServer;

public class Directory {
    static final class Org {
        final long tenantId;
        final String code;
        final String name;
        final String parentCode;

        Org(long tenantId, String code, String name, String parentCode) {
            this.tenantId = tenantId;
            this.code = code;
            this.name = name;
            this.parentCode = parentCode;
        }
    }

    static final class Person {
        final long tenantId;
        final long accountId;
        final String name;
        final String orgCode;

        Person(long tenantId, long accountId, String name, String orgCode) {
            this.tenantId = tenantId;
            this.accountId = accountId;
            this.name = name;
            this.orgCode = orgCode;
        }

        /** The employee code: the account id's digits. */
        String code() {
            return String.valueOf(accountId);
        }
    }

    private final Map<String, Org> orgs = new LinkedHashMap<>();
    private final Map<Long, Person> staff = new LinkedHashMap<>();

    /** Puts in an organisation of the tenant; parentCode null for one at the top. */
    public synchronized void addOrganization(long tenantId, String code, String name, String parentCode) {
        orgs.put(code, new Org(tenantId, code, name, parentCode));
    }

    /** Puts in a member of staff of the tenant, with a post in the organisation orgCode. */
    public synchronized void addStaff(long tenantId, long accountId, String name, String orgCode) {
        staff.put(accountId, new Person(tenantId, accountId, name, orgCode));
    }

    synchronized void clear() {
        orgs.clear();
        staff.clear();
    }

    synchronized Person person(long accountId) {
        return staff.get(accountId);
    }

    synchronized String orgName(String code) {
        Org o = orgs.get(code);
        return o == null ? null : o.name;
    }

    /** The staff put in under the account; a sign-in account is an employee account, with no post unless put in. */
    private Person record(long accountId) {
        Person p = staff.get(accountId);
        String[] own = p == null ? SignInServer.getInstance().nameAndRealmOf(accountId) : null;
        return own == null ? p : new Person(Long.parseLong(own[1]), accountId, own[0], null);
    }

    synchronized JSONObject answer(long caller, String path, GatewayServer.Params params) {
        String call = path.substring(path.lastIndexOf('/') + 1);
        String tenant = params.get("tenantId");
        switch (call) {
            case "getGovEmployeeAccountByAccountId":
            case "getGovEmployeeAccountByEmployeeCode": {
                String id = params.get("accountId") != null ? params.get("accountId") : params.get("employeeCode");
                Person p = record(id == null ? caller : parse(id));
                return p == null ? GatewayServer.refused("404", "no such staff") : GatewayServer.ok(toJson(p));
            }
            case "listGovEmployeeAccountByAccountIds":
            case "listGovEmployeeAccountByEmployeeCodes": {
                JSONArray found = new JSONArray();
                for (String id : params.all(call.endsWith("AccountIds") ? "accountIds" : "employeeCodes")) {
                    Person p = record(parse(id));
                    if (p != null) {
                        found.add(toJson(p));
                    }
                }
                return GatewayServer.ok(found);
            }
            case "pageSearchGovEmployeeAccount": {
                List<Object> found = new ArrayList<>();
                for (Person p : staff.values()) {
                    if (inTenant(p.tenantId, tenant) && contains(p.name, params.get("nameKeywords"))
                            && inOrgs(p.orgCode, params) && noDivisionOrStrip(params)) {
                        found.add(toJson(p));
                    }
                }
                return page(found, params);
            }
            case "pageSearchGovOrganization": {
                List<Object> found = new ArrayList<>();
                for (Org o : orgs.values()) {
                    if (inTenant(o.tenantId, tenant) && contains(o.name, params.get("nameKeywords"))
                            && inOrgs(o.code, params) && noDivisionOrStrip(params)) {
                        found.add(toJson(o));
                    }
                }
                return page(found, params);
            }
            case "pageSubGovOrganizations": {
                String parent = params.get("organizationCode");
                List<Object> found = new ArrayList<>();
                for (Org o : orgs.values()) {
                    if (inTenant(o.tenantId, tenant) && (parent == null || parent.isEmpty() ? o.parentCode == null : parent.equals(o.parentCode))) {
                        found.add(toJson(o));
                    }
                }
                return page(found, params);
            }
            case "listGovEmployeePropertyValues":
            case "listGovEmployeePositionPropertyValues":
                return GatewayServer.ok(new JSONArray());
            case "pageSubDivisions":
            case "pageSubBusinessStrips":
                return page(new ArrayList<>(), params);
            default:
                return GatewayServer.refused("404", "no such call: " + path);
        }
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    private static boolean inTenant(long tenantId, String tenant) {
        return tenant == null || tenant.equals(String.valueOf(tenantId));
    }

    private static boolean contains(String name, String keywords) {
        return keywords == null || keywords.isEmpty() || name.contains(keywords);
    }

    /** In one of inOrganizationCodes, and under one of cascadeOrganizationCodes (or the code itself). */
    private boolean inOrgs(String orgCode, GatewayServer.Params params) {
        List<String> in = params.all("inOrganizationCodes");
        List<String> under = params.all("cascadeOrganizationCodes");
        if (!in.isEmpty() && !in.contains(orgCode)) {
            return false;
        }
        if (under.isEmpty()) {
            return true;
        }
        for (Org o = orgs.get(orgCode); o != null; o = o.parentCode == null ? null : orgs.get(o.parentCode)) {
            if (under.contains(o.code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean noDivisionOrStrip(GatewayServer.Params params) {
        return params.all("inDivisionCodes").isEmpty() && params.all("cascadeDivisionCodes").isEmpty()
                && params.all("inBusinessStripCodes").isEmpty() && params.all("cascadeBusinessStripCodes").isEmpty();
    }

    /** Page pageNo (from 1) of pageSize of the items, with the page's place in the whole. */
    private static JSONObject page(List<Object> items, GatewayServer.Params params) {
        int pageNo = Math.max(1, params.number("pageNo", 1));
        int pageSize = Math.max(1, params.number("pageSize", 20));
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        JSONObject answer = GatewayServer.ok(new JSONArray(items.subList(from, Math.min(items.size(), from + pageSize))));
        answer.put("currentPage", pageNo);
        answer.put("pageSize", pageSize);
        answer.put("totalSize", items.size());
        return answer;
    }

    /** The organisations from the top down to code. */
    private List<Org> line(String code) {
        List<Org> line = new ArrayList<>();
        for (Org o = orgs.get(code); o != null; o = o.parentCode == null ? null : orgs.get(o.parentCode)) {
            line.add(0, o);
        }
        return line;
    }

    private JSONObject toJson(Org o) {
        List<Org> line = line(o.code);
        StringBuilder names = new StringBuilder();
        for (Org each : line) {
            names.append(names.length() > 0 ? "/" : "").append(each.name);
        }
        int staffCount = 0;
        for (Person p : staff.values()) {
            staffCount += line(p.orgCode).contains(o) ? 1 : 0;
        }
        boolean leaf = true;
        for (Org each : orgs.values()) {
            leaf &= !o.code.equals(each.parentCode);
        }
        Org parent = o.parentCode == null ? null : orgs.get(o.parentCode);
        return new JSONObject().fluentPut("organizationCode", o.code).fluentPut("organizationName", o.name)
                .fluentPut("parentCode", o.parentCode).fluentPut("parentName", parent == null ? null : parent.name)
                .fluentPut("status", "A").fluentPut("leaf", leaf).fluentPut("belongUnitCode", line.get(0).code)
                .fluentPut("organizationNameLine", names.toString()).fluentPut("cascadeOrganizationEmployeeCount", staffCount);
    }

    private JSONObject toJson(Person p) {
        List<Org> line = line(p.orgCode);
        JSONArray organizations = new JSONArray();
        for (Org o : line) {
            organizations.add(toJson(o));
        }
        JSONObject properties = new JSONObject();
        if (!line.isEmpty()) {
            Org unit = line.get(0);
            Org department = line.get(line.size() - 1);
            properties.put("govEmpPosUnit", new JSONObject().fluentPut("code", unit.code).fluentPut("name", unit.name));
            properties.put("govEmpPosDepartment", new JSONObject().fluentPut("code", department.code).fluentPut("name", department.name));
        }
        JSONObject position = new JSONObject().fluentPut("employeeCode", p.code()).fluentPut("organizationCode", p.orgCode)
                .fluentPut("mainJob", true).fluentPut("status", "A").fluentPut("govaffairsBaseProperties", properties);
        JSONArray jobs = new JSONArray();
        jobs.add(new JSONObject().fluentPut("employeePosition", position)
                .fluentPut("organizationLine", new JSONObject().fluentPut("organizations", organizations)));
        return new JSONObject().fluentPut("tenantId", p.tenantId)
                .fluentPut("account", new JSONObject().fluentPut("id", p.accountId).fluentPut("nickName", p.name).fluentPut("realmId", p.tenantId))
                .fluentPut("employee", new JSONObject().fluentPut("employeeCode", p.code()).fluentPut("employeeName", p.name).fluentPut("status", "A")
                        .fluentPut("govaffairsBaseProperties", new JSONObject().fluentPut("govEmpCellPhoneNo", SignInServer.getInstance().phoneOf(p.accountId))))
                .fluentPut("employeeExtraInfo", new JSONObject().fluentPut("employeeNameFullPinyin", p.name.toLowerCase(Locale.ROOT).replace(" ", "")))
                .fluentPut("employeePositionLines", jobs);
    }
}
