/*
 * Serializable carrier for the same four values as AttractInConversationModel, converted into that
 * model by toIdl.
 */
package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class AttractModelObject implements Serializable{

    public String cid;
    public String source;
    public int    type;
    public String extParam;

    @Nullable
    public static AttractInConversationModel toIdl(final AttractModelObject attributes) {
        AttractInConversationModel idlObject = null;
        if(null != attributes){
            idlObject = new AttractInConversationModel();
            idlObject.cid = attributes.cid;
            idlObject.source = attributes.source;
            idlObject.type = attributes.type;
            idlObject.extParam = attributes.extParam;
        }
        return  idlObject;
    }

}
