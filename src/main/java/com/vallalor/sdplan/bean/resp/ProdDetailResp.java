/*
 * Wraps one ProdInfo for a product detail reply, beside the inherited status fields.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.ProdInfo;

public class ProdDetailResp extends BaseResp {

    /**
     * Declared here, this value fixes this class's serialization version independently of
     * BaseResp.
     */
    private static final long serialVersionUID = -3600403074888889760L;

    private ProdInfo Prod;

    @Override
    public String toString() {
        return "ProdDetailResp [Prod=" + Prod + "]";
    }

    public ProdInfo getProd() {
        return Prod;
    }

    public void setProd(ProdInfo prod) {
        Prod = prod;
    }

}
