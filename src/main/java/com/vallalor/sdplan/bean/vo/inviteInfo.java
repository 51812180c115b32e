/*
 * Holds two text values, joinMblNo and joinDt, with get and set pairs and a toString; setters
 * store values unchecked.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 邀请信息
 */
public class inviteInfo {
    private String joinMblNo;//被邀请人手机号

    private String joinDt; //被邀请人注册时间

    public String getJoinDt() {
        return joinDt;
    }

    public void setJoinDt(String joinDt) {
        this.joinDt = joinDt;
    }

    public String getJoinMblNo() {
        return joinMblNo;
    }

    public void setJoinMblNo(String joinMblNo) {
        this.joinMblNo = joinMblNo;
    }

	@Override
	public String toString() {
		// Prints joinDt before joinMblNo, the reverse of declaration order, and shows the whole
		// joinMblNo value.
		return "inviteInfo{" +
				"joinDt='" + joinDt + '\'' +
				", joinMblNo='" + joinMblNo + '\'' +
				'}';
	}
}
