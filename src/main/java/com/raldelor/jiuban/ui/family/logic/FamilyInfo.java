/*
 * Holds family constants and plain data holders for family responses, set and read through
 * unchecked getters and setters. FamilyInfo carries a family, a member list and more/start fields;
 * FamilyResult pairs a family with its members; RecommendResult carries a list of recommended
 * families with the same more/start fields. The membership constants share values with the role
 * constants (1 for HAS_FAMILY and FAMILY_OWNER, 0 for APPLY_FAMILY and NORMAL_MEMBER), so a bare
 * value does not show which set it comes from.
 */
package com.raldelor.jiuban.ui.family.logic;

import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;

import java.util.List;

/**
 * 家族信息
 */
public class FamilyInfo {
    /**
     * 家族id
     */
    public static final String FAMILY_ID = "family_id";
    /**
     * 拥有家族
     */
    public static final int HAS_FAMILY = 1;
    /**
     * 申请家族
     */
    public static final int APPLY_FAMILY = 0;
    /**
     * 没有家族
     */
    public static final int NONE_FAMILY = -1;
    /**
     * 家主
     */
    public static final int FAMILY_OWNER = 1;
    /**
     * 副家主
     */
    public static final int FAMILY_VP = 2;
    /**
     * 一般人员
     */
    public static final int NORMAL_MEMBER = 0;

    private Family.FamilyEntity family;
    private int more;
    private String start;
    private List<UserInfo> userlist;

    public Family.FamilyEntity getFamily() {
        return family;
    }

    public void setFamily(Family.FamilyEntity family) {
        this.family = family;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public List<UserInfo> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<UserInfo> userlist) {
        this.userlist = userlist;
    }

    /**
     * Returns the key string "family_id", not the id of any family; it is static and needs no
     * instance.
     */
    public static String getFamilyId() {
        return FAMILY_ID;
    }

    /**
     * Returns the role constant 1, the same value as HAS_FAMILY.
     */
    public static int getFamilyOwner() {
        return FAMILY_OWNER;
    }

    public static int getFamilyVp() {
        return FAMILY_VP;
    }

    /**
     * Has the same family and member fields as FamilyInfo without more and start; it is the type
     * passed to FamilyInfoResult.onFamilyInfoSuccess.
     */
    public static class FamilyResult {
        private Family.FamilyEntity family;
        private List<UserInfo> userlist;

        public Family.FamilyEntity getFamily() {
            return family;
        }

        public void setFamily(Family.FamilyEntity family) {
            this.family = family;
        }

        public List<UserInfo> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<UserInfo> userlist) {
            this.userlist = userlist;
        }
    }

    /**
     * 推荐家族列表结果
     */
    public static class RecommendResult {
        /**
         * The fragment appends this list after its two leading rows on a first load, or passes it
         * to adapter.addItems on later loads.
         */
        private List<Family.FamilyEntity> familylist;
        /**
         * Stored as an int, while the recommend callbacks receive a separate boolean hasMore
         * alongside this object.
         */
        private int more;
        private String start;

        public List<Family.FamilyEntity> getFamilylist() {
            return familylist;
        }

        public void setFamilylist(List<Family.FamilyEntity> familylist) {
            this.familylist = familylist;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }
    }
}
