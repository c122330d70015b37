/*
 * Stand-in for the outside SDK wrapper's banner layout parameters, not the real class: the values
 * only place the banner view, which the stand-in SDK does not draw.
 */
package com.changwansk.sdkwrapper;

public class BannerParams {
    public void setBannerGravity(int gravity) {
    }

    public void setPaddingLeft(int padding) {
    }

    public void setPaddingRight(int padding) {
    }

    public void setViewWidth(int width) {
    }

    public void setViewHeight(int height) {
    }

    public void setAdHeight(int height) {
    }

    public void setAdWidth(int width) {
    }

    public void setAutoSlide(boolean autoSlide) {
    }

    public void setAutoShowAfterClose(boolean autoShow) {
    }

    public void setAutoShowBannerTime(int seconds) {
    }
}
