// Stand-in for the IM server's emotion store (the EmotionPackage IDL): the emotion packages the
// operators put on sale (addPackage).
package com.alibaba.android.ark;

import com.alibaba.android.dingtalkim.models.idl.EmotionPackageDetailModel;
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
        p.packageId = 1000L + PACKAGES.size();   // 1 is the built-in package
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
        if ("getEmotionPackageDetail".equals(method)) {
            for (EmotionPackageModel p : PACKAGES) {
                if (args.length > 0 && args[0] instanceof Number && p.packageId == ((Number) args[0]).longValue()) {
                    EmotionPackageDetailModel d = new EmotionPackageDetailModel();
                    d.packageId = p.packageId;
                    d.name = p.name;
                    d.shortDesc = p.shortDesc;
                    d.iconMediaId = p.iconMediaId;
                    d.packageMediaId = p.packageMediaId;
                    d.price = p.price;
                    d.state = p.state;
                    return d;
                }
            }
            throw new ImServer.RpcException(404, "no such package");
        }
        throw new ImServer.RpcException(404, "no such method " + method);
    }
}
