package com.raldelor.jiuban.logic.gamespace;

/**
 * Newest version of the companion game-space app, as served by {@code gamever/gametool/version.json}
 * (and the asset {@code gametool_version.json}).
 */
public class GameSpaceInstallInfo {

    /** package name of the companion app */
    private String packetname;
    /** newest version name, "x.y.z" */
    private String version;
    /** download address of its APK */
    private String durl;
    /** what is new, shown in the install prompt */
    private String description;

    public String getPacketname() {
        return packetname;
    }

    public void setPacketname(String packetname) {
        this.packetname = packetname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDurl() {
        return durl;
    }

    public void setDurl(String durl) {
        this.durl = durl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
