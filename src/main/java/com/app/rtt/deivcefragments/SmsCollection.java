/*
 * Holds a named set of SMS entries and the set of tracker IDs it is assigned to, with
 * field-by-field equality, shallow cloning and JSON export and import of whole lists of such
 * collections through Gson. The id comes from the clock at construction, and both clone and equals
 * carry or compare it, so a fresh clone equals its source until either one is edited. Export
 * writes the list as one JSON string, and import reads the whole file back in one pass, with a
 * size cap.
 */
package com.app.rtt.deivcefragments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SmsCollection {
    /**
     * Set once from System.currentTimeMillis() and never changed by a setter, so two collections
     * built in the same millisecond get the same id.
     */
    private long id;
    private String name;
    private String description;
    private Set<String> assignedTrackers;
    private ArrayList<SmsSet> smsList;

    public SmsCollection(){
        this.id = System.currentTimeMillis();
        this.name = "";
        this.description = "";
        this.assignedTrackers = new HashSet<>();
        this.smsList = new ArrayList<>();
    }

    /**
     * Shallow copy: the clone gets its own list and set, but they hold the same SmsSet objects.
     * Adding or removing entries on the clone leaves the source alone, while changing an SmsSet
     * reached through it also changes the source.
     */
    public SmsCollection clone(){
        SmsCollection newSC = new SmsCollection();
        newSC.id = id;
        newSC.name = name;
        newSC.description = description;
        newSC.smsList.addAll(this.smsList);
        newSC.assignedTrackers.addAll(this.assignedTrackers);

        return newSC;
    }

    /**
     * Order matters: the lists must be the same size and match by SmsSet.equals at each index, so
     * [a, b] against [b, a] gives false.
     */
    public boolean smsListEquals(ArrayList<SmsSet> newSmsList){
        boolean result = true;

        if (smsList.size() == newSmsList.size()){
            for (int i = 0; i < smsList.size(); i++) {
                if (!smsList.get(i).equals(newSmsList.get(i))){
                    result = false;
                    break;
                }
            }
        } else result = false;

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Starts true and is cleared by any mismatch in id, name, description, trackers or SMS
        // list. A null or non-SmsCollection argument leaves sc null and gives false.
        boolean result = true;
        SmsCollection sc = null;
        if (obj != null){
            if (obj instanceof SmsCollection){
                sc = (SmsCollection)obj;
            }
        }
        if (sc != null){
            if (this.id != sc.id) result = false;
            if (!this.name.equals(sc.name)) result = false;
            if (!this.description.equals(sc.description)) result = false;
            if (!this.assignedTrackers.equals(sc.assignedTrackers)) result = false;
            if (this.smsList.size() == sc.smsList.size()){
                for (int i = 0; i < this.smsList.size(); i++) {
                    if (!this.smsList.get(i).equals(sc.smsList.get(i))){
                        result = false;
                        break;
                    }
                }
            } else result = false;

        } else result = false;

        return result;
    }

    /* Return unique custom SMS set id
     */
    public long getId(){
        return this.id;
    }

    /* Return custom SMS set name
     */
    public String getName(){
        return this.name;
    }

    /* Return custom SMS set name
     */
    @Override
    public String toString() {
        return name;
    }

    /* Return custom SMS set description
     */
    public String getDescription(){
        return this.description;
    }

    /* Return mobile IDs with assigned this custom SMS set
     */
    public Set<String> getAssignedTrackers(){
        return this.assignedTrackers;
    }

    /* Return custom SMS list in this custom SMS set
     */
    public ArrayList<SmsSet> getSmsList(){
        return this.smsList;
    }

    //SETTERS
    public void setName(String name){
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void addTracker(String imei){
        if (imei != null) {
            this.assignedTrackers.add(imei);
        }
    }

    public void removeTracker(String imei){
        this.assignedTrackers.remove(imei);
    }

    public void addSms(SmsSet sms){
        this.smsList.add(sms);
    }

    public void setSms(int position, SmsSet sms) {
        this.smsList.set(position, sms);
    }

    /**
     * Removes only the first entry whose name and command both match the argument's. The break
     * right after the removal stops the for-each loop from advancing its iterator over a list that
     * has just changed.
     */
    public void removeSms(SmsSet sms){
        if (smsList.size() != 0){
            for (SmsSet smsSet : smsList) {
                if (smsSet.getName().equals(sms.getName())){
                    if (smsSet.getCommand().equals(sms.getCommand())) {
                        smsList.remove(smsSet);
                        break;
                    }
                }
            }
        }
    }

    /* Check is the passed mobile ID has assigned this custom SMS set
     */
    public boolean isTrackerAssigned(String imei){
        return assignedTrackers.contains(imei);
    }

    /**
     * Drops null entries before counting. addTracker refuses null, but the set returned by
     * getAssignedTrackers, or one filled by JSON import, can still end up holding one.
     */
    public int getTrackersCount() {
        Iterator<String> iterator = assignedTrackers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) iterator.remove();
        }
        return assignedTrackers.size();
    }

    public int getSmsCount() {
        return smsList.size();
    }

    //DATA IMPORT/EXPORT
    public static boolean exportToFile(ArrayList<SmsCollection> sets, String filePath) {
        // A null or empty list returns false without creating or touching the file.
        if(sets == null || sets.size() == 0)
            return false;
        File file = new File(filePath);
        try {
            FileOutputStream output = new FileOutputStream(file);
            Gson gson = new Gson();
            String smsData = gson.toJson(sets);
            // getBytes uses the platform default charset, and importFromFile decodes with new
            // String(bytes), which uses the same default.
            output.write(smsData.getBytes());
            output.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.v("ExportSmsCommands", "Error of exporting data: " + e.getMessage(), true);
            return false;
        } catch(IOException e) {
            e.printStackTrace();
            Logger.v("ExportSmsCommands", "Error of exporting data: " + e.getMessage(), true);
            return false;
        }
    }

    public static ArrayList<SmsCollection> importFromFile(String filePath){
        File file = new File(filePath);
        ArrayList<SmsCollection> sets = new ArrayList<>();
        if(file.exists() && file.canRead()) {
            // A missing or unreadable file gives an empty list, while a file over 20 * 1024 * 1024
            // = 20,971,520 bytes gives null.
            int length = (int) file.length();
            if(length > (20 * 1024 * 1024))
                return null;
            byte[] bytes = new byte[length];
            try {
                FileInputStream in = new FileInputStream(file);
                in.read(bytes);
                in.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                String importStr = new String(bytes);
                // A zero-length file skips parsing and returns the empty list.
                if(importStr.length() != 0) {
                    Gson gson = new Gson();
                    sets.addAll(gson.<ArrayList<SmsCollection>>fromJson(importStr,
                            new TypeToken<ArrayList<SmsCollection>>(){}.getType()));
                }
            } catch (Exception | OutOfMemoryError e){
                return null;
            }
        }
        return sets;
    }
}
