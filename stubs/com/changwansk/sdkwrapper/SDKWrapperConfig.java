/*
 * Stand-in for the outside SDK wrapper's configuration, not the real one: it holds the config JSON
 * the host hands in (getJsonObject returns that same, mutable object), the no-ads and loggable
 * flags, the vendor flags and the banner params.
 */
package com.changwansk.sdkwrapper;

import org.json.JSONObject;

public class SDKWrapperConfig {
    private static final SDKWrapperConfig INSTANCE = new SDKWrapperConfig();

    private JSONObject jsonObject = new JSONObject();
    private boolean noAds;
    private boolean loggable;
    private boolean useVivo;
    private boolean useXM;
    private boolean useHeyTap;
    private boolean useApplog;
    private boolean use233;
    private BannerParams bannerParams;

    public static SDKWrapperConfig getInstance() {
        return INSTANCE;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public boolean isNoAds() {
        return noAds;
    }

    public void setNoAds(boolean noAds) {
        this.noAds = noAds;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public void setLoggable(boolean loggable) {
        this.loggable = loggable;
    }

    public boolean isUseVivo() {
        return useVivo;
    }

    public boolean isUseXM() {
        return useXM;
    }

    public boolean isUseHeyTap() {
        return useHeyTap;
    }

    public boolean isUseApplog() {
        return useApplog;
    }

    public boolean isUse233() {
        return use233;
    }

    /** The host names the vendor SDKs it carries. */
    public void setVendors(boolean vivo, boolean xm, boolean heyTap, boolean applog, boolean use233) {
        this.useVivo = vivo;
        this.useXM = xm;
        this.useHeyTap = heyTap;
        this.useApplog = applog;
        this.use233 = use233;
    }

    public void setBannerParams(BannerParams bannerParams) {
        this.bannerParams = bannerParams;
    }
}
