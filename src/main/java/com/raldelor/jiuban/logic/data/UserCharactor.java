/*
 * Maps a user identity code to NORMAL (0) or STUDENT (1); valueOf(int) returns null for any other
 * code, and value() gives the code back.
 */
package com.raldelor.jiuban.logic.data;

/**
 * 用户身份ID
 *
 */
public enum UserCharactor {
    NORMAL(0),                  		// 普通用户
    STUDENT(1);  
          
    private int charactor;  
  
    private UserCharactor(int charactor) {  
        this.charactor = charactor;  
    }  
  
    public static UserCharactor valueOf(int charactor) {  
        switch (charactor) {  
            case 0:  
            	return NORMAL;
            case 1:
            	return STUDENT;
        }  
        return null;  
    }  
  
    public int value() {  
        return this.charactor;  
    }  
}
