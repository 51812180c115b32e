/*
 * Turns a raw JSON response string into a typed response object, picking the class from the API
 * key the request was sent under. The single static method compares the key with the Global.Key_*
 * constants one after another using equals, and passes the string and the matched class to
 * fastjson's JSON.parseObject. Every target class must be BaseResp or a subclass, since each
 * result is stored in a BaseResp variable. Several keys whose replies carry only the common fields
 * map to BaseResp itself. No state is kept between calls.
 */
package com.vallalor.sdplan.bean.parser;

import com.alibaba.fastjson.JSON;
import com.vallalor.sdplan.bean.resp.ActivePayOrderResp;
import com.vallalor.sdplan.bean.resp.AdvsResp;
import com.vallalor.sdplan.bean.resp.AueryActiveResp;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.BuyprodResp;
import com.vallalor.sdplan.bean.resp.CardManageResp;
import com.vallalor.sdplan.bean.resp.CardbinResp;
import com.vallalor.sdplan.bean.resp.CertificationRealNameResp;
import com.vallalor.sdplan.bean.resp.CheckRegistResp;
import com.vallalor.sdplan.bean.resp.DreamBuyResp;
import com.vallalor.sdplan.bean.resp.DreamIndexResp;
import com.vallalor.sdplan.bean.resp.DreamInfoResp;
import com.vallalor.sdplan.bean.resp.DreamPayResp;
import com.vallalor.sdplan.bean.resp.DrmGoodsResp;
import com.vallalor.sdplan.bean.resp.FlashResp;
import com.vallalor.sdplan.bean.resp.H5ListResp;
import com.vallalor.sdplan.bean.resp.IncomeListResp;
import com.vallalor.sdplan.bean.resp.IncomePerDayResp;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.resp.LoginResp;
import com.vallalor.sdplan.bean.resp.MsgListResp;
import com.vallalor.sdplan.bean.resp.MsgNredResp;
import com.vallalor.sdplan.bean.resp.OrderDetailResp;
import com.vallalor.sdplan.bean.resp.OrderListResp;
import com.vallalor.sdplan.bean.resp.PayorderResp;
import com.vallalor.sdplan.bean.resp.PlanSpdListResp;
import com.vallalor.sdplan.bean.resp.ProdDetailResp;
import com.vallalor.sdplan.bean.resp.ProdlistResp;
import com.vallalor.sdplan.bean.resp.QueryBankInfoResp;
import com.vallalor.sdplan.bean.resp.QueryOrderResultResp;
import com.vallalor.sdplan.bean.resp.QueryProvInfoResp;
import com.vallalor.sdplan.bean.resp.QueryUserDreamsResp;
import com.vallalor.sdplan.bean.resp.QueryUserProdsResp;
import com.vallalor.sdplan.bean.resp.QueryUsrAchieveResp;
import com.vallalor.sdplan.bean.resp.QueryUsrInvResp;
import com.vallalor.sdplan.bean.resp.RedeemingResp;
import com.vallalor.sdplan.bean.resp.RegistResp;
import com.vallalor.sdplan.bean.resp.SmscodeResp;
import com.vallalor.sdplan.bean.resp.UploadPicResp;
import com.vallalor.sdplan.bean.resp.UserDreamDetailResp;
import com.vallalor.sdplan.bean.resp.UserinfoResp;
import com.vallalor.sdplan.bean.resp.UsrCashDetail;
import com.vallalor.sdplan.bean.resp.UsrCashResp;
import com.vallalor.sdplan.bean.resp.UsrTotalAssetsResp;
import com.vallalor.sdplan.bean.resp.VersionResp;
import com.vallalor.sdplan.utils.Global;

/**
 * 消息解析器, 调用方法, 根据api路径, 返回需要的对象 这里有且只有一个parser()
 */
public class MsgParser {

