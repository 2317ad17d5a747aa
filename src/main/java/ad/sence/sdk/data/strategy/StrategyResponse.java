/*
 * Gson target for the strategy answer; both fields reuse Formats, one string per ad format, and a
 * format absent from the JSON stays null.
 */
package ad.sence.sdk.data.strategy;

/**
 * The app's ad strategy as the backend answers it. For each format, data holds the counts
 * "csj,cq,gdt" and strategy the order of the networks, such as "cq:gdt".
 */
public class StrategyResponse {
    public Formats data;
    public Formats strategy;

    public static class Formats {
        public String banner;
        public String video;
        public String plaque;
        public String flow;
    }
}
