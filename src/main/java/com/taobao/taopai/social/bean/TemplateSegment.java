package com.taobao.taopai.social.bean;

import com.taobao.taopai.clip.TPVideoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One part of a template recording: the clips recorded for it and the file they were merged into. */
public class TemplateSegment implements Serializable {
    public List<TPVideoBean> segments = new ArrayList<>();
    public String videoMergePath;
}
