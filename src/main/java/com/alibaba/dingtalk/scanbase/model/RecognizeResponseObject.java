package com.alibaba.dingtalk.scanbase.model;

import java.io.Serializable;

/**
 * What the scan module recognised on a photographed name card.
 */
public class RecognizeResponseObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
