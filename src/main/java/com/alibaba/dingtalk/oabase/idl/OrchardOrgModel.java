/*
 * Holds one org entry of OrchardModel.orgModelList together with its nested lists of pictures,
 * market entries and shortcuts. decode stores one field per call under its @FieldId id; ids 1 to
 * 23 each have a case, and other ids are ignored. Nested lists are taken as already-decoded
 * objects, so this class never calls decode on OrchardTopPicModel, OrchardMarketInfoModel or
 * OrchardShortcutModel itself.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;
import java.util.Map;

import unnamed.Decodable;

public final class OrchardOrgModel implements Decodable {
     @FieldId(1)
     public Long orgId;

     @FieldId(2)
     public Integer auth;
     
     @FieldId(3)
     public Boolean isCustomed;
     
     @FieldId(4)
     public Boolean showMarketToAll;
     
     @FieldId(5)
     public String oaHomePage;
     
     /**
      * topPicList (id 6) and officialTopPicList (id 12) share OrchardTopPicModel as their element
      * type but are filled from different ids.
      */
     @FieldId(6)
     public List<OrchardTopPicModel> topPicList;
     
     @FieldId(7)
     public String orgName;
     
     @FieldId(8)
     public String orgNameAlias;

     @FieldId(9)
     public String orgIcon;
     
     @FieldId(10)
     public String corpId;
     
     @FieldId(11)
     public String orgCid;
     
     @FieldId(12)
     public List<OrchardTopPicModel> officialTopPicList;
     
     @FieldId(13)
     public List<OrchardMarketInfoModel> marketInfoList;

     /**
      * Each shortcutsList element carries its own orgId, which decode here does not compare with
      * this org's orgId.
      */
     @FieldId(14)
     public List<OrchardShortcutModel> shortCutsList;

     @FieldId(15)
     public String extension;
     
     @FieldId(16)
     public Boolean hasDefaultOA;
     
     @FieldId(17)
     public Long orgSenderUid;
     
     @FieldId(18)
     public Integer order;
     
     @FieldId(19)
     public String key;
     
     @FieldId(20)
     public Boolean isDeleted;
     
     @FieldId(21)
     public String signature;

     @FieldId(22)
     public Long version;
     
     /**
      * Like oaOrgAppExt in OrchardOrgAppModel, oaOrgExt is a String map taken whole through an
      * unchecked cast.
      */
     @FieldId(23)
     public Map<String, String> oaOrgExt;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                orgId = (Long)o;
                break;
            // auth and order are Integer, so sending either as Long throws ClassCastException at
            // these casts.
            case 2:
                auth = (Integer)o;
                break;
            case 3:
                isCustomed = (Boolean)o;
                break;
            case 4:
                showMarketToAll = (Boolean) o;
                break;
            case 5:
                oaHomePage = (String) o;
                break;
            case 6:
                topPicList = (List<OrchardTopPicModel>) o;
                break;
            case 7:
                orgName = (String) o;
                break;
            case 8:
                orgNameAlias = (String) o;
                break;
            case 9:
                orgIcon=(String) o;
                break;
            case 10:
                corpId=(String) o;
                break;
            case 11:
                orgCid=(String) o;
                break;
            // A list of the wrong element type passes this cast and fails only when an element is
            // used as OrchardTopPicModel.
            case 12:
                officialTopPicList=(List<OrchardTopPicModel>) o;
                break;
            case 13:
                marketInfoList=(List<OrchardMarketInfoModel>) o;
                break;
            case 14:
                shortCutsList = (List<OrchardShortcutModel>) o;
                break;
            case 15:
                extension= (String) o;
                break;
            case 16:
                hasDefaultOA = (Boolean) o;
                break;
            case 17:
                orgSenderUid=(Long) o;
                break;
            case 18:
                order=(Integer) o;
                break;
            case 19:
                key=(String) o;
                break;
            case 20:
                isDeleted=(Boolean) o;
                break;
            case 21:
                signature=(String) o;
            	break;
            case 22:
                version=(Long) o;
            	break;
            case 23:
            	oaOrgExt=(Map<String, String>) o;
            	break;            
            // Ids above 23 or below 1 are dropped silently.
            default:
                break;
        }
    }
}
