/*
 * Holds a login reply: user number, names, mobile number, card count, four flags, the list of
 * bound cards and a tokenId, on top of the inherited status fields. Compared with LoginInitResp it
 * carries tokenId but has no identity code and no single bankcard field. Flags and the count are
 * Strings, so callers test them as text, for instance by comparing with true, and parse the count
 * before use.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.BankCardInfo;

import java.util.List;

public class LoginResp extends BaseResp {
    private String usrNo;
    private String username; // 用户昵称
    private String userRealName;
    private String mblNo;

    /**
     * Stays null until set; parse it before any arithmetic.
     */
    private String totalCardCount;// 已绑定卡数量
    private String nickNameFlg;// true：有昵称，false：无昵称
    private String picFlg;// true：有头像，false：无头像
    private String loginPwdFlg;// true：有交易密码，false：无交易密码
    private String bindCardFlg;// true：有默认卡，false：无默认卡
    /**
     * getBankCardList returns this list itself, so edits made by a caller change this object.
     */
    private List<BankCardInfo> bankCardList;// 已绑定银行卡列表
    /**
     * tokenId has no link to isTokenError in BaseResp, which tests a status code passed to it, not
     * this value.
     */
    private String tokenId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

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

    public String getBindCardFlg() {
        return bindCardFlg;
    }

    public void setBindCardFlg(String bindCardFlg) {
        this.bindCardFlg = bindCardFlg;
    }

}
