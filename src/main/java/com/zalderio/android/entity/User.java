/*
 * User profile model that can travel both as a Java Serializable and as an Android Parcelable. The
 * Parcel constructor and writeToParcel share one fixed field order, and CREATOR rebuilds instances
 * from a Parcel through that constructor.
 */
package com.zalderio.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class User implements Serializable, Parcelable {
    private String userid;
    private int sex;
    private String avatar;
    private String nickname;
    private boolean is_vip;
    private String vip_name;
    private String vip_status;
    private String share_url;

    public User() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: userid, sex, avatar, nickname,
     * vip_name, vip_status, is_vip, share_url; adding or moving a field means changing both
     * methods together, or later fields read the wrong values.
     */
    public User(Parcel in) {
        userid = in.readString();
        sex = in.readInt();
        avatar = in.readString();
        nickname = in.readString();
        vip_name = in.readString();
        vip_status = in.readString();
        // The flag was written as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        is_vip = in.readByte() != 0;
        share_url = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Only allocates the array; its slots stay null until filled.
            return new User[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getUserid() {
        return userid;
    }

    public String getVip_name() {
        return vip_name;
    }

    public String getVip_status() {
        return vip_status;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public void setVip_status(String vip_status) {
        this.vip_status = vip_status;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeInt(sex);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(vip_name);
        dest.writeString(vip_status);
        dest.writeByte((byte) (is_vip ? 1 : 0));
        dest.writeString(share_url);
    }
}
