/*
 * Turns each of four ad kinds' StrategyExecution into a queue of network codes and hands them out
 * one at a time. A setter stores the strategy and builds its queue through getExeList. Each getter
 * pops the head, rebuilding from the stored strategy once the queue runs empty, so the same order
 * repeats indefinitely. All state lives in the one shared instance.
 */
package com.lanrenia.smsdk.data;

import java.util.ArrayList;
import java.util.List;

public class StrategyExecutionHelper {
    private List<Integer> videoExe = new ArrayList<>(); //视频
    private List<Integer> bannerExe = new ArrayList<>();//banner界面
    private List<Integer> plaqueExe = new ArrayList<>();//插屏
    private List<Integer> flowExe = new ArrayList<>();//信息流广告

    /**
     * Created on the first getInstance call; the volatile field and the second null check inside
     * the lock stop two threads from each building one.
     */
    private volatile static StrategyExecutionHelper INSTANCE = null;

    /**
     * Null until the matching setter runs; until then the getters rebuild an empty queue and
     * return 1.
     */
    private StrategyExecution mVideo, mBanner, mFlow, mPlaque;

    public static StrategyExecutionHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (StrategyExecutionHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StrategyExecutionHelper();
                }
            }
        }
        return INSTANCE;
    }

    private StrategyExecution getBanner() {
        return mBanner;
    }

    private StrategyExecution getFlow() {
        return mFlow;
    }

    private StrategyExecution getPlaque() {
        return mPlaque;
    }

    private StrategyExecution getVideo() {
        return mVideo;
    }

    /**
     * Example: "csj:gdt" with csj=2, gdt=1, cq=0 builds [1, 1, 3]; calls return 1, 1, 3, then the
     * queue refills and 1 comes again. If the rebuilt queue is still empty (all counts zero or
     * negative), this returns 1.
     */
    public int getBannerExe() {
        if (bannerExe != null) {
            if (bannerExe.size() == 0) {
                setBanner(getBanner());
            }
            if (bannerExe.size() > 0) {
                return bannerExe.remove(0);
            }
        }
        return 1;
    }

    /**
     * Same pop-and-refill as getBannerExe, over the flow queue.
     */
    public int getFlowExe() {
        if (flowExe != null) {
            if (flowExe.size() == 0) {
                setFlow(getFlow());
            }
            if (flowExe.size() > 0) {
                return flowExe.remove(0);
            }
        }
        return 1;
    }

    /**
     * Same pop-and-refill as getBannerExe, over the plaque queue.
     */
    public int getPlaqueExe() {
        if (plaqueExe != null) {
            if (plaqueExe.size() == 0) {
                setPlaque(getPlaque());
            }
            if (plaqueExe.size() > 0) {
                return plaqueExe.remove(0);
            }
        }
        return 1;
    }

    /**
     * Same pop-and-refill as getBannerExe, over the video queue.
     */
    public int getVideoExe() {
        if (videoExe != null) {
            if (videoExe.size() == 0) {
                setVideo(getVideo());
            }
            if (videoExe.size() > 0) {
                return videoExe.remove(0);
            }
        }
        return 1;
    }

    /**
     * Replaces the stored strategy and rebuilds the queue at once, dropping entries left from the
     * previous round; null gives an empty queue.
     */
    public void setBanner(StrategyExecution banner) {
        mBanner = banner;
        this.bannerExe = getExeList(banner);
    }

    public void setPlaque(StrategyExecution plaque) {
        mPlaque = plaque;
        this.plaqueExe = getExeList(plaque);
    }

    public void setVideo(StrategyExecution video) {
        mVideo = video;
        this.videoExe = getExeList(video);
    }

    public void setFlow(StrategyExecution flow) {
        mFlow = flow;
        this.flowExe = getExeList(flow);
    }

    /**
     * Builds one round: the first token chooses which network's entries come first, and the second
     * token orders the other two. Each network adds its code as many times as its count. Any first
     * token other than "cq" or "csj", including unknown text, takes the gdt-first branch.
     */
    private List<Integer> getExeList(StrategyExecution strategyExecution) {
        List<Integer> exe = new ArrayList<>();
        if (strategyExecution == null) {
            return exe;
        }
        try {
            // A null strategy, or one with no second token, throws and lands in the catch, which
            // replaces the first network's entries already added, so "cq" with cq=2 yields
            // [1, 2, 3].
            String[] sequence = strategyExecution.strategy.split(":");
            //csj为1    gdt为3  cq为2
            if ("cq".equals(sequence[0])) {
                int cqStart = exe.size();
                // Each loop adds exactly count entries from the current size onward; a zero or
                // negative count adds none.
                for (int i = exe.size(); i < cqStart + strategyExecution.cq; i++) {
                    exe.add(2);
                }
                // Only an exact "gdt" second token picks this order; any other token, such as
                // "csj" or "xyz", takes the else order.
                if ("gdt".equals(sequence[1])) {
                    int gdtStart = exe.size();
                    //cq > gdt > csj
                    for (int i = exe.size(); i < gdtStart + strategyExecution.gdt; i++) {
                        exe.add(3);
                    }
                    int csjStart = exe.size();
                    for (int i = exe.size(); i < csjStart + strategyExecution.csj; i++) {
                        exe.add(1);
                    }
                } else {
                    int csjStart = exe.size();
                    //cq > csj > gdt
                    for (int i = exe.size(); i < csjStart + strategyExecution.csj; i++) {
                        exe.add(1);
                    }
                    int gdtStart = exe.size();
                    for (int i = exe.size(); i < gdtStart + strategyExecution.gdt; i++) {
                        exe.add(3);
                    }
                }
            } else if ("csj".equals(sequence[0])) {
                int csjStart = exe.size();
                for (int i = exe.size(); i < csjStart + strategyExecution.csj; i++) {
                    exe.add(1);
                }
                // Example: "csj:gdt" with csj=1, gdt=2, cq=1 yields [1, 3, 3, 2].
                if ("gdt".equals(sequence[1])) {
                    //csj > gdt > cq
                    int gdtStart = exe.size();
                    for (int i = exe.size(); i < gdtStart + strategyExecution.gdt; i++) {
                        exe.add(3);
                    }
                    int cqStart = exe.size();
                    for (int i = exe.size(); i < cqStart + strategyExecution.cq; i++) {
                        exe.add(2);
                    }
                } else {
                    //csj > cq > gdt
                    int cqStart = exe.size();
                    for (int i = exe.size(); i < cqStart + strategyExecution.cq; i++) {
                        exe.add(2);
                    }
                    int gdtStart = exe.size();
                    for (int i = exe.size(); i < gdtStart + strategyExecution.gdt; i++) {
                        exe.add(3);
                    }
                }
            } else {
                int gdtStart = exe.size();
                for (int i = exe.size(); i < gdtStart + strategyExecution.gdt; i++) {
                    exe.add(3);
                }
                // Only "cq" picks gdt, cq, csj; otherwise the order is gdt, csj, cq, so "gdt:zzz"
                // with every count at 1 yields [3, 1, 2].
                if ("cq".equals(sequence[1])) {
                    int cqStart = exe.size();
                    //gdt > cq > csj
                    for (int i = exe.size(); i < cqStart + strategyExecution.cq; i++) {
                        exe.add(2);
                    }
                    int csjStart = exe.size();
                    for (int i = exe.size(); i < csjStart + strategyExecution.csj; i++) {
                        exe.add(1);
                    }
                } else {
                    int csjStart = exe.size();
                    //gdt > csj > cq
                    for (int i = exe.size(); i < csjStart + strategyExecution.csj; i++) {
                        exe.add(1);
                    }
                    int cqStart = exe.size();
                    for (int i = exe.size(); i < cqStart + strategyExecution.cq; i++) {
                        exe.add(2);
                    }
                }
            }
        } catch (Exception e) {
            // The fallback round tries csj, cq, then gdt, once each, in place of any partial round.
            exe.clear();
            exe.add(1);
            exe.add(2);
            exe.add(3);
        }
        // Never null, though it may be empty.
        return exe;
    }
}
