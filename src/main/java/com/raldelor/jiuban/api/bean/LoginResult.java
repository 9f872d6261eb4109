/*
 * Holds what a login response returns: the user, a key string, the live room, registration and
 * first-login flags, and a VIP display switch. It also carries an IM password, an invite room id,
 * a phone-binding flag, a postion value and a rongToken. SessionManager keeps one instance in
 * memory and rebuilds it from JSON in preferences when the memory copy is empty.
 */
package com.raldelor.jiuban.api.bean;

/**
 * 登录结果JavaBean
 *
 */
public class LoginResult {
    private UserInfo user;                      // 登录的用户信息
    private String _key;                        // 获取access_token凭证
    /**
     * A String, while inviteRoomId is an int, so comparing the two needs an explicit conversion.
     */
    private String room;                        // 直播间ID（如果已经开播，则可进入直播间，否在不进)
    private int isregister;                    // 	 0:未注册 1:已注册
    private int isfirst;                        // 首次登陆（上报Push Token）
    /**
     * An absent value reads as 0, which matches none of the listed values 1, 2 and -1.
     */
    private int vipswitch;                      //1：强制展示,2:非强制展示,-1:不显示
    private String impwd;                       //IM账号密码
    private int inviteRoomId;                   //代理邀请落地页房间号
    /**
     * An int flag like isregister; no constants here name its values, and it reads as 0 when
     * absent.
     */
    private int isBindPhone;
    private int postion;
    private String rongToken;

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public int getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(int isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public int getInviteRoomId() {
        return inviteRoomId;
    }

    public void setInviteRoomId(int inviteRoomId) {
        this.inviteRoomId = inviteRoomId;
    }

    public String getImpwd() {
        return impwd;
    }

    public void setImpwd(String impwd) {
        this.impwd = impwd;
    }

    public String get_key() {
        return _key;
    }

    public void set_key(String _key) {
        this._key = _key;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(int isfirst) {
        this.isfirst = isfirst;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getIsregister() {
        return isregister;
    }

    public void setIsregister(int isregister) {
        this.isregister = isregister;
    }

    public int getVipswitch() {
        return vipswitch;
    }

    public void setVipswitch(int vipswitch) {
        this.vipswitch = vipswitch;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
