/* STAND-IN for the CSJ ad SDK (not served here): what to load; the position id says which format. */
package com.bytedance.sdk.openadsdk;

public class AdRequest {
    final String posId;
    final int count, widthPx, heightPx;
    /** Banner: ms between its creatives: taken, the stand-in shows one. */
    public int carouselMs;
    /** Reward video: what it pays, and to whom. */
    public String rewardName, userId;
    public int rewardAmount;

    public AdRequest(String posId, int count, int widthPx, int heightPx) {
        this.posId = posId;
        this.count = count;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }
}
