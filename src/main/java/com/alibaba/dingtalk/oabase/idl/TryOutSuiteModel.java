/*
 * Holds one suite record with its apps, filled by decode one field per call under ids 1 to 16;
 * other ids are ignored. The microAppList elements are MicroAPP objects the caller has already
 * decoded, and fields not sent stay null.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import java.util.Date;
import java.util.List;

import unnamed.Decodable;

public final class TryOutSuiteModel implements Decodable {
     @FieldId(1)
     public Long id;

     /**
      * gmtCreate and gmtModified must arrive as java.util.Date objects; a numeric timestamp for id
      * 2 or 3 throws ClassCastException in decode.
      */
     @FieldId(2)
     public Date gmtCreate;

     @FieldId(3)
     public Date gmtModified;

     @FieldId(4)
     public Long orgId;

     @FieldId(5)
     public String name;

     @FieldId(6)
     public String suiteDescription;

     @FieldId(7)
     public String logo;

     /**
      * descripScopes and microAppList are taken whole through unchecked casts, so wrong element
      * types surface only when elements are read.
      */
     @FieldId(8)
     public List<String> descripScopes;

     @FieldId(9)
     public List<MicroAPP> microAppList;

     @FieldId(10)
     public String detailDescription;

     /**
      * isOrganizer, haveAuthed and haveTryOuted are boxed Booleans, so unboxing one that was never
      * sent throws NullPointerException.
      */
     @FieldId(11)
     public Boolean isOrganizer;

    @FieldId(12)
     public Boolean haveAuthed;

    @FieldId(13)
     public String supplierName;

    @FieldId(14)
    public String productCode;

    @FieldId(15)
    public Boolean haveTryOuted;

    @FieldId(16)
    public String extension;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                id = (Long) o;
                break;
            case 2:
                gmtCreate = (Date) o;
                break;
            case 3:
                gmtModified = (Date) o;
                break;
            case 4:
                orgId = (Long) o;
                break;
            case 5:
                name = (String) o;
                break;
            case 6:
                suiteDescription = (String) o;
                break;
            case 7:
                logo = (String) o;
                break;
            case 8:
                descripScopes = (List<String>) o;
                break;
            case 9:
                microAppList = (List<MicroAPP>) o;
                break;
            case 10:
                detailDescription = (String) o;
                break;
            case 11:
                isOrganizer = (Boolean) o;
                break;
            case 12:
                haveAuthed = (Boolean) o;
                break;
            case 13:
                supplierName = (String) o;
                break;
            case 14:
                productCode = (String) o;
                break;
            case 15:
                haveTryOuted = (Boolean) o;
                break;
            case 16:
                extension = (String) o;
                break;
            // An unknown id such as 17 is dropped without changing any field.
            default:
                break;
        }
    }
}
