package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 家族相关接口的数据（family/v2/*、family/v3/*、family/v4/*）
 */
public class Family {
    public static class FamilyEntity {
        private int id;
        private int fno; // 家族号，非 0 时优先显示
        private String name;
        private String icon;
        private String notice;
        private String bulletin; // 公告
        private long qqgroup;
        private int count; // 成员数
        private int rank; // 家族等级
        private int auth; // 1 为认证家族
        private int familystatus;
        private TypeEnity type;
        private List<TypeEnity> subtype;
        private int userstatus; // 用户在家族中的状态：1 已加入，0 申请中
        private int familylevel; // 用户在家族中的身份：1 家主，2 副家主，0 成员
        private int titleid;
        private String familytitle;
        private int titletype;

        public int getId() {
            return id;
        }

        public int getFno() {
            return fno;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getBulletin() {
            return bulletin;
        }

        public long getQqgroup() {
            return qqgroup;
        }

        public int getCount() {
            return count;
        }

        public int getRank() {
            return rank;
        }

        public int getAuth() {
            return auth;
        }

        public int getFamilystatus() {
            return familystatus;
        }

        public TypeEnity getType() {
            return type;
        }

        public void setType(TypeEnity type) {
            this.type = type;
        }

        public List<TypeEnity> getSubtype() {
            return subtype;
        }

        public void setSubtype(List<TypeEnity> subtype) {
            this.subtype = subtype;
        }

        public int getUserstatus() {
            return userstatus;
        }

        public int getFamilylevel() {
            return familylevel;
        }

        public void setFamilylevel(int familylevel) {
            this.familylevel = familylevel;
        }

        public int getTitleid() {
            return titleid;
        }

        public String getFamilytitle() {
            return familytitle;
        }

        public int getTitletype() {
            return titletype;
        }

        public void setQqgroup(Long qqgroup) {
            this.qqgroup = qqgroup == null ? 0 : qqgroup;
        }
    }

    public static class TypeEnity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class TypeList {
        private TypeEnity type;
        private List<TypeEnity> subtypes;

        public TypeEnity getType() {
            return type;
        }

        public void setType(TypeEnity type) {
            this.type = type;
        }

        public List<TypeEnity> getSubtypes() {
            return subtypes;
        }

        public void setSubtypes(List<TypeEnity> subtypes) {
            this.subtypes = subtypes;
        }
    }

    public static class TypeResult {
        private List<TypeList> typelist;

        public List<TypeList> getTypelist() {
            return typelist;
        }
    }

    public static class FamilyInfo {
        private FamilyEntity family;
        private UserEntity ow; // 家主
        private String owtips;
        private int welfarecount; // 可领福利数
        private List<UserEntity> managerlist;
        private List<UserEntity> signlist;
        private List<TaskEntity> tasklist;
        private List<Room> roomlist;
        private List<TribeEntity2> grouplist;

        public FamilyEntity getFamily() {
            return family;
        }

        public UserEntity getOw() {
            return ow;
        }

        public String getOwtips() {
            return owtips;
        }

        public int getWelfarecount() {
            return welfarecount;
        }

        public List<UserEntity> getManagerlist() {
            return managerlist;
        }

        public List<UserEntity> getSignlist() {
            return signlist;
        }

        public List<TaskEntity> getTasklist() {
            return tasklist;
        }

        public List<Room> getRoomlist() {
            return roomlist;
        }

        public List<TribeEntity2> getGrouplist() {
            return grouplist;
        }
    }

    public static class UserEntity {
        private int userID;
        private String nick;
        private String avatar;
        private int vip;
        private String title;
        private int familylevel;
        private int titleid;
        private String familytitle;
        private int titletype;

        public int getUserID() {
            return userID;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getVip() {
            return vip;
        }

        public String getTitle() {
            return title;
        }

        public int getFamilylevel() {
            return familylevel;
        }

        public int getTitleid() {
            return titleid;
        }

        public String getFamilytitle() {
            return familytitle;
        }

        public int getTitletype() {
            return titletype;
        }
    }

    public static class FamilyRankInfo {
        private int rank;
        private String icon;
        private List<String> icons;
        private String introduce;
        private int level_experience;
        private int need_experience;

        public int getRank() {
            return rank;
        }

        public String getIcon() {
            return icon;
        }

        public List<String> getIcons() {
            return icons;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getLevel_experience() {
            return level_experience;
        }

        public int getNeed_experience() {
            return need_experience;
        }
    }

    public static class FamilyRecommend {
        private String start;
        private int more;
        private List<FamilyEntity> familylist;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public List<FamilyEntity> getFamilylist() {
            return familylist;
        }
    }

    public static class MemberResult {
        private String start;
        private int more;
        private List<UserInfo> userlist;
        private List<UserInfo> managerlist;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public List<UserInfo> getUserlist() {
            return userlist;
        }

        public List<UserInfo> getManagerlist() {
            return managerlist;
        }
    }

