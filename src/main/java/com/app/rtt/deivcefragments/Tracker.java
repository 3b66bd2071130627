/*
 * Holds the data of one entry in a tracker list, which is either a GROUP header or an ITEM tied to
 * its group by parentId, as plain mutable properties with paired getters and setters. Both
 * constructors assign every field except link, which stays null until setLink is called. The
 * settings fields always start at the same defaults, for instance kSpeed 1.0, kDist 0, viewTime
 * and sortTrack 1, empty strings and an empty friends set. Setters do no checks, so null or
 * out-of-range values are stored as given; only getPhone guards against null.
 */
package com.app.rtt.deivcefragments;

import java.util.HashSet;
import java.util.Set;

public class Tracker
{
    private int id;
    private int iconId, modelId;
    private String trackName;
    private String imei;
    private boolean status, isShown;
    private ItemType itemType;
    private int parentId;
    private boolean isExpanded;
    private String model;
    private String date;
    private String code;
    private float kSpeed;
    private int kDist;
    private float kTime;
    private int viewTime;
    private int sortTrack;
    private int testDrive;
    private String username;
    private TrackerLinkFragment.Link link;
    private boolean visible;
    private String phone;
    private Set<String> friends;
    private String rHost;
    private String rPort;
    private String rImei;

    /**
     * Distinguishes group header entries from ordinary entries; parentId of an entry refers to the
     * id of its group.
     */
    public enum ItemType
    {
        GROUP,
        ITEM
    }

    /**
     * Takes the identity and display fields from the caller, always starts expanded, and gives the
     * remaining settings the same defaults as the no-argument constructor.
     */
    public Tracker(int id, int iconId, String trackName, String model, int modelId, String code, String imei, boolean status, boolean isShown, ItemType itemType, int parentId, String date)
    {
        this.id = id;
        this.iconId = iconId;
        this.trackName = trackName;
        this.imei = imei;
        this.status = status;
        this.isShown = isShown;
        this.itemType = itemType;
        this.parentId = parentId;
        this.isExpanded = true;
        this.model = model;
        this.date = date;
        this.code = code;
        this.modelId = modelId;

        kSpeed = 1.0F;
        kDist = 0;
        kTime = 0.0F;
        viewTime = 1;
        sortTrack = 1;
        testDrive = 0;
        username = "";
        visible = true;
        phone = "";
        friends = new HashSet<>();
        rHost = "";
        rPort = "";
        rImei = "";
    }

    /**
     * Starts an enabled, not shown ITEM with id 0, parentId 0 and empty strings, so a blank object
     * can be read without null checks on these fields.
     */
    public Tracker()
    {
        id = 0;
        iconId = 0;
        trackName = "";
        imei = "";
        status = true;
        isShown = false;
        itemType = ItemType.ITEM;
        parentId = 0;
        isExpanded = true;
        model = "";
        date = "";
        code = "";

        kSpeed = 1.0F;
        kDist = 0;
        kTime = 0.0F;
        viewTime = 1;
        sortTrack = 1;
        modelId = 0;
        testDrive = 0;
        username = "";
        visible = true;
        phone = "";
        friends = new HashSet<>();
        rHost = "";
        rPort = "";
        rImei = "";
    }

    public String getrHost()
    {
        return rHost;
    }

    public void setrHost(String rHost)
    {
        this.rHost = rHost;
    }

    public String getrPort()
    {
        return rPort;
    }

    public void setrPort(String rPort)
    {
        this.rPort = rPort;
    }

    public String getrImei()
    {
        return rImei;
    }

    public void setrImei(String rImei)
    {
        this.rImei = rImei;
    }

    /**
     * Returns the stored set itself, so changes made through it change this tracker.
     */
    public Set<String> getFriends()
    {
        return friends;
    }

    /**
     * Stores the given reference as is; null is accepted and would then be returned by getFriends.
     */
    public void setFriends(Set<String> friends)
    {
        this.friends = friends;
    }

    /**
     * setPhone can store null, which this getter maps to an empty string, e.g. after
     * setPhone(null) it returns "".
     */
    public String getPhone()
    {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Null unless setLink has been called, because neither constructor assigns link.
     */
    public TrackerLinkFragment.Link getLink()
    {
        return link;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setLink(TrackerLinkFragment.Link link)
    {
        this.link = link;
    }

    public int getTestDrive()
    {
        return testDrive;
    }

    public void setTestDrive(int testDrive)
    {
        this.testDrive = testDrive;
    }

    public int getModelId()
    {
        return modelId;
    }

    public void setModelId(int modelId)
    {
        this.modelId = modelId;
    }

    public float getkSpeed()
    {
        return kSpeed;
    }

    public void setkSpeed(float kSpeed)
    {
        this.kSpeed = kSpeed;
    }

    public int getkDist()
    {
        return kDist;
    }

    public void setkDist(int kDist)
    {
        this.kDist = kDist;
    }

    public float getkTime()
    {
        return kTime;
    }

    public void setkTime(float kTime)
    {
        this.kTime = kTime;
    }

    public int getViewTime()
    {
        return viewTime;
    }

    public void setViewTime(int viewTime)
    {
        this.viewTime = viewTime;
    }

    public int getSortTrack()
    {
        return sortTrack;
    }

    public void setSortTrack(int sortTrack)
    {
        this.sortTrack = sortTrack;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    /**
     * Both constructors start the entry expanded.
     */
    public boolean isExpanded()
    {
        return isExpanded;
    }

    public void setExpanded(boolean expanded)
    {
        isExpanded = expanded;
    }

    public int getIconId()
    {
        return iconId;
    }

    public void setIconId(int iconId)
    {
        this.iconId = iconId;
    }

    public String getTrackName()
    {
        return trackName;
    }

    public void setTrackName(String trackName)
    {
        this.trackName = trackName;
    }

    public String getImei()
    {
        return imei;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    /**
     * The status field is exposed as enable: isEnable and setEnable read and write it, and the
     * no-argument constructor starts it true.
     */
    public boolean isEnable()
    {
        return status;
    }

    public void setEnable(boolean status)
    {
        this.status = status;
    }

    public boolean isShown()
    {
        return isShown;
    }

    public void setShown(boolean shown)
    {
        isShown = shown;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public ItemType getItemType()
    {
        return itemType;
    }

    public void setItemType(ItemType itemType)
    {
        this.itemType = itemType;
    }

    public int getParentId()
    {
        return parentId;
    }

    public void setParentId(int parentId)
    {
        this.parentId = parentId;
    }
}
