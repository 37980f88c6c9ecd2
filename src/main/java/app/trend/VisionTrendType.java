/*
 * Names the two chart kinds, myopia first, then astigmatism.
 */
package app.trend;

/**
 * The chart type of VisionTrendView. The view switches on the ordinal, so the order is fixed.
 */
public enum VisionTrendType {
    MYOPIA,
    ASTIGMATISM
}
