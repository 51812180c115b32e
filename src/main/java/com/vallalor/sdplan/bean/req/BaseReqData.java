/*
 * Base for every request body. Its constructor fills the common device, app, channel, session and
 * user identifiers and a request timestamp from static values in CommonConfig and Global.
 * Subclasses add their own string fields with getters and setters.
 */
package com.vallalor.sdplan.bean.req;

import android.os.Build;

import com.vallalor.common.CommonConfig;
import com.vallalor.sdplan.utils.Global;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基础的请求参数, 所有的请求参数, 都需要继承的对象
 */
public class BaseReqData implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after the class changes; altering it makes
     * previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -5614734294693386826L;

    private String appVersion;           // app版本
    private String osVersion;            // os版本
    private String termId;               // 终端标识
    private String termTyp;              // 终端类型
    private String requestTm;            // 当前时间(yyyyMMddHHmmss) 14位
    private String deviceId;             // 推送id
    private String tokenId;              // 会话id
    private String channelId;            // 渠道id
    private String usrNo;// 用户id
    /**
     * Not set by the constructor; stays null until setSignStr is called.
     */
    private String signStr;//签名

    /**
     * Shared by all instances, created lazily by the first constructor call and reused after that.
     */
    static SimpleDateFormat format;

    /**
     * Copies the static values as they are at construction time. A request built before
     * Global.TOKEN_ID or Global.USER_NO changes keeps the old values, so build a new request after
     * login instead of reusing an old one.
     */
    public BaseReqData() {
        this.appVersion = CommonConfig.VERSION;
        this.osVersion = Build.VERSION.RELEASE;
        this.termId = CommonConfig.IMEI;
        this.termTyp = "ANDROID";
        this.deviceId = CommonConfig.PUSH_ID;
        this.tokenId = Global.TOKEN_ID;
        this.channelId = CommonConfig.CHANNEL;
        this.usrNo = Global.USER_NO;
        if (format == null) {
            // The pattern yields 4+2+2+2+2+2 = 14 digits, matching the length noted on requestTm.
            format = new SimpleDateFormat("yyyyMMddHHmmss");
        }
        // Formatted in the device's default time zone, which is the default that SimpleDateFormat
        // uses.
        requestTm = format.format(new Date(System.currentTimeMillis()));
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getTermId() {
        return termId;
    }

    public String getTermTyp() {
        return termTyp;
    }

    public String getRequestTm() {
        return requestTm;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTermTyp(String termTyp) {
        this.termTyp = termTyp;
    }

    public void setRequestTm(String requestTm) {
        this.requestTm = requestTm;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        // Prints the inherited fields, including tokenId and signStr. Subclasses without their own
        // toString print only these fields.
        return "BaseReqData{" +
                "appVersion='" + appVersion + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", termId='" + termId + '\'' +
                ", termTyp='" + termTyp + '\'' +
                ", requestTm='" + requestTm + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", signStr='" + signStr + '\'' +
                ", usrNo='" + usrNo + '\'' +
                '}';
    }

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    public String getUsrNo() {
        return usrNo;
    }

    public void setUsrNo(String usrNo) {
        this.usrNo = usrNo;
    }
}
