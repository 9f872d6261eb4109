package com.raldelor.jiuban.api.bean;

/**
 * 个人相册里的一张照片
 */
public class Photo {
    private int photoID;
    private String img;

    public int getPhotoID() {
        return photoID;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
