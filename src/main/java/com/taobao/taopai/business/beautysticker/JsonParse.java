package com.taobao.taopai.business.beautysticker;

import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.tixel.api.content.StickerDocuments;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Reads downloaded sticker packages. */
public final class JsonParse {

    private JsonParse() {
    }

    /**
     * The sticker package unpacked at dir, read off the main thread and answered on it. An HD
     * package keeps its large pictures in "hd" inside the package when it has them.
     */
    public static Single<StickerDocument1> parseStickerAsync(String dir, boolean hd) {
        return Single.fromCallable(() -> {
            File root = new File(dir);
            File hdDir = new File(root, "hd");
            return StickerDocuments.parseSticker(hd && hdDir.isDirectory() ? hdDir : root);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
