package com.app.rtt.deivcefragments;

import java.util.ArrayList;
import java.util.List;

// A map source of the layer chooser. The user's own tile servers (ids 14..18) are kept by Gson as a list in
// the pref "user_tiles" (TileListActivity / AddTileActivity); the chooser (Activity_Main) adds the built-in
// sources and the GROUP headers (ids 100..102) that ITEMs point to by their parent id.
public class Tile {

    public enum ItemType {
        GROUP,
        ITEM
    }

    private int id;
    private String name;
    private String description;
    private ArrayList<String> servers;
    private ItemType type;
    private int parentId;
    private boolean expanded;

    public Tile(int id, String name, String description) {
        this.id = id;
        this.name = name != null ? name : "";
        this.description = description != null ? description : "";
        this.servers = new ArrayList<>();
        this.type = ItemType.ITEM;
        this.parentId = 0;
        this.expanded = true;
    }

    // for Gson: defaults for the fields a stored item may lack
    private Tile() {
        this(0, "", "");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name != null ? name : "";
    }

    public String getDescription() {
        return description != null ? description : "";
    }

    // Tile server URLs (base URLs for XYTileSource); never null.
    public List<String> getServers() {
        if (servers == null) servers = new ArrayList<>();
        return servers;
    }

    public ItemType getType() {
        return type != null ? type : ItemType.ITEM;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
