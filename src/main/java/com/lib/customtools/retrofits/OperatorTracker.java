/*
 * Holds one tracker row from the operator JSON, mapping the keys devname and device to name and
 * model; the no-argument constructor lets Gson build it.
 */
package com.lib.customtools.retrofits;

import com.google.gson.annotations.SerializedName;

// A tracker assigned to an operator (element of Operator.list; Gson model).
public class OperatorTracker {

    @SerializedName("devname")
    private String name;

    @SerializedName("imei")
    private String imei;

    @SerializedName("device")
    private String model;

    public OperatorTracker() {
    }

    public OperatorTracker(String name, String imei, String model) {
        this.name = name;
        this.imei = imei;
        this.model = model;
    }

    /**
     * Each getter returns "" for an absent field, so Operator can compare IMEIs with equals and
     * put them in sets without null checks.
     */
    public String getName() {
        return name != null ? name : "";
    }

    public String getImei() {
        return imei != null ? imei : "";
    }

    public String getModel() {
        return model != null ? model : "";
    }
}