    /**
     * Returns null when either argument is null or when the key matches no branch, so callers must
     * check for null before reading the result. For example, parser(Global.Key_login, body) yields
     * a LoginResp typed as BaseResp, and the caller has to cast it to LoginResp to reach its own
     * fields. Any exception thrown by JSON.parseObject while reading a malformed body is not
     * caught here and reaches the caller.
     */
    public static BaseResp parser(String key, String respStr) {
        // Stays null unless one branch below assigns it.
        BaseResp resp = null;
        // Both null checks come first so that key.equals cannot throw NullPointerException, and a
        // null body is answered with null instead of being passed to the parser.
        if (key != null && respStr != null) {
            // The chain is tested from top to bottom and stops at the first equal constant, so if
            // two Global keys held the same string only the upper branch would run. A new endpoint
            // needs its own branch here, or its replies come back as null.
            if (key.equals(Global.Key_flash)) {
                resp = JSON.parseObject(respStr, FlashResp.class);
            } else if (key.equals(Global.Key_smscode)) {
                resp = JSON.parseObject(respStr, SmscodeResp.class);
            } else if (key.equals(Global.Key_checkRegist)) {
                resp = JSON.parseObject(respStr, CheckRegistResp.class);
            } else if (key.equals(Global.Key_regist)) {
                resp = JSON.parseObject(respStr, RegistResp.class);
            } else if (key.equals(Global.Key_login)) {
                resp = JSON.parseObject(respStr, LoginResp.class);
            } else if (key.equals(Global.Key_logout)) {
                // Logout replies are read only for the common BaseResp fields.
                resp = JSON.parseObject(respStr, BaseResp.class);
            } else if (key.equals(Global.Key_version)) {
                resp = JSON.parseObject(respStr, VersionResp.class);
            } else if (key.equals(Global.Key_advList)) {
                resp = JSON.parseObject(respStr, AdvsResp.class);
            } else if (key.equals(Global.Key_dreamIndex)) {
                resp = JSON.parseObject(respStr, DreamIndexResp.class);
            } else if (key.equals(Global.Key_dreamInfo)) {
                resp = JSON.parseObject(respStr, DreamInfoResp.class);
            } else if (key.equals(Global.Key_dreamBuy)) {
                resp = JSON.parseObject(respStr, DreamBuyResp.class);
            } else if (key.equals(Global.Key_dreamPay)) {
                resp = JSON.parseObject(respStr, DreamPayResp.class);
            } else if (key.equals(Global.Key_prodlist)) {
                resp = JSON.parseObject(respStr, ProdlistResp.class);
            } else if (key.equals(Global.Key_prodDetail)) {
                resp = JSON.parseObject(respStr, ProdDetailResp.class);
            } else if (key.equals(Global.Key_queryUserProds)){
                // Product list, product detail and the user's own products each use a distinct
                // class, so the key must name the exact endpoint.
                resp = JSON.parseObject(respStr, QueryUserProdsResp.class);
            } else if (key.equals(Global.Key_cardbin)) {
                resp = JSON.parseObject(respStr, CardbinResp.class);
            } else if (key.equals(Global.Key_cardManage)) {
                resp = JSON.parseObject(respStr, CardManageResp.class);
            } else if (key.equals(Global.Key_buyprod)) {
                resp = JSON.parseObject(respStr, BuyprodResp.class);
            } else if (key.equals(Global.Key_payorder)) {
                resp = JSON.parseObject(respStr, PayorderResp.class);
            } else if (key.equals(Global.Key_certificationRealName)) {
                resp = JSON.parseObject(respStr, CertificationRealNameResp.class);
            } else if (key.equals(Global.Key_orderList)) {
                resp = JSON.parseObject(respStr, OrderListResp.class);
            } else if (key.equals(Global.Key_orderDetail)) {
                resp = JSON.parseObject(respStr, OrderDetailResp.class);
            } else if (key.equals(Global.Key_setPayPwd)) {
                // Replies for setPayPwd, changeLoginPwd, pushMsg, setUserPic, verifySmsCode,
                // usrDreamSubmit, dreamPraise and msgRead also parse into plain BaseResp.
                resp = JSON.parseObject(respStr, BaseResp.class);
            } else if (key.equals(Global.Key_changeLoginPwd)) {
                resp = JSON.parseObject(respStr, BaseResp.class);
            } else if (key.equals(Global.Key_pushMsg)) {
                resp = JSON.parseObject(respStr, BaseResp.class);
            } else if (key.equals(Global.Key_uploadpic)) {
                // The upload reply has its own class, UploadPicResp, while the later setUserPic
                // key parses into BaseResp.
                resp = JSON.parseObject(respStr, UploadPicResp.class);
            } else if (key.equals(Global.Key_msgList)) {
                resp = JSON.parseObject(respStr, MsgListResp.class);
            } else if (key.equals(Global.Key_planSpdList)) {
                resp = JSON.parseObject(respStr, PlanSpdListResp.class);
            } else if (key.equals(Global.Key_setUserPic)) {
                resp = JSON.parseObject(respStr, BaseResp.class);
            } else if (key.equals(Global.Key_incomeList)) {
                resp = JSON.parseObject(respStr, IncomeListResp.class);
            } else if (key.equals(Global.Key_verifySmsCode)) {
                resp = JSON.parseObject(respStr, BaseResp.class);
            }else if (key.equals(Global.Key_loginInit)){
                // Login initialisation, the province and bank lookups, total assets and redemption
                // each have a dedicated response class.
                resp = JSON.parseObject(respStr, LoginInitResp.class);
            }else if (key.equals(Global.Key_queryProvInfo)){
                resp = JSON.parseObject(respStr, QueryProvInfoResp.class);
            }else if (key.equals(Global.Key_queryBankInfo)){
                resp = JSON.parseObject(respStr, QueryBankInfoResp.class);
            }else if (key.equals(Global.Key_usrTotalAssets)){
                resp = JSON.parseObject(respStr, UsrTotalAssetsResp.class);
            }else if (key.equals(Global.Key_redeeming)){
                resp = JSON.parseObject(respStr, RedeemingResp.class);
            }else if(key.equals(Global.Key_queryUserDreams)){
                resp = JSON.parseObject(respStr, QueryUserDreamsResp.class);
            }else if(key.equals(Global.Key_userDreamDetail)){
                resp = JSON.parseObject(respStr,UserDreamDetailResp.class);
            }else if (key.equals(Global.Key_queryUsrInv)){
                resp = JSON.parseObject(respStr,QueryUsrInvResp.class);
            }else if ((key.equals(Global.Key_usrDreamSubmit))){
                resp = JSON.parseObject(respStr,BaseResp.class);
            } else if (key.equals(Global.Key_queryUsrAchieve)) {
                resp = JSON.parseObject(respStr, QueryUsrAchieveResp.class);
            }  else if (key.equals(Global.Key_dreamPraise)) {
                resp = JSON.parseObject(respStr, BaseResp.class);
            }else if (key.equals(Global.Key_resultShow)){
                // Key_resultShow is read as QueryOrderResultResp. The class comes from this
                // mapping, not from the key's name.
                resp = JSON.parseObject(respStr,QueryOrderResultResp.class);
            }else if (key.equals(Global.Key_queryUsrCash)){
                resp = JSON.parseObject(respStr,UsrCashResp.class);
            }else if (key.equals(Global.Key_queryUsrCashDetail)){
                // The cash-detail key maps to UsrCashDetail, whose name lacks the Resp suffix. It
                // still has to extend BaseResp for this assignment to compile.
                resp = JSON.parseObject(respStr,UsrCashDetail.class);
            }else if (key.equals(Global.Key_getDrmGoods)){
                resp = JSON.parseObject(respStr,DrmGoodsResp.class);
            }else if (key.equals(Global.Key_incomePerDayList)){
                resp = JSON.parseObject(respStr,IncomePerDayResp.class);
            }else if (key.equals(Global.Key_activePayOrder)) {
                resp = JSON.parseObject(respStr, ActivePayOrderResp.class);
            }
            else if (key.equals(Global.Key_msgRead)) {
                resp = JSON.parseObject(respStr, BaseResp.class);
            }else if (key.equals(Global.Key_queryActiveByActId)) {
                // Key_queryActiveByActId parses into AueryActiveResp.
                resp = JSON.parseObject(respStr, AueryActiveResp.class);
            }else if (key.equals(Global.Key_msgNredcount)) {
                resp = JSON.parseObject(respStr, MsgNredResp.class);
            }else if (key.equals(Global.Key_h5List)) {
                resp = JSON.parseObject(respStr, H5ListResp.class);
            }else if (key.equals(Global.Key_userinfo)) {
                // This is the last branch; a key that falls past it leaves resp null.
                resp = JSON.parseObject(respStr, UserinfoResp.class);
            }
        }

        // Single exit point, returning either the parsed object or null.
        return resp;
    }
}
