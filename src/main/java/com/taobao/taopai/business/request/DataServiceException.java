package com.taobao.taopai.business.request;

import mtopsdk.mtop.domain.MtopResponse;

/** A request the content platform answered with an error. */
public class DataServiceException extends Exception {

    public final MtopResponse error;

    public DataServiceException(MtopResponse error) {
        super(error == null ? null : error.getRetCode() + " " + error.getRetMsg());
        this.error = error;
    }
}
