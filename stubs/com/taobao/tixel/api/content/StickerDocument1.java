// Stand-in for the media engine's parsed sticker package (com.taobao.tixel.api.content): the directory it was read from.
package com.taobao.tixel.api.content;

import java.io.File;

public class StickerDocument1 {

    File dir;
    String name;
}
