/*
 * Three token-check outcomes, each with a Chinese status name and an integer code: 0 for success,
 * 1 for expired and 2 for failed.
 */
package com.velnobex.baiji.usc.constants;

public enum TokenStatusEnum {

    JWT_CODE_SUCCESS("token验证成功",0),
    JWT_CODE_EXPIRED("token过期",1),
    JWT_CODE_FAILED("token验证失败",2);

    private final String statusName;
    private final int statusVal;

    TokenStatusEnum(String statusName,int statusVal){
        this.statusName = statusName;
        this.statusVal = statusVal;
    }

    public String getStatusName(){
        return statusName;
    }

    public int getStatusVal(){
        return statusVal;
    }
}
