// Stand-in for the media engine's parsed filter package (com.taobao.tixel.api.content): the
// directory it was read from and its name.
package com.taobao.tixel.api.content;

import java.io.File;

public class FilterDocument2 {

    File dir;
    String name;
}
