package com.taobao.taopai.business.request.watermark;

import java.io.Serializable;

/** The watermark of a post: its title and subtitle, and the urls of its icon and text logos. */
public class WatermarkInfo implements Serializable {
    public String title;
    public String subTitle;
    public String iconLogo;
    public String textLogo;
}
