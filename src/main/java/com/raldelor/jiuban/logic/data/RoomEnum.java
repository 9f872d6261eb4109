/*
 * Holds integer-coded enums for room features: bottom-bar room actions, blind-date actions and
 * phases, and the room mode. Each enum stores its code, returns it from value(), and converts back
 * with a static valueOf(int) that overloads the built-in valueOf(String). Codes without a constant
 * fall back to DEFAULT in three enums and to null in BlindDateType.
 */
package com.raldelor.jiuban.logic.data;

public class RoomEnum {
    /**
     * 房间操作类型
     */  
    public enum RoomBottomOrderType { 
        DEFAULT(0),
        ROOM_MUSCI(1),  
        ROOM_DICE(2),
        ROOM_SHARE(3),
        START_HEART(4),  
        START_HEART_DISABLE(5), 
        PUBLISH_HEART(6),  
        PUBLISH_HEART_DISABLE(7),
        END_HEART(8),
        END_HEART_DISABLE(9),
        ROOM_MUTE(10),
        ROOM_UNMUTE(11),
        ROOM_SCORING(12);
    	
        private int value = 0;
        
        private RoomBottomOrderType(int value) {  
            this.value = value;  
        }
        
        /**
         * Codes 1 to 12 map to their constants. Code 0, negatives and anything above 12 leave the
         * switch through default and return DEFAULT, so this never yields null.
         */
        public static RoomBottomOrderType valueOf(int orderId) {  
            switch (orderId) {  
            case 1:  
                return ROOM_MUSCI;
            case 2:  
                return ROOM_DICE;
            case 3:  
                return ROOM_SHARE;
            case 4:
                return START_HEART;
            case 5:
                return START_HEART_DISABLE;
            case 6:
                return PUBLISH_HEART;
            case 7:
                return PUBLISH_HEART_DISABLE;
            case 8:
                return END_HEART;
            case 9:
                return END_HEART_DISABLE;   
            case 10:  
                return ROOM_MUTE;
            case 11:  
                return ROOM_UNMUTE;
            case 12:
                return ROOM_SCORING;
            default:
                break;
        }  
        return DEFAULT;  
    }
        
        public int value() {  
            return this.value;  
        }  
    }
    
    /**
     * 房间相亲类型
     */  
    public enum BlindDateType { 
        Start(1),
    	Publish(2),
        End(3),
		Select(4),
		Cancel(5);
    	
        private int value = 0;
        
        private BlindDateType(int value) {  
            this.value = value;  
        }
        
        /**
         * No constant has code 0; codes outside 1 to 5 return null.
         */
        public static BlindDateType valueOf(int code) {  
            switch (code) {  
            case 1:  
                return Start; 
            case 2:
                return Publish;
            case 3:
                return End;
			case 4:
				return Select;
			case 5:
				return Cancel;   
            }  
            return null;  
        }
        
        public int value() {  
            return this.value;  
        }
    }
    
    /**
     * 相亲的状态
     */  
    public enum BlindDateStatus { 
    	DEFAULT(0),
    	START_HEART(1),
        PUBLISH_HEART(2),
        NOTSTARTED(3);
    	
        private int value = 0;
        
        private BlindDateStatus(int value) {  
            this.value = value;  
        }
        
        /**
         * Any code other than 1 to 3, including 0, returns DEFAULT rather than null.
         */
        public static BlindDateStatus valueOf(int code) {  
            switch (code) {  
            case 1:  
                return START_HEART; 
            case 2:
                return PUBLISH_HEART;
            case 3:
                return NOTSTARTED;   
            }  
            return DEFAULT;
        }
        
        public int value() {  
            return this.value;  
        }
    }
    
    
    /**
     * 房间模式
     */
    public enum RoomModelType {
    	DEFAULT(0),
    	BLINDDATE(1);
    	
    	private int value = 0;
        
        private RoomModelType(int value) {  
            this.value = value;  
        }
        
        /**
         * Only code 1 selects BLINDDATE; every other code, whether 0 or unknown, falls back to
         * DEFAULT.
         */
        public static RoomModelType valueOf(int code) {  
            switch (code) {  
            case 1:  
            	return BLINDDATE;
            }
            return DEFAULT;
        }
        
        public int value() {  
            return this.value;  
        }
    }
    
    
}
