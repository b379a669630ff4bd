// Stand-in for the maker's GPU filter library (com.bstech.filter), drawing on the CPU; not the real library.
package com.bstech.filter;

/**
 * Maps a seek bar position (0..100; the fifth 0..50) to the level of each adjust filter. Tabs 1-4
 * and the spare leave the photo unchanged at 50, tabs 5-7 at 0.
 */
public class AdjustValues {
    public static float firstAdjustValue(int progress) {
        return (progress - 50) / 200f;
    }

    public static float secondAdjustValue(int progress) {
        return 0.5f + progress / 100f;
    }

    public static float thirdAdjustValue(int progress) {
        return progress / 50f;
    }

    public static float fourthAdjustValue(int progress) {
        return (progress - 50) / 50f;
    }

    public static float fifthAdjustValue(int progress) {
        return 1 + progress / 100f;
    }

    public static float sixthAdjustValue(int progress) {
        return progress / 100f;
    }

    public static float seventhAdjustValue(int progress) {
        return progress / 100f;
    }

    public static float spareAdjustValue(int progress) {
        return (progress - 50) / 50f;
    }
}
