/*
 * Identifies one product by prodId and prodOwner, both plain Strings.
 */
package com.vallalor.sdplan.bean.req;

/**
 *产品详情接口
 */
public class ProdDetailReqData extends BaseReqData {

    private String prodId;
    private String prodOwner;
    /**
     * Both fields are printed as they are; a null shows as the text null, because string
     * concatenation converts it that way.
     */
    @Override
    public String toString() {
        return "ProdDetailReqData [prodId=" + prodId + ", prodOwner=" + prodOwner + "]";
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdOwner() {
        return prodOwner;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdOwner(String prodOwner) {
        this.prodOwner = prodOwner;
    }



}