    public static class ManagerResult {
        private List<UserInfo> userlist;

        public List<UserInfo> getUserlist() {
            return userlist;
        }
    }

    public static class SearchMemberResult {
        private String start;
        private int more;
        private List<UserInfo> userlist;

        public int getMore() {
            return more;
        }

        public String getStart() {
            return start;
        }

        public List<UserInfo> getUserlist() {
            return userlist;
        }
    }

    public static class TaskEntity {
        private int taskid;
        private int rtype;
        private String title;
        private String desc;
        private String depict;
        private String icon;
        private int done;

        public int getTaskid() {
            return taskid;
        }

        public int getRtype() {
            return rtype;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getDepict() {
            return depict;
        }

        public String getIcon() {
            return icon;
        }

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }
    }

    public static class TaskResult {
        private String start;
        private int more;
        private TaskInfoEntity task;
        private List<UserInfo> userlist;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public TaskInfoEntity getTask() {
            return task;
        }

        public List<UserInfo> getUserlist() {
            return userlist;
        }
    }

    public static class TaskInfoEntity {
        private String title;
        private String desc;
        private int day;
        private int count;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public int getDay() {
            return day;
        }

        public int getCount() {
            return count;
        }
    }

    public static class BonusEntity {
        private int id;
        private String title;
        private String desc;
        private String icon;
        private int status;
        private UserEntity user;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public UserEntity getUser() {
            return user;
        }
    }

    public static class BonusResult {
        private String start;
        private int more;
        private List<BonusEntity> list;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public List<BonusEntity> getList() {
            return list;
        }
    }

    public static class BonusInfoEntity {
        private String title;
        private String icon;
        private String msg;
        private int count;
        private int total;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getMsg() {
            return msg;
        }

        public int getCount() {
            return count;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class BonusInfoResult {
        private String start;
        private int more;
        private BonusInfoEntity info;
        private List<BonusUserEntity> list;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public BonusInfoEntity getInfo() {
            return info;
        }

        public List<BonusUserEntity> getList() {
            return list;
        }
    }

    public static class BonusUserEntity {
        private UserEntity user;
        private String msg;
        private String leave;

        public UserEntity getUser() {
            return user;
        }

        public String getMsg() {
            return msg;
        }

        public String getLeave() {
            return leave;
        }
    }

    public static class BonusRecordEntity {
        private String msg;
        private String desc;
        private long time;

        public String getMsg() {
            return msg;
        }

        public String getDesc() {
            return desc;
        }

        public long getTime() {
            return time;
        }
    }

    public static class BonusRecordResult {
        private String start;
        private int more;
        private List<BonusRecordEntity> list;

        public String getStart() {
            return start;
        }

        public int getMore() {
            return more;
        }

        public List<BonusRecordEntity> getList() {
            return list;
        }
    }

    public static class RecipeBonusResult {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }

    public static class CheckInResult {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }

    public static class InviteEntity {
        private long fid;
        private long uid;

        public long getFid() {
            return fid;
        }

        public void setFid(long fid) {
            this.fid = fid;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }

    public static class FamilyUserTitleEntity {
        private int tid;
        private String title;

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class FamilyUserTitleList {
        private List<FamilyUserTitleEntity> def_list;
        private List<FamilyUserTitleEntity> cus_list;

        public List<FamilyUserTitleEntity> getDef_list() {
            return def_list;
        }

        public List<FamilyUserTitleEntity> getCus_list() {
            return cus_list;
        }
    }

    public static class FamilyUserTitleAddResult {
        private int tid;

        public int getTid() {
            return tid;
        }
    }

    public static class TribeEntity {
        private long groupid;
        private String icon;

        public long getGroupid() {
            return groupid;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class TribeEntity2 extends TribeEntity {
        private String name;
        private String intr;

        public String getName() {
            return name;
        }

        public String getIntr() {
            return intr;
        }
    }

    public static class TribeInfoEntiry {
        private long groupid;
        private int host;
        private String icon;
        private String intr;
        private String typename;
        private List<UserEntity> users;

        public long getGroupid() {
            return groupid;
        }

        public int getHost() {
            return host;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntr() {
            return intr;
        }

        public String getTypename() {
            return typename;
        }

        public List<UserEntity> getUsers() {
            return users;
        }
    }

    public static class TribeTypeEntity {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    public static class TribeManagerResult {
        private int sucstatus;
        private long newGroupid;
        private List<TribeTypeEntity> typelist;

        public int getSucstatus() {
            return sucstatus;
        }

        public long getNewGroupid() {
            return newGroupid;
        }

        public List<TribeTypeEntity> getTypelist() {
            return typelist;
        }
    }

    public static class GroupListResult {
        private List<TribeEntity> grouplist;

        public List<TribeEntity> getGrouplist() {
            return grouplist;
        }
    }

    public static class GroupInfoResult {
        private TribeInfoEntiry group;

        public TribeInfoEntiry getGroup() {
            return group;
        }
    }
}
