package com.lib.customtools.retrofits;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// An operator (sub-account) of operators.php action=get (Gson model):
// {"code":"…","name":"…","start":"yyyy-MM-dd HH:mm:ss","stop":"…","notrack":0,"chat":0,"haspass":1,
// "list":[{"devname":"…","imei":"…","device":"…"},…]} start/stop 0000-00-00 00:00:00 = unlimited; chat 0
// none, 1 chat, 2 chat only; haspass 1 = the operator has a password. password and resetpass are set in the
// app and sent with add/edit (the server does not return the password).
public class Operator {

    public static final String UNLIMITED = "0000-00-00 00:00:00";

    @SerializedName("code")
    private String code = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("start")
    private String start = UNLIMITED;

    @SerializedName("stop")
    private String stop = UNLIMITED;

    @SerializedName("notrack")
    private int notrack = 0;

    @SerializedName("chat")
    private int chat = 0;

    @SerializedName("haspass")
    private int passwordInstalled = 0;

    @SerializedName("password")
    private String password = "";

    @SerializedName("resetpass")
    private boolean resetPassword = false;

    @SerializedName("list")
    private ArrayList<OperatorTracker> list = new ArrayList<>();

    public Operator() {
    }

    public String getCode() {
        return code != null ? code : "";
    }

    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart() {
        return start != null && start.length() != 0 ? start : UNLIMITED;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop != null && stop.length() != 0 ? stop : UNLIMITED;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public int getNotrack() {
        return notrack;
    }

    public void setNotrack(int notrack) {
        this.notrack = notrack;
    }

    public int getChat() {
        return chat;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    // New password typed in the app ("" = keep the current one).
    public String getPassword() {
        return password != null ? password : "";
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isResetPassword() {
        return resetPassword;
    }

    public void setResetPassword(boolean resetPassword) {
        this.resetPassword = resetPassword;
    }

    // True when the operator has a password on the server.
    public boolean isPasswordInstalled() {
        return passwordInstalled == 1;
    }

    public int getTrackersCount() {
        return getList().size();
    }

    // The assigned trackers; always a modifiable ArrayList.
    public List<OperatorTracker> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    public boolean isTrackerAssigned(String imei) {
        if (imei == null) return false;
        for (OperatorTracker tracker : getList()) {
            if (imei.equals(tracker.getImei())) return true;
        }
        return false;
    }

    public void removeTracker(String imei) {
        if (imei == null) return;
        for (int i = getList().size() - 1; i >= 0; i--) {
            if (imei.equals(list.get(i).getImei())) list.remove(i);
        }
    }

    // True when other holds the same trackers (by IMEI) as this operator.
    public boolean compareList(List<OperatorTracker> other) {
        Set<String> mine = new HashSet<>();
        for (OperatorTracker tracker : getList()) mine.add(tracker.getImei());
        Set<String> theirs = new HashSet<>();
        if (other != null) {
            for (OperatorTracker tracker : other) theirs.add(tracker.getImei());
        }
        return mine.equals(theirs);
    }
}
