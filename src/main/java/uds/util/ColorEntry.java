/*
 * Pairs a color resource id with an alpha, where -1 means keep the resource's own alpha.
 */
package uds.util;

public final class ColorEntry {
    public int colorRes;
    public float alpha;
}
