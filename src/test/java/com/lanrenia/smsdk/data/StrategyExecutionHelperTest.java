/*
 * Checks how StrategyExecutionHelper turns a StrategyExecution (an order string plus one count per
 * network) into the sequence of numbers its getters hand out. By the expected strings, csj is 1,
 * cq is 2 and gdt is 3. Each getter is polled repeatedly and its answers are joined into a string.
 * The helper is a shared instance, so each test sets the execution it reads right before reading
 * it.
 */
package com.lanrenia.smsdk.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StrategyExecutionHelperTest {

    private static StrategyExecution execution(String strategy, int csj, int cq, int gdt) {
        StrategyExecution e = new StrategyExecution();
        e.strategy = strategy;
        e.csj = csj;
        e.cq = cq;
        e.gdt = gdt;
        return e;
    }

    /**
     * Calls next n times and concatenates the ints, so "11321132" reads as eight answers.
     */
    private static String take(int n, java.util.function.IntSupplier next) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(next.getAsInt());
        return sb.toString();
    }

    @Test
    public void rotatesByStrategyAndRefillsWhenARoundIsUsed() {
        StrategyExecutionHelper helper = StrategyExecutionHelper.getInstance();
        helper.setBanner(execution("csj:gdt", 2, 1, 1));
        // With csj twice, then gdt once, then cq (the network left out of the strategy) once, a
        // round is 1,1,3,2. After four answers it is refilled identically.
        assertEquals("11321132", take(8, helper::getBannerExe));
        helper.setBanner(null);
        // A null execution makes every answer 1.
        assertEquals("111", take(3, helper::getBannerExe));
    }

    @Test
    public void eachOrderOfNetworksAndZeroCounts() {
        StrategyExecutionHelper helper = StrategyExecutionHelper.getInstance();
        helper.setVideo(execution("cq:gdt", 1, 2, 1));
        // cq:gdt with counts 1,2,1 gives cq twice, then gdt, then csj: 2,2,3,1.
        assertEquals("2231", take(4, helper::getVideoExe));
        helper.setPlaque(execution("gdt:cq", 1, 0, 2));
        // A count of 0 drops that network, so gdt:cq with counts 1,0,2 gives 3,3,1.
        assertEquals("331", take(3, helper::getPlaqueExe));
        helper.setFlow(execution("csj:cq", 1, 1, 0));
        assertEquals("1212", take(4, helper::getFlowExe));
        // all counts 0: nothing to queue, the getter answers csj
        helper.setFlow(execution("gdt:csj", 0, 0, 0));
        assertEquals("11", take(2, helper::getFlowExe));
    }

    @Test
    public void unreadableStrategyFallsBackToOneTurnEach() {
        StrategyExecutionHelper helper = StrategyExecutionHelper.getInstance();
        helper.setBanner(execution("cq", 1, 2, 1));
        // A strategy naming a single network ignores the counts and gives one turn each in the
        // order 1,2,3. A null strategy gives the same.
        assertEquals("123", take(3, helper::getBannerExe));
        helper.setBanner(execution(null, 1, 1, 1));
        assertEquals("123", take(3, helper::getBannerExe));
    }
}
