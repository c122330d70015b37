/*
 * A plain mutable bean for one position, with no checks and no logic. A new instance starts at
 * Java's zero, false and null, so every rule on these values lies with the callers that set them.
 */
package com.android.newstr.entity;

/**
 * One registered ad position: its ids, type, group, listener, and the load and show state that
 * Common and ModifyData keep. ListUtilsMain sorts these by field name, so lastSucLoadtime keeps its
 * name.
 */
public class AdData {
    private String posId;
    private String vendorId;
    /**
     * FullListener asks ModifyData to clear ready on an error, a failed load and a close, and to
     * clear showing only on a close.
     */
    private boolean ready;
    private boolean enable;
    private long lastSucLoadtime;
    /**
     * Zero is both the starting value and the value that a fullscreen close asks ModifyData to set
     * the last load time back to.
     */
    private long lastloadtime;
    private long lastShowtime;
    private int loadTimes;
    /**
     * The type codes passed in this code are 4 for rewarded, 5, 15 and 24 for the fullscreen kinds
     * FullListener serves, and 12 for native.
     */
    private int adType;
    private boolean showing;
    private String group;
    /**
     * Typed Object so that one field can hold a FullListener, RewardListener, NtdListener or other
     * listener; a reader must cast it.
     */
    private Object linstener;
    private int loadMinInterval;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public long getLastSucLoadtime() {
        return lastSucLoadtime;
    }

    public void setLastSucLoadtime(long lastSucLoadtime) {
        this.lastSucLoadtime = lastSucLoadtime;
    }

    public long getLastloadtime() {
        return lastloadtime;
    }

    public void setLastloadtime(long lastloadtime) {
        this.lastloadtime = lastloadtime;
    }

    public void setLastShowtime(long lastShowtime) {
        this.lastShowtime = lastShowtime;
    }

    public int getLoadTimes() {
        return loadTimes;
    }

    public void setLoadTimes(int loadTimes) {
        this.loadTimes = loadTimes;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Object getLinstener() {
        return linstener;
    }

    public void setLinstener(Object linstener) {
        this.linstener = linstener;
    }

    public int getLoadMinInterval() {
        return loadMinInterval;
    }

    public void setLoadMinInterval(int loadMinInterval) {
        this.loadMinInterval = loadMinInterval;
    }
}
