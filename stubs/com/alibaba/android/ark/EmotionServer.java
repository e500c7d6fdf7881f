// Stand-in for the IM server's emotion store (the EmotionPackage IDL): the emotion packages the
// operators put on sale (addPackage), each with its icon and zip in ImServer's media store, their purchase
// and each user's purchase history.
package com.alibaba.android.ark;

import android.graphics.Bitmap;

import com.alibaba.android.dingtalkim.models.idl.EmotionModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageDetailModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageList;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class EmotionServer {

    private static final List<EmotionPackageModel> PACKAGES = new ArrayList<>();
    /** uid -> the packages that user bought, in the order bought. */
    private static final Map<String, List<EmotionPackageModel>> BOUGHT = new HashMap<>();
    /** packageId -> the media id of its one emotion (01 in its zip). */
    private static final Map<Long, String> EMOTIONS = new HashMap<>();

    private EmotionServer() {
    }

    /** The operators' side: puts a package in the store; answers its id. */
    public static synchronized long addPackage(String name, String shortDesc, int price) {
        EmotionPackageModel p = new EmotionPackageModel();
        p.packageId = 1000L + PACKAGES.size();   // 1 is the built-in package
        p.name = name;
        p.shortDesc = shortDesc;
        p.iconMediaId = ImServer.get().putMedia(png(), "image/png");
        p.packageMediaId = ImServer.get().putMedia(packageZip(p.packageId), "application/zip");
        p.price = price;
        p.state = 1;
        PACKAGES.add(p);
        return p.packageId;
    }

    /**
     * The package's zip as the client's installer reads it: info.json (the installed package with its
     * emotions), icon.png, each emotion as NN.png and its thumbnail as t/NN.png; here one emotion, 01.
     */
    private static byte[] packageZip(long packageId) {
        byte[] png = png();
        String emotionMediaId = ImServer.get().putMedia(png, "image/png");
        EMOTIONS.put(packageId, emotionMediaId);
        String info = "{\"packageId\":" + packageId + ",\"emotions\":[{\"emotionId\":1,\"name\":\"1\",\"packageId\":"
                + packageId + ",\"type\":1,\"emotionMediaId\":\"" + emotionMediaId + "\"}]}";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("info.json"));
            out.write(info.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("t/"));
            for (String name : new String[]{"icon.png", "01.png", "t/01.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(png);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return zip.toByteArray();
    }

    /** A 48x48 picture of one colour: the package's icon and its one emotion. */
    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF9800);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Answers user u's EmotionPackage method with its unpacked arguments. */
    static synchronized Object answer(AIMUserId u, String method, Object[] args) throws ImServer.RpcException {
        if ("getEmotionPackageList".equals(method)) {
            EmotionPackageList list = new EmotionPackageList();
            list.emotionPackages = new ArrayList<>(PACKAGES);
            list.version = (long) PACKAGES.size();
            return list;
        }
        if ("getEmotionPackageDetail".equals(method)) {
            EmotionPackageModel p = find(args);
            EmotionPackageDetailModel d = new EmotionPackageDetailModel();
            d.packageId = p.packageId;
            d.name = p.name;
            d.shortDesc = p.shortDesc;
            d.fullDesc = p.shortDesc;   // the one description the package is put on sale with
            EmotionModel emotion = new EmotionModel();
            emotion.emotionId = 1L;
            emotion.name = "1";
            emotion.packageId = p.packageId;
            emotion.type = 1;
            emotion.emotionMediaId = EMOTIONS.get(p.packageId);
            d.emotions = new ArrayList<>(java.util.Collections.singletonList(emotion));
            d.iconMediaId = p.iconMediaId;
            d.packageMediaId = p.packageMediaId;
            d.price = p.price;
            d.state = p.state;
            return d;
        }
        if ("purchaseEmotionPackage".equals(method)) {
            EmotionPackageModel p = find(args);
            if (p.price > 0) {
                // a billing stand-in answers unpaid: only a free package is had
                throw new ImServer.RpcException(402, "not paid");
            }
            List<EmotionPackageModel> mine = BOUGHT.computeIfAbsent(u.uid, k -> new ArrayList<>());
            if (!mine.contains(p)) {
                mine.add(p);
            }
            return null;   // bought: the client downloads its zip
        }
        if ("getEmotionPackagePurchaseHistory".equals(method)) {
            List<EmotionPackageModel> mine = BOUGHT.get(u.uid);
            return mine == null ? new ArrayList<EmotionPackageModel>() : new ArrayList<>(mine);
        }
        throw new ImServer.RpcException(404, "no such method " + method);
    }

    /** The package whose id is the first argument. */
    private static EmotionPackageModel find(Object[] args) throws ImServer.RpcException {
        for (EmotionPackageModel p : PACKAGES) {
            if (args.length > 0 && args[0] instanceof Number && p.packageId == ((Number) args[0]).longValue()) {
                return p;
            }
        }
        throw new ImServer.RpcException(404, "no such package");
    }
}
