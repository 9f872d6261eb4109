/*
 * Gathers the integer-coded enums used by family features: notice kinds, user rankings, bonuses
 * with their records and states, tasks, member levels and statuses, family status and type,
 * management and title commands, recommendation lists and tribe lists. Each constant stores its
 * code, value() returns it, and a static valueOf(int) maps a code back to a constant. That
 * valueOf(int) overloads the compiler-generated valueOf(String) rather than replacing it. Unknown
 * codes give null in most enums, but BonusStatus, FamilyUserTitleTypeId and FamilyUserTitleType
 * return a fallback constant instead, so callers must know which case applies.
 */
package com.raldelor.jiuban.logic.data;

public class FamilyEnum {
    /**
     * 公告内容
     */  
    public enum NoticeType {  
        NOTICE(0),  
        BULLETIN(1);  
      
        /**
         * The 0 initializer is overwritten by the constructor for every constant, so the stored
         * code is always the number in that constant's parentheses.
         */
        private int value = 0;  
      
        private NoticeType(int value) {  
            this.value = value;  
        }  
  
        /**
         * Codes other than 0 and 1 return null rather than throwing. For example, valueOf(2) gives
         * null, so callers must check the result before calling value() on it.
         */
        public static NoticeType valueOf(int noticeType) {  
            switch (noticeType) {  
                case 0:  
                    return NOTICE;  
                case 1:  
                    return BULLETIN;  
            }  
            return null;  
        }
          
        public int value() {  
            return this.value;  
        }  
    }  
    /**
     * 用户排行榜的种类
     */
    public enum UserRankTypeEnum {  
        CHARM(0),  
        CONTRIBUTE(1),  
        ACTIVE(2);  
      
        private int value = 0;  
      
        private UserRankTypeEnum(int value) {  
            this.value = value;  
        }  
  
