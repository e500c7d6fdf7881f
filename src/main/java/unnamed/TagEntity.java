/*
 * Turns TagEntityModel objects into TagEntity values, whose fields carry fastjson names for JSON
 * conversion.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.TagEntityModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class TagEntity {
    /**
     * The numeric fields are boxed, so a null in the model stays null here instead of becoming 0.
     */
    @JSONField(name = "orgId")
    public Long orgId;
    @JSONField(name = "tagCode")
    public String tagCode;
    @JSONField(name = "entityId")
    public String entityId;
    @JSONField(name = "entityType")
    public Integer entityType;
    @JSONField(name = "scopeId")
    public String scopeId;
    @JSONField(name = "scopeType")
    public Integer scopeType;

    /**
     * A null model yields null; otherwise each field is copied directly, with no conversion or
     * defaults.
     */
    public static TagEntity fromModel(TagEntityModel model) {
        TagEntity entity = null;
        if (model != null) {
            entity = new TagEntity();
            entity.orgId = model.orgId;
            entity.tagCode = model.tagCode;
            entity.entityId = model.entityId;
            entity.entityType = model.entityType;
            entity.scopeId = model.scopeId;
            entity.scopeType = model.scopeType;
        }
        return entity;
    }

    /**
     * A null or empty input returns null rather than an empty list, and any model that maps to
     * null is left out, so [m1, null] gives one entity.
     */
    public static List<TagEntity> fromModelList(List<TagEntityModel> entityModels) {
        List<TagEntity> entities = null;
        if (entityModels != null && !entityModels.isEmpty()) {
            entities = new ArrayList<TagEntity>();
            for (TagEntityModel entityModel : entityModels) {
                TagEntity tagEntity = TagEntity.fromModel(entityModel);
                if (tagEntity != null) {
                    entities.add(tagEntity);
                }
            }
        }
        return entities;
    }
}
