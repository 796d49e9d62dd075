/*
 * Picks a list index at random, with each index's chance proportional to its weight; null or
 * non-positive weights are skipped, and -1 means no weight was positive.
 */
package com.lt.sdk.base.control.weight;

import java.util.List;
import java.util.Random;

/**
 * 按权重随机选择
 */
public class WeightRandom {
    private final Random random = new Random();

    /**
     * 按权重列表随机出一个下标，权重越大概率越高；权重总和为0时返回 -1
     */
    public int getIndexByWeightList(List<Integer> weightList) {
        int total = 0;
        for (Integer weight : weightList) {
            if (weight != null && weight > 0) {
                total += weight;
            }
        }
        if (total <= 0) {
            return -1;
        }
        // With weights [2, 0, 3] the total is 5: a draw of 0 or 1 returns index 0, and a draw of 2
        // to 4 passes index 0 and returns index 2.
        int randomNum = random.nextInt(total);
        for (int i = 0; i < weightList.size(); i++) {
            Integer weight = weightList.get(i);
            if (weight == null || weight <= 0) {
                continue;
            }
            if (randomNum < weight) {
                return i;
            }
            randomNum -= weight;
        }
        return -1;
    }
}