        /**
         * Only 0, 1 and 2 map to a ranking kind; any other code, negatives included, returns null.
         */
        public static UserRankTypeEnum valueOf(int type) {  
            switch (type) {  
                case 0:  
                    return CHARM;  
                case 1:  
                    return CONTRIBUTE;
                case 2:
                    return ACTIVE;
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    }  
      
    public enum BonusType {  
        GOLD(0),  
        DIAMONND(1),
	CASH(2);
      
        private int value = 0;  
      
        private BonusType(int value) {  
            this.value = value;  
        }  
  
        /**
         * Codes 0 to 2 map in declaration order; a code such as 3 or -1 yields null.
         */
        public static BonusType valueOf(int type) {  
            switch (type) {  
                case 0:  
                    return GOLD;  
                case 1:  
                    return DIAMONND;
		case 2:
		    return CASH;
                    
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    }  
      
    /**
     * RECV is declared first but carries 1, and SEND carries 0, so ordinal() and value() disagree:
     * RECV.ordinal() is 0 while RECV.value() is 1. Only value() matches the codes valueOf accepts.
     */
    public enum BonusRecordType {  
        RECV(1),  
        SEND(0);  
      
        private int value = 0;  
      
        private BonusRecordType(int value) {  
            this.value = value;  
        }  
  
        public static BonusRecordType valueOf(int type) {  
            switch (type) {  
                case 1:  
                    return RECV;  
                case 0:  
                    return SEND;
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
	  
    
    public enum BonusStatus {  
        NORMAL(0),  
        DONE(1),  
        EMPTY(2);  
      
        private int value = 0;  
      
        private BonusStatus(int value) {  
            this.value = value;  
        }  
  
        /**
         * Unlike most lookups here, this one never returns null. Any code outside 0 to 2 falls to
         * EMPTY, so valueOf(7) and valueOf(2) both give EMPTY, and the original code cannot be
         * told apart afterwards.
         */
        public static BonusStatus valueOf(int status) {  
            switch (status) {  
                case 0:  
                    return NORMAL;  
                case 1:  
                    return DONE;  
                case 2:  
                    return EMPTY;
	        default:
		    return EMPTY;
            }  
            
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
	  
    
    /**
     * 任务的类型
     */
    public enum TaskType {  
        SIGN(1),  
        GUARD(2),   
        ACCOMPANY(3),  
        INVENT(5);  
      
        private int value = 0;  
      
        private TaskType(int value) {  
            this.value = value;  
        }  
  
        public static TaskType valueOf(int type) {  
            switch (type) {  
                case 1:  
                    return SIGN;  
                case 2:  
                    return GUARD;   
                case 3:  
                    return ACCOMPANY;  
                case 5:  
                    return INVENT;
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    }  
      
    /*
     * 用户在家族里的身份
    */
    public enum UserLevel {  
        /**
         * NONE with code 3 is a regular value that valueOf(3) returns. A code outside 0 to 3 is a
         * lookup miss and returns null, not NONE.
         */
        NORMAL_MEMBER(0),
        FAMILY_OWNER(1),    //族长
        FAMILY_VP(2),      //副族长
        NONE(3);
      
        private int value = 0;  
      
        private UserLevel(int value) {  
            this.value = value;  
        }  
  
        public static UserLevel valueOf(int level) {  
            switch (level) {  
                case 0:  
                    return NORMAL_MEMBER;  
                case 1:  
                    return FAMILY_OWNER;   
                case 2:  
                    return FAMILY_VP;  
			case 3:
				return NONE;
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
	  
    /*
     * 用户当前的状态，是否注册，是否申请中，是否成功注册
    */
    public enum UserStatus {  
        APPLY(0),  //申请
        JOINED(1),  //注册
        SIGN(2),  //签约家族
        NONE(3);
      
        private int value = 0;  
      
        private UserStatus(int value) {  
            this.value = value;  
        }  
  
        /**
         * Codes 0 to 3 map in order; NONE comes back only for 3, and anything else gives null.
         */
        public static UserStatus valueOf(int statusId) {  
            switch (statusId) {  
                case 0:  
                    return APPLY;  
                case 1:  
                    return JOINED;   
                case 2:  
                    return SIGN;  
		    case 3:
			    return NONE;
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
	  
    /*
     * 家族状态，是否注册，是否申请中，是否成功注册
    */
    public enum FamilyStatus {    
	/**
	 * Constants are declared out of code order (NONE is 4 and first, APPLY is 0 and third), so
	 * ordinal() and compareTo() follow declaration order, not the codes. For example,
	 * NONE.ordinal() is 0 while its value() is 4; only value() matches what valueOf(int) accepts.
	 */
	NONE(4),
        SIGN(3),  
        APPLY(0),  
        ALIVE(1),
        CANCELED(2);  //撤消
      
        private int value = 0;  
      
        private FamilyStatus(int value) {  
            this.value = value;  
        }  
  
        /**
         * Accepts codes 0 through 4 whatever the case order; 5 or -1 return null.
         */
        public static FamilyStatus valueOf(int statusId) {  
            switch (statusId) {  
		case 4:
		    return NONE;
                case 0:  
                    return APPLY;  
                case 1:  
                    return ALIVE;   
                case 2:  
                    return CANCELED;  
                case 3:  
                    return SIGN; 
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
	  
    /*
     * 家族类型
    */
    public enum FamilyType {  
        /**
         * ALL carries code 0 and is returned by valueOf(0) like any other constant; codes above 2
         * give null.
         */
        ALL(0),  
        SOCIAL(1),
        GAME(2);
      
        private int value = 0;  
      
        private FamilyType(int value) {  
            this.value = value;  
        }  
  
        public static FamilyType valueOf(int familyTypeId) {  
            switch (familyTypeId) {  
                case 0:  
                    return ALL;  
                case 1:  
                    return SOCIAL;   
                case 2:  
                    return GAME;
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
  
    /*
     * 家族管理操作类型
    */
    public enum FamilyGroupManagerType {  
	/**
	 * Codes start at 1: valueOf(0) returns null, as does any code above 9.
	 */
	CREATE(1),	
        DISS(2),  
        SETMANGER(3),
        UNSETMANGER(4),  
        MODIFY(5),
        CHECK(6),  
        KICK(7),
        SHOW(8),
	TYPELIST(9);
      
        private int value = 0;  
      
        private FamilyGroupManagerType(int value) {  
            this.value = value;  
        }  
  
        public static FamilyGroupManagerType valueOf(int managetype) {  
            switch (managetype) {  
                case 1:  
                    return CREATE;  
                case 2:  
                    return DISS;   
                case 3:  
                    return SETMANGER;
                case 4:  
                    return UNSETMANGER;   
                case 5:  
                    return MODIFY; 
                case 6:  
                    return CHECK;   
                case 7:  
                    return KICK;
                case 8:  
                    return SHOW;   
                case 9:  
                    return TYPELIST; 

            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
  
    /*
     * 家族用户标识列表操作
    */
    public enum FamilyUserTitleTypeId {  
        /**
         * DEFAULT (code 0) has no case of its own in valueOf and is reached only through the
         * fallback return.
         */
        DEFAULT(0),
	GETLIST(1),
        ADDTITLE(2),
        DELTITLE(3),
        EDITTITLE(4),
	SETTITLE(5),
	UNSETTITLE(6);
      
        private int value = 0;  
      
        private FamilyUserTitleTypeId(int value) {  
            this.value = value;  
        }  
  
        /**
         * Any code outside 1 to 6 returns DEFAULT, including 0 and, for example, 9, so this lookup
         * never yields null.
         */
        public static FamilyUserTitleTypeId valueOf(int managetype) {  
            switch (managetype) {  
		case 1:  
                    return GETLIST;
                case 2:  
                    return ADDTITLE;   
                case 3:  
                    return DELTITLE;
                case 4:  
                    return EDITTITLE;   
                case 5:  
                    return SETTITLE; 
                case 6:  
                    return UNSETTITLE;  
                    
            }  
            return DEFAULT;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
  
    /*
     * 家族用户标识列表查看的类型
    */
    public enum FamilyUserTitleType {  
	/**
	 * Here DEFAULT is a regular code (1), and the fallback constant is NORMAL (0).
	 */
	NORMAL(0),
        DEFAULT(1),  
        CUSTOMIZE(2);
      
        private int value = 0;  
      
        private FamilyUserTitleType(int value) {  
            this.value = value;  
        }  
  
        /**
         * Only 1 and 2 are matched; 0, 3 or any other code returns NORMAL, never null.
         */
        public static FamilyUserTitleType valueOf(int type) {  
            switch (type) {  
		case 1:  
                    return DEFAULT;   
                case 2:  
                    return CUSTOMIZE;   
            }  
            return NORMAL;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
  
    /*
     *  家族房间推荐列表的类型
    */
    public enum RecommendType {  
	ALL(0),
        GAME(1),  
        INTENT(2);
      
        private int value = 0;  
      
        private RecommendType(int value) {  
            this.value = value;  
        }  
  
        /**
         * Codes 0 to 2 map in order; anything else returns null.
         */
        public static RecommendType valueOf(int type) {  
            switch (type) {  
		case 0:  
                    return ALL;
                case 1:  
                    return GAME;   
                case 2:  
                    return INTENT;
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 
  
    /*
     * 家族易拉部落列表类型
    */
    public enum TribeType {  
	GENERAL(1),
        CAR(2),  
        FANS(3);
      
        private int value = 0;  
      
        private TribeType(int value) {  
            this.value = value;  
        }  
  
        /**
         * Codes start at 1, so 0 returns null, as does any code above 3.
         */
        public static TribeType valueOf(int type) {  
            switch (type) {  
		case 1:  
                    return GENERAL;
                case 2:  
                    return CAR;   
                case 3:  
                    return FANS;
            }  
            return null;  
        }  
      
        public int value() {  
            return this.value;  
        }  
    } 

}
