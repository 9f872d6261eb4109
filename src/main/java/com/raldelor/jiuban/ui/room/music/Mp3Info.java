package com.raldelor.jiuban.ui.room.music;

/**
 * 一首本地音乐（LocalMusicUtls 从媒体库读出，PlayLogic 以 json 保存播放列表）
 */
public class Mp3Info {
    private long id;
    private String title;
    private String artist;
    private long duration;          // 毫秒
    private String displayName;
    private long size;
    private String path;
    private long albumId;
    private String album;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * 添加音乐列表里的一项：一首音乐及其是否被勾选
     */
    public static class Mp3SelInfo {
        private Mp3Info info;
        private boolean isSel;

        public Mp3Info getInfo() {
            return info;
        }

        public void setInfo(Mp3Info info) {
            this.info = info;
        }

        public boolean isSel() {
            return isSel;
        }

        public void setIsSel(boolean isSel) {
            this.isSel = isSel;
        }
    }
}
