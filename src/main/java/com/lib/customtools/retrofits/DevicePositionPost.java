package com.lib.customtools.retrofits;

import com.google.gson.annotations.SerializedName;

// Body of a device-position request (viewdeviceposition): the same values the app posts as a form. The
// password hash is left out for the guest login.
public class DevicePositionPost {

    @SerializedName("username")
    private final String username;

    @SerializedName("code")
    private final String code;

    @SerializedName("tgst")
    private final String tgst;

    @SerializedName("tgsv")
    private final String tgsv;

    @SerializedName("pass")
    private final String pass;

    public DevicePositionPost(String username, String code, String tgst, String tgsv, String pass) {
        this.username = username;
        this.code = code;
        this.tgst = tgst;
        this.tgsv = tgsv;
        this.pass = pass;
    }

    public String getUsername() {
        return username;
    }

    public String getCode() {
        return code;
    }

    public String getTgst() {
        return tgst;
    }

    public String getTgsv() {
        return tgsv;
    }

    public String getPass() {
        return pass;
    }
}
