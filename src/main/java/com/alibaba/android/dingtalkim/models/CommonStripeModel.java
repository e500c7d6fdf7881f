/*
 * Decodable stripe card: title, summary, icon, background image and color, text, count, url,
 * expiry time, a json payload, a shake flag and a colors json string. Fields are declared in a
 * different order from their ids, so decode's cases are matched to fields by the FieldId
 * annotations, not by declaration order.
 */
package com.alibaba.android.dingtalkim.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CommonStripeModel implements Decodable {

    @FieldId(10)
    public String bgColor;

    @FieldId(4)
    public String bgImg;

    @FieldId(12)
    public String colorsJson;

    @FieldId(6)
    public String count;

    /**
     * Boxed Long, so a missing expiry stays null instead of 0.
     */
    @FieldId(8)
    public Long expiredTime;

    @FieldId(3)
    public String icon;

    @FieldId(9)
    public String json;

    /**
     * Boxed Boolean that stays null when the flag was not decoded, so callers must check it before
     * unboxing.
     */
    @FieldId(11)
    public Boolean shouldShake;

    @FieldId(2)
    public String summary;

    @FieldId(5)
    public String text;

    @FieldId(1)
    public String title;

    @FieldId(7)
    public String url;

    @Override
    public void decode(int i, Object o) {
        // Each id sets exactly the field annotated with it: id 8 fills expiredTime and id 12 fills
        // colorsJson, for example. Ids above 12 are ignored.
        switch (i) {
            case 1:
                title = (String)o;
                break;
            case 2:
                summary = (String) o;
                break;
            case 3:
                icon = (String)o;
                break;
            case 4:
                bgImg = (String) o;
                break;
            case 5:
                text = (String) o;
                break;
            case 6:
                count = (String) o;
                break;
            case 7:
                url = (String) o;
                break;
            case 8:
                expiredTime = (Long) o;
                break;
            case 9:
                json = (String) o;
                break;
            case 10:
                bgColor = (String) o;
                break;
            case 11:
                shouldShake = (Boolean) o;
                break;
            case 12:
                colorsJson = (String) o;
                break;
        }
    }
}
