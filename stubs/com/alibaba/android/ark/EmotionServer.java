// Stand-in for the IM server's emotion store (the EmotionPackage IDL): the emotion packages the
// operators put on sale (addPackage).
package com.alibaba.android.ark;

import com.alibaba.android.dingtalkim.models.idl.EmotionPackageList;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageModel;

import java.util.ArrayList;
import java.util.List;

public final class EmotionServer {

    private static final List<EmotionPackageModel> PACKAGES = new ArrayList<>();

    private EmotionServer() {
    }

    /** The operators' side: puts a package in the store; answers its id. */
    public static synchronized long addPackage(String name, String shortDesc, int price) {
        EmotionPackageModel p = new EmotionPackageModel();
        p.packageId = (long) PACKAGES.size() + 1;
        p.name = name;
        p.shortDesc = shortDesc;
        p.iconMediaId = "@emotion-icon-" + p.packageId;
        p.packageMediaId = "@emotion-package-" + p.packageId;
        p.price = price;
        p.state = 1;
        PACKAGES.add(p);
        return p.packageId;
    }

    /** Answers the EmotionPackage method with its unpacked arguments. */
    static synchronized Object answer(String method, Object[] args) throws ImServer.RpcException {
        if ("getEmotionPackageList".equals(method)) {
            EmotionPackageList list = new EmotionPackageList();
            list.emotionPackages = new ArrayList<>(PACKAGES);
            list.version = (long) PACKAGES.size();
            return list;
        }
        throw new ImServer.RpcException(404, "no such method " + method);
    }
}
