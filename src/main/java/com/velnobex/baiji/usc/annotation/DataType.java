/*
 * Data categories for ownership checks, where getName is capitalised into a locator method name,
 * so MEMBER selects getMemberService.
 */
package com.velnobex.baiji.usc.annotation;

public enum DataType {
    MEMBER("member"),
    ACTIVITY("activity"),
    CONTENT("content"),
    HW_EMPLOY("hw_employ"),
    MAIL("mail"),
    SMS("sms"),
    SYSTEM("system");

	private String _name;

    private DataType(String name) {
    	_name = name;
    }

    public String getName() {
    	return _name;
    }
}
