/*
 * Holds one app listed inside an org and is the element type of OrchardOrgAppListModel's list.
 * decode receives one field at a time as an id and an already-typed value, and stores it in the
 * field with that @FieldId. Ids 1 to 54 each have a case, and anything else is ignored. Fields
 * never sent stay null, including the Boolean and Integer ones, so readers must null-check before
 * unboxing.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;
import java.util.Map;

import unnamed.Decodable;

public final class OrchardOrgAppModel implements Decodable {
     /**
      * orgId, agent, senderUid and appId are all boxed Long, so an absent value reads as null
      * rather than 0.
      */
     @FieldId(1)
     public Long orgId;

     @FieldId(2)
     public Long agent;

     @FieldId(3)
     public String name;

     @FieldId(4)
     public String desc;

     @FieldId(5)
     public String icon;

     @FieldId(6)
     public String homepage;

     @FieldId(7)
     public String author;

     @FieldId(8)
     public Long   senderUid;

     @FieldId(9)
     public Long  appId;

     /**
      * Stored separately from homepage (id 6); decode never derives one from the other.
      */
     @FieldId(10)
     public String rawHomepage;

     @FieldId(11)
     public String hpmInfoStr;

     @FieldId(12)
     public Integer localtion;

     @FieldId(13)
     public Integer order;

     @FieldId(14)
     public String key;

     @FieldId(15)
     public String corpId;

     @FieldId(16)
     public Boolean hintShow;

     @FieldId(17)
     public Integer hintVersion;

     @FieldId(18)
     public String hintText;

     @FieldId(19)
     public String groupName;

     @FieldId(20)
     public String groupKey;

     /**
      * config and flag are stored as the Long values received; nothing here splits them into bits.
      */
     @FieldId(21)
     public Long config;

     @FieldId(22)
     public Long flag;

     @FieldId(23)
     public Boolean imShow;

     @FieldId(24)
     public String imName;

     @FieldId(25)
     public String imIcon;

     @FieldId(26)
     public String imAction;

     @FieldId(27)
     public Boolean imMuti;

     /**
      * imConvTypes and imMsgTypes arrive through an unchecked cast, so a list holding Long
      * elements would fail only when an element is read as Integer.
      */
     @FieldId(28)
     public List<Integer> imConvTypes;

     @FieldId(29)
     public List<Integer> imMsgTypes;

     @FieldId(30)
     public Integer sectionId;
     
     @FieldId(31)
     public Integer sectionOrder;

     @FieldId(32)
     public String sectionName;

     @FieldId(33)
     public Boolean isSafeTunnel;

     /**
      * The four path lists (ids 34, 35, 36 and 40) are stored by reference as received. Null means
      * the field was not sent or was sent as null.
      */
     @FieldId(34)
     public List<String> safePaths;

     @FieldId(35)
     public List<String> safeThirdPaths;

     @FieldId(36)
     public List<String> safeOpenLinkPaths;

     @FieldId(37)
     public Boolean isIntercept;

     @FieldId(38)
     public Boolean isOnlyHpm;

     @FieldId(39)
     public Boolean isSafeLogin;

     @FieldId(40)
     public List<String> safeLoginPaths;

     @FieldId(41)
     public Integer securityTag;

     @FieldId(42)
     public String iconIM;

    /**
     * nameZhCn through nameJaJp (ids 43 to 46) are filled only from their own ids and never fall
     * back to name (id 3).
     */
    @FieldId(43)
    public String nameZhCn;

    @FieldId(44)
    public String nameZhTw;

    @FieldId(45)
    public String nameEnUs;

    @FieldId(46)
    public String nameJaJp;

    @FieldId(47)
    public String miniAppId;

    /**
     * Kept alongside miniAppId; one message may set both, since each id has its own case.
     */
    @FieldId(48)
    public String miniAppIdV2;

    @FieldId(49)
    public Integer migrationStatus;

    @FieldId(50)
    public String extension;

    @FieldId(51)
    public Boolean isDeleted;

    @FieldId(52)
    public String signature;
    
    @FieldId(53)
    public Long version;
    
    /**
     * oaOrgAppExt is the only map field here; its String keys and values are not checked by the
     * cast.
     */
    @FieldId(54)
    public Map<String, String> oaOrgAppExt;

    @Override
    public void decode(int i, Object o) {
        // Each case casts o to its field's exact boxed type. A number sent as Long for an Integer
        // field such as id 12 therefore throws ClassCastException instead of narrowing.
        switch (i) {
            case 1:
                orgId = (Long) o;
                break;
            case 2:
                agent = (Long) o;
                break;
            case 3:
                name = (String) o;
                break;
            case 4:
                desc = (String) o;
                break;
            case 5:
                icon = (String) o;
                break;
            case 6:
                homepage = (String) o;
                break;
            case 7:
                author = (String) o;
                break;
            case 8:
                senderUid = (Long) o;
                break;
            case 9:
                appId = (Long) o;
                break;
            case 10:
                rawHomepage = (String) o;
                break;
            case 11:
                hpmInfoStr = (String) o;
                break;
            case 12:
                localtion = (Integer) o;
                break;
            case 13:
                order = (Integer) o;
                break;
            case 14:
                key = (String) o;
                break;
            case 15:
                corpId = (String) o;
                break;
            case 16:
                hintShow = (Boolean) o;
                break;
            case 17:
                hintVersion = (Integer) o;
                break;
            case 18:
                hintText = (String) o;
                break;
            case 19:
                groupName = (String) o;
                break;
            case 20:
                groupKey = (String) o;
                break;
            case 21:
                config = (Long) o;
                break;
            case 22:
                flag = (Long) o;
                break;
            case 23:
                imShow = (Boolean) o;
                break;
            case 24:
                imName = (String) o;
                break;
            case 25:
                imIcon = (String) o;
                break;
            case 26:
                imAction = (String) o;
                break;
            case 27:
                imMuti = (Boolean) o;
                break;
            // A generic cast like this one checks at runtime only that o is a List, not what it
            // holds.
            case 28:
                imConvTypes = (List<Integer>) o;
                break;
            case 29:
                imMsgTypes = (List<Integer>) o;
                break;
            case 30:
                sectionId = (Integer) o;
                break;
            case 31:
                sectionOrder = (Integer) o;
                break;
            case 32:
                sectionName = (String) o;
                break;
            case 33:
                isSafeTunnel = (Boolean) o;
                break;
            case 34:
                safePaths = (List<String>) o;
                break;
            case 35:
                safeThirdPaths = (List<String>) o;
                break;
            case 36:
                safeOpenLinkPaths = (List<String>) o;
                break;
            case 37:
                isIntercept = (Boolean) o;
                break;
            case 38:
                isOnlyHpm = (Boolean) o;
                break;
            case 39:
                isSafeLogin = (Boolean) o;
                break;
            case 40:
                safeLoginPaths = (List<String>) o;
                break;
            case 41:
                securityTag = (Integer) o;
                break;
            case 42:
                iconIM = (String) o;
                break;
            case 43:
                nameZhCn = (String) o;
                break;
            case 44:
                nameZhTw = (String) o;
                break;
            case 45:
                nameEnUs = (String) o;
                break;
            case 46:
                nameJaJp = (String) o;
                break;
            case 47:
                miniAppId = (String) o;
                break;
            case 48:
                miniAppIdV2 = (String) o;
                break;
            case 49:
                migrationStatus = (Integer) o;
                break;
            case 50:
                extension = (String) o;
                break;
            case 51:
                isDeleted = (Boolean) o;
                break;
            // Ids 52 and 53 give the app its own signature and version, separate from the ones in
            // OrchardModel and OrchardOrgModel.
            case 52:
            	signature = (String) o;
            	break;
            case 53:
            	version = (Long) o;
            	break;
            case 54:
            	 oaOrgAppExt = (Map<String,String>) o;
                 break;
            // Unknown ids land here and are dropped without error, so a message carrying id 55
            // still decodes, losing only that field.
            default:
                break;
        }
    }
}
