/*
 * Shared constants for team roles, message source modules and message recipient kinds. Some of the
 * Integer codes share a value, for example MESSAGE_FOR_DEV and MESSAGE_FOR_TYPE_DEV are both 0, so
 * compare them only within the same group.
 */
package com.fensaro.jointforce.common.constant;

public class JFGlobal {
    
	public static final String ROLE_TEAM_OWNER = "owner";
	
    public static final String ROLE_TEAM_BUM = "bum";
    
    public static final String ROLE_TEAM_MEMBER = "member";
    
    public static final String MESSAGE_FROM_MODULE_SYSTEM = "system";
    
    public static final String MESSAGE_FROM_MODULE_LINKMATE = "linkmate";
    
    public static final String MESSAGE_FROM_MODULE_ORDER = "biz_order";
    
    public static final Integer MESSAGE_FOR_DEV = 0;
    
    public static final Integer MESSAGE_FOR_BU = 1;
    
    public static final Integer MESSAGE_FOR_TYPE_DEV = 0;
    
    public static final Integer MESSAGE_FOR_TYPE_BU = 1;
    
    public static final Integer MESSAGE_FOR_TYPE_TEAM = 2;
    
}
