/*
 * Describes one photo passed between the browser and grid fragments through Bundles. It holds an
 * id, four URL variants each with optional header and parameter maps, and display metadata.
 * Identity is the id plus the four URLs: equals and hashCode use only those fields, so photos that
 * differ only in name, flags, maps or other metadata compare equal. clone builds a separate object
 * with every field copied and each map duplicated.
 */
package com.alibaba.laiwang.photokit.browser;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class PhotoObject implements Serializable,Cloneable {
    public static final int PIC_FLAG_ORIGIN = 1;
    /**
     * Fixing this value lets instances serialized into a Bundle be read back by this class as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 8978540941724338782L;
    public long id; // 图片id
    public String url;
    public HashMap<String, String> urlHeader;
    public HashMap<String, String> urlParams;
    public String originUrl; // 原图地址
    public HashMap<String, String> originUrlHeader; // 原图地址用到的参数
    public HashMap<String, String> originUrlParams; // 原图地址用到的参数
    public String bigUrl; // 大图地址
    public HashMap<String, String> bigUrlHeader; // 大图地址用到的参数
    public HashMap<String, String> bigUrlParams; // 大图地址用到的参数
    public String smallUrl; // 小图地址
    public HashMap<String, String> smallUrlHeader; // 小图地址用到的参数
    public HashMap<String, String> smallUrlParams; // 小图地址用到的参数
    public String name; // 图片名
    public long data;
    public int picFlag; // 1:原图
    public boolean selfSend = false;
    public long picSize;
    public int orientation = 1;
    public long uid;
    public String filename;
    public HashMap<String, String> extension; // 扩展字段
    
    public boolean supportAdapterUrl;

    /**
     * 是否有原图
     * 
     * @return true-有
     */
    public boolean hasOrigin() {
        // The same test as picFlag == PIC_FLAG_ORIGIN.
        return picFlag == 1;
    }

    /**
     * 拷贝对象，HashMap 字段各自复制一份
     *
     * @return 新的 PhotoObject
     */
    @Override
    public PhotoObject clone(){
        // The copy is built field by field instead of through Object.clone. HashMap.clone gives a
        // new map holding the same String keys and values, so changing the clone's maps leaves
        // this object's maps alone, and a null map stays null.
        PhotoObject cloned = new PhotoObject();
        cloned.id = this.id;

        cloned.url = this.url;
        cloned.urlHeader = this.urlHeader != null ? (HashMap<String, String>)this.urlHeader.clone() : null;
        cloned.urlParams = this.urlParams != null ? (HashMap<String, String>)this.urlParams.clone() : null;

        cloned.originUrl = this.originUrl;
        cloned.originUrlHeader = this.originUrlHeader != null ? (HashMap<String, String>)this.originUrlHeader.clone() : null;
        cloned.originUrlParams = this.originUrlParams != null ? (HashMap<String, String>)this.originUrlParams.clone() : null;

        cloned.bigUrl = this.bigUrl;
        cloned.bigUrlHeader = this.bigUrlHeader != null ? (HashMap<String, String>)this.bigUrlHeader.clone() : null;
        cloned.bigUrlParams = this.bigUrlParams != null ? (HashMap<String, String>)this.bigUrlParams.clone() : null;

        cloned.smallUrl = this.smallUrl;
        cloned.smallUrlHeader = this.smallUrlHeader != null ? (HashMap<String, String>)this.smallUrlHeader.clone() : null;
        cloned.smallUrlParams = this.smallUrlParams != null ? (HashMap<String, String>)this.smallUrlParams.clone() : null;

        cloned.name = this.name;
        cloned.data = this.data;
        cloned.picFlag = this.picFlag;
        cloned.picSize = this.picSize;
        cloned.selfSend = this.selfSend;
        cloned.orientation = this.orientation;
        cloned.uid = this.uid;
        cloned.filename = this.filename;
        cloned.supportAdapterUrl = this.supportAdapterUrl;
        cloned.extension = this.extension != null ? (HashMap<String, String>)this.extension.clone() : null;

        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        // Any object that is not a PhotoObject, including null, is unequal.
        if(!(o instanceof  PhotoObject)){
            return false;
        }
        PhotoObject dest = (PhotoObject)o;
        // TextUtils.equals treats two nulls as equal, so photos without any URLs match on id
        // alone. For example, two photos with id 5 and all URLs null are equal.
        if(this.id != dest.id || !TextUtils.equals(url,dest.url) || !TextUtils.equals(originUrl,dest.originUrl)
                 || !TextUtils.equals(bigUrl,dest.bigUrl) || !TextUtils.equals(smallUrl,dest.smallUrl)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals.
        int result = (int) (id ^ (id >>> 32));
        // The starting value folds the high 32 bits of id into the low ones. id 0x100000002 starts
        // at 3 before the URL hashes are mixed in.
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (originUrl != null ? originUrl.hashCode() : 0);
        result = 31 * result + (bigUrl != null ? bigUrl.hashCode() : 0);
        result = 31 * result + (smallUrl != null ? smallUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString(){
        // Prints only the fields that equals compares.
        StringBuilder sb = new StringBuilder();
        sb.append("id=").append(id)
                .append(", url=").append(url)
                .append(", originUrl=").append(originUrl)
                .append(", bigUrl=").append(bigUrl)
                .append(", smallUrl=").append(smallUrl);
        return sb.toString();
    }
}
