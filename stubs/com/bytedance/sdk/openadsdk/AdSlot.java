// Stand-in for Pangle's AdSlot (com.bytedance.sdk.openadsdk); the ad SDK is not served.
package com.bytedance.sdk.openadsdk;

/**
 * Describes one ad request.
 */
public class AdSlot {
    private String codeId;
    private float expressViewWidth;
    private float expressViewHeight;
    private int imageWidth;
    private int imageHeight;
    private String userID;
    private String mediaExtra;

    /**
     * The code id is the only value that can be read back; the sizes, user id and extra are stored
     * but never read, while Pangle's AdSlot has a getter for each.
     */
    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
