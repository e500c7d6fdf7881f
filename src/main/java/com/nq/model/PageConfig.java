package com.nq.model;

/** A page the watermark is drawn on, by name and value. */
public class PageConfig {
    public String name;
    public String value;
}
