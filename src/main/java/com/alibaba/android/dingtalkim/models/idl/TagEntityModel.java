/*
 * Holds an organization id, a tag code, and an entity id and a scope id, each paired with an
 * Integer type code, all set by decode from ids 1 to 6.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * Managed entity data object
 */
public final class TagEntityModel implements Decodable {
    /**
     * 组织Id
     */
    @FieldId(1)
    public Long orgId;
    /**
     * tagCode
     */
    @FieldId(2)
    public String tagCode;

    /**
     * 实体UId
     */
    @FieldId(3)
    public String entityId;

    /**
     * entity type
     */
    @FieldId(4)
    public Integer entityType;

    /**
     * 资源UId
     */
    @FieldId(5)
    public String scopeId;

    /**
     * resource type
     */
    @FieldId(6)
    public Integer scopeType;

    /**
     * Each case casts to the field's declared type; the entity and scope ids are Strings while the
     * organization id is a Long, so a decoder that supplies the wrong type gets a
     * ClassCastException.
     */
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                orgId = (Long) value;
                break;

            case 2:
                tagCode = (String) value;
                break;

            case 3:
                entityId = (String) value;
                break;

            case 4:
                entityType = (Integer) value;
                break;

            case 5:
                scopeId = (String) value;
                break;

            case 6:
                scopeType = (Integer) value;
                break;
        }
    }
}
