package com.app.rtt.deivcefragments;

import androidx.annotation.Nullable;

// One SMS command of a user's command set (SmsCollection): a name shown in the lists and the text sent to the
// tracker. Stored by Gson, inside the collections kept in the pref "sms_collection_<login>" and in the
// exported smscommands.conf files, under the keys "name" and "command".
public class SmsSet {
    private String name;
    private String command;

    public SmsSet(String name, String command) {
        this.name = name != null ? name : "";
        this.command = command != null ? command : "";
    }

    // for Gson: keeps the fields non-null when a stored item lacks one of them
    private SmsSet() {
        this("", "");
    }

    public String getName() {
        return name != null ? name : "";
    }

    public String getCommand() {
        return command != null ? command : "";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SmsSet)) return false;
        SmsSet other = (SmsSet) obj;
        return getName().equals(other.getName()) && getCommand().equals(other.getCommand());
    }

    @Override
    public int hashCode() {
        return 31 * getName().hashCode() + getCommand().hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
