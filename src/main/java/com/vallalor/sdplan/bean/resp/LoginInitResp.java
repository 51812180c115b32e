/*
 * Holds account state for a user: user number, nickname, real name, identity code, mobile number,
 * a single bank card and the list of bound cards, plus several yes/no flags. The flags and the
 * card count are Strings, not booleans or integers, so callers compare them against text such as
 * true and false and parse the count themselves. Nothing ties totalCardCount to the size of
 * bankCardList, or bankcard to an entry in that list.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.BankCardInfo;

import java.util.List;

public class LoginInitResp extends BaseResp {
    private String usrNo;
    private String username; // 用户昵称
    private String userRealName;
    /**
     * The capitalised field name differs from the setter's parameter only by case, so the setter
     * assigns it without this.
     */
    private String IdentityCode;

    private BankCardInfo bankcard;

    private String mblNo;

    /**
     * The count arrives as text; parse it before arithmetic, and expect null when it was never
     * set.
     */
    private String totalCardCount;// 已绑定卡数量
    private String nickNameFlg;// true：有昵称，false：无昵称
    private String picFlg;// true：有头像，false：无头像
    private String loginPwdFlg;// true：有交易密码，false：无交易密码
    private String bindCardFlg;// true：有默认卡，false：无默认卡
    /**
     * The stored list reference is returned and replaced directly, with no copy made.
     */
    private List<BankCardInfo> bankCardList;// 已绑定银行卡列表

    public String getUsrNo() {
        return usrNo;
    }

    public void setUsrNo(String usrNo) {
        this.usrNo = usrNo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getMblNo() {
        return mblNo;
    }

    public void setMblNo(String mblNo) {
        this.mblNo = mblNo;
    }

    public String getTotalCardCount() {
        return totalCardCount;
    }

    public void setTotalCardCount(String totalCardCount) {
        this.totalCardCount = totalCardCount;
    }

    public String getNickNameFlg() {
        return nickNameFlg;
    }

    public void setNickNameFlg(String nickNameFlg) {
        this.nickNameFlg = nickNameFlg;
    }

    public String getPicFlg() {
        return picFlg;
    }

    public void setPicFlg(String picFlg) {
        this.picFlg = picFlg;
    }

    public String getLoginPwdFlg() {
        return loginPwdFlg;
    }

    public void setLoginPwdFlg(String loginPwdFlg) {
        this.loginPwdFlg = loginPwdFlg;
    }

    public List<BankCardInfo> getBankCardList() {
        return bankCardList;
    }

    public void setBankCardList(List<BankCardInfo> bankCardList) {
        this.bankCardList = bankCardList;
    }

    public BankCardInfo getBankcard() {
        return bankcard;
    }

    public void setBankcard(BankCardInfo bankcard) {
        this.bankcard = bankcard;
    }

    public String getBindCardFlg() {
        return bindCardFlg;
    }

    public void setBindCardFlg(String bindCardFlg) {
        this.bindCardFlg = bindCardFlg;
    }

    public String getIdentityCode() {
        return IdentityCode;
    }

    public void setIdentityCode(String identityCode) {
        IdentityCode = identityCode;
    }

}
