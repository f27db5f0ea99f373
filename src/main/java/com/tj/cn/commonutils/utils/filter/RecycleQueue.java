package com.tj.cn.commonutils.utils.filter;

import java.util.Arrays;

/**
 * 循环队列滤波: keeps the last {@code size} samples and answers the mean of the middle
 * {@code keep} of them once sorted, so single spikes at either end are dropped. RecycleQueue(5, 3)
 * drops the highest and the lowest of the last five samples and averages the other three. Until
 * more than {@code keep} samples have come, the mean of all of them is returned.
 */
public class RecycleQueue {

    private final double[] samples;
    private final int keep;
    private int count = 0;
    private int next = 0;

    public RecycleQueue(int size, int keep) {
        this.samples = new double[size];
        this.keep = Math.min(keep, size);
    }

    public synchronized double autoFilter(double value) {
        samples[next] = value;
        next = (next + 1) % samples.length;
        if (count < samples.length) {
            count++;
        }
        double[] sorted = Arrays.copyOf(samples, count);
        Arrays.sort(sorted);
        int used = Math.min(keep, count);
        int from = (count - used) / 2;
        double sum = 0;
        for (int i = from; i < from + used; i++) {
            sum += sorted[i];
        }
        return sum / used;
    }
}
