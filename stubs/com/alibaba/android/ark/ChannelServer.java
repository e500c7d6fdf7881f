// Stand-in for the IM server's channel service (the ChannelI IDL): each organisation's channel, the
// organisations the operators put in (addOrg) with their members, and the follow requests an
// organisation sends to users, which they accept.
package com.alibaba.android.ark;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelModel;
import com.alibaba.android.dingtalkim.models.ChannelRequestModel;
import com.alibaba.android.dingtalkim.models.ChannelRequestModelList;
import com.alibaba.android.dingtalk.userbase.idl.OrganizationModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChannelServer {

    private static final class Org {
        long orgId;
        String name;
        final Set<String> members = new HashSet<>();
        /** uid -> follow status of that user's request (0 asked, 1 following), in the order asked. */
        final Map<String, Integer> follows = new LinkedHashMap<>();
    }

    private static final Map<Long, Org> ORGS = new LinkedHashMap<>();

    private ChannelServer() {
    }

    /** The operators' side: an organisation, its channel and its members. */
    public static synchronized void addOrg(long orgId, String name, long... memberUids) {
        Org o = new Org();
        o.orgId = orgId;
        o.name = name;
        for (long uid : memberUids) {
            o.members.add(String.valueOf(uid));
        }
        ORGS.put(orgId, o);
    }

    /** Answers the ChannelI method of user u with its unpacked arguments. */
    static synchronized Object answer(AIMUserId u, String method, Object[] args) throws ImServer.RpcException {
        switch (method) {
            case "listChannelOfUserJoinedOrg": {
                List<ChannelModel> out = new ArrayList<>();
                for (Org o : ORGS.values()) {
                    if (o.members.contains(u.uid)) {
                        ChannelModel c = new ChannelModel();
                        c.orgId = o.orgId;
                        c.orgName = o.name;
                        out.add(c);
                    }
                }
                return out;
            }
            case "sendChannelRequest": {
                Org o = org(number(args, 0));
                if (!o.members.contains(u.uid)) {
                    throw new ImServer.RpcException(403, "not a member of " + o.orgId);
                }
                if (args.length > 1 && args[1] instanceof Object[]) {
                    for (Object uid : (Object[]) args[1]) {
                        String key = String.valueOf(((Number) uid).longValue());
                        if (!o.follows.containsKey(key)) {
                            o.follows.put(key, 0);
                        }
                    }
                }
                return null;
            }
            case "getChannelRequest": {
                // The screen asks with its cursor and page size.
                int from = (int) (args.length > 0 && args[0] instanceof Number ? ((Number) args[0]).longValue() : 0);
                int size = args.length > 1 && args[1] instanceof Number ? ((Number) args[1]).intValue() : Integer.MAX_VALUE;
                List<ChannelRequestModel> asked = new ArrayList<>();
                for (Org o : ORGS.values()) {
                    Integer status = o.follows.get(u.uid);
                    if (status != null) {
                        ChannelRequestModel r = new ChannelRequestModel();
                        r.orgModel = new OrganizationModel();
                        r.orgModel.orgId = o.orgId;
                        r.orgModel.orgName = o.name;
                        r.status = status;
                        asked.add(r);
                    }
                }
                ChannelRequestModelList page = new ChannelRequestModelList();
                page.values = new ArrayList<>();
                for (int i = Math.max(from, 0); i < asked.size() && page.values.size() < size; i++) {
                    page.values.add(asked.get(i));
                }
                page.nextCursor = Math.max(from, 0) + page.values.size();
                page.hasMore = page.nextCursor < asked.size();
                return page;
            }
            case "acceptChannelRequest": {
                Org o = org(number(args, 0));
                if (!o.follows.containsKey(u.uid)) {
                    throw new ImServer.RpcException(404, "no request from " + o.orgId);
                }
                o.follows.put(u.uid, 1);
                return null;
            }
            case "removeChannelFollow": {
                Org o = org(number(args, 0));
                if (!o.members.contains(u.uid)) {
                    throw new ImServer.RpcException(403, "not a member of " + o.orgId);
                }
                o.follows.remove(String.valueOf(number(args, 1)));
                return null;
            }
            default:
                throw new ImServer.RpcException(404, "no such method " + method);
        }
    }

    private static Org org(long orgId) throws ImServer.RpcException {
        Org o = ORGS.get(orgId);
        if (o == null) {
            throw new ImServer.RpcException(404, "no such organisation");
        }
        return o;
    }

    private static long number(Object[] args, int i) throws ImServer.RpcException {
        if (args.length <= i || !(args[i] instanceof Number)) {
            throw new ImServer.RpcException(400, "no id");
        }
        return ((Number) args[i]).longValue();
    }
}
