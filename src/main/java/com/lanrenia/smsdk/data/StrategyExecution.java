package com.lanrenia.smsdk.data;

/**
 * Strategy string plus csj, cq and gdt repeat counts, each defaulting to 0.
 */
public class StrategyExecution {
    public String strategy;
    public int csj = 0;
    public int cq = 0;
    public int gdt = 0;
}
