/*
 * Turns path data strings into PathSegment arrays. createNodesFromPathData cuts the text at each
 * command letter that nextStart finds, and getFloats splits the text after each letter into
 * numbers. The int arrays list framework attribute ids for vector, group, path and clip-path
 * elements. hasAttribute tests whether the parser's current element has an android-namespace
 * attribute.
 */
package vectorpath;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public abstract class PathParser {
    public static final int[] CLIP_PATH_ATTRS = {android.R.attr.name, android.R.attr.pathData};
    public static final int[] GROUP_ATTRS = {android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY,
            android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX,
            android.R.attr.translateY};
    public static final int[] PATH_ATTRS = {android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData,
            android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha};
    public static final int[] VECTOR_DRAWABLE_ATTRS = {android.R.attr.name, android.R.attr.tint, android.R.attr.height,
            android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight};

    /**
     * Returns a new array of length newSize holding the first min(newSize, length) values; any
     * extra slots stay 0. For example [1, 2, 3] becomes [1, 2] at size 2 and [1, 2, 3, 0, 0] at
     * size 5. A negative size throws IllegalArgumentException.
     */
    public static float[] resizeFloatArray(float[] originalArray, int newSize) {
        if (newSize < 0) {
            throw new IllegalArgumentException();
        }
        int originalSize = originalArray.length;
        if (originalSize < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int copyLength = Math.min(newSize, originalSize);
        float[] copyOf = new float[newSize];
        System.arraycopy(originalArray, 0, copyOf, 0, copyLength);
        return copyOf;
    }

    /**
     * end starts at 1 so the command letter at index 0 is not taken as a break. Each pass takes
     * the text from one letter up to the next, trims it and keeps it if it is non-empty. For
     * "M1,2L3 4" this gives M with [1, 2] and L with [3, 4]; an empty string gives an empty array.
     */
    public static PathSegment[] createNodesFromPathData(String pathData) {
        int start = 0;
        ArrayList<PathSegment> list = new ArrayList<>();
        int end = 1;
        while (end < pathData.length()) {
            end = nextStart(pathData, end);
            String segmentData = pathData.substring(start, end).trim();
            if (segmentData.length() > 0) {
                float[] val = getFloats(segmentData);
                PathSegment segment = new PathSegment();
                segment.type = segmentData.charAt(0);
                segment.params = val;
                list.add(segment);
            }
            start = end;
            end++;
        }
        // The loop never reaches a one-letter command at the very end, because it exits once end
        // passes the length. For "M1Z" the loop stops with start 2 and end 3, so Z is added here
        // with no params.
        if (end - start == 1 && start < pathData.length()) {
            PathSegment segment = new PathSegment();
            segment.type = pathData.charAt(start);
            segment.params = new float[0];
            list.add(segment);
        }
        return list.toArray(new PathSegment[list.size()]);
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        String attrValue = parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName);
        return attrValue != null;
    }

    // Finds the next command letter; 'e' and 'E' belong to exponents.
    private static int nextStart(String pathData, int end) {
        while (end < pathData.length()) {
            char c = pathData.charAt(end);
            // (c - 'A') * (c - 'Z') is zero or negative only when c lies between 'A' and 'Z'
            // inclusive, and the same holds for lower case. Returns the length when no letter
            // remains.
            if (((c - 'A') * (c - 'Z') <= 0 || (c - 'a') * (c - 'z') <= 0) && c != 'e' && c != 'E') {
                return end;
            }
            end++;
        }
        return end;
    }

    private static float[] getFloats(String segmentData) {
        // Close commands take no numbers.
        if (segmentData.charAt(0) == 'z' || segmentData.charAt(0) == 'Z') {
            return new float[0];
        }
        int endPosition = 1;
        try {
            // Parsing starts at index 1, after the command letter. results is sized to the text
            // length, which is an upper bound on the number count, and is trimmed to count at the
            // end.
            float[] results = new float[segmentData.length()];
            int count = 0;
            while (endPosition < segmentData.length()) {
                boolean isExponential = false;
                boolean foundDot = false;
                boolean isSeparator = false;
                boolean endWithNegOrDot = false;
                int end = endPosition;
                while (true) {
                    if (end >= segmentData.length()) {
                        break;
                    }
                    char currentChar = segmentData.charAt(end);
                    switch (currentChar) {
                        case ' ':
                        case ',':
                            isExponential = false;
                            isSeparator = true;
                            break;
                        case '-':
                            // A minus sign starts a new number unless it follows an exponent
                            if (end != endPosition && !isExponential) {
                                isSeparator = true;
                                endWithNegOrDot = true;
                            }
                            isExponential = false;
                            break;
                        case '.':
                            // A second dot starts a new number
                            if (!foundDot) {
                                foundDot = true;
                            } else {
                                isSeparator = true;
                                endWithNegOrDot = true;
                            }
                            isExponential = false;
                            break;
                        case 'E':
                        case 'e':
                            isExponential = true;
                            break;
                        default:
                            isExponential = false;
                            break;
                    }
                    if (isSeparator) {
                        break;
                    } else {
                        end++;
                    }
                }
                // Empty pieces, such as the gap between ',' and ' ' in "1, 2", are skipped.
                if (endPosition < end) {
                    results[count] = Float.parseFloat(segmentData.substring(endPosition, end));
                    count++;
                }
                // When a '-' or a second '.' ended the number, that character begins the next one
                // and is not skipped; a space or comma is skipped. For "l-1.5-2e-3" this gives
                // -1.5 and then -2e-3, where the second '-' stays in the number because it follows
                // 'e'.
                if (endWithNegOrDot) {
                    endPosition = end;
                } else {
                    endPosition = end + 1;
                }
            }
            return resizeFloatArray(results, count);
        } catch (NumberFormatException e) {
            // A malformed number is rethrown as an unchecked exception that includes the segment
            // text.
            throw new RuntimeException("error in parsing \"" + segmentData + "\"", e);
        }
    }
}
