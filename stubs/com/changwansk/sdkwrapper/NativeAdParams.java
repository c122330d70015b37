/*
 * Stand-in for the outside SDK wrapper's native ad layout parameters, not the real class.
 */
package com.changwansk.sdkwrapper;

public class NativeAdParams {
    private String positionId;

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final NativeAdParams params = new NativeAdParams();

        public Builder setPositionId(String positionId) {
            params.positionId = positionId;
            return this;
        }

        /* The layout values only place the ad view, which this stand-in does not draw. */
        public Builder setButtonVisible(boolean visible) {
            return this;
        }

        public Builder setGravity(int gravity) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setLeftMargin(int margin) {
            return this;
        }

        public Builder setTopMargin(int margin) {
            return this;
        }

        public Builder setRightMargin(int margin) {
            return this;
        }

        public Builder setBottomMargin(int margin) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public NativeAdParams build() {
            return params;
        }
    }
}
