package com.obdeza.Entities;

/**
 * An ad row: the ad network's app and unit ids for one ad type such as "full".
 */
public class Ad {
    /**
     * Gson fills these fields by name from the ads list of the content JSON. getAd returns an Ad
     * with unset fields, not null, for a type it doesn't hold.
     */
    private int active;
    private String type, appID, adUnitID;

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAdUnitID() {
        return adUnitID;
    }

    public void setAdUnitID(String adUnitID) {
        this.adUnitID = adUnitID;
    }
}
