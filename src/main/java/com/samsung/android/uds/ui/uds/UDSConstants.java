/*
 * Holds two public lists of three-character sales codes, one for South-West Asia and one for
 * South-East Asia, filled once by the static initializer when the class loads.
 */
package com.samsung.android.uds.ui.uds;

import java.util.ArrayList;
import java.util.List;

public class UDSConstants {


    /**
     * Both lists are shared and mutable, so a change made by one caller is seen by every other
     * reader.
     */
    public static List<String> mSEASalesCode = new ArrayList<>();
    public static List<String> mSWASalesCode = new ArrayList<>();

    static {
        // SW Asia
        mSWASalesCode.add("NPL");
        mSWASalesCode.add("BNG");
        mSWASalesCode.add("INS");
        mSWASalesCode.add("INU");
        mSWASalesCode.add("SLI");
        mSWASalesCode.add("SLK");

        // SE Asia
        mSEASalesCode.add("CAM");
        mSEASalesCode.add("GLB");
        mSEASalesCode.add("LAO");
        mSEASalesCode.add("MM1");
        mSEASalesCode.add("MYM");
        mSEASalesCode.add("SIN");
        mSEASalesCode.add("SMA");
        mSEASalesCode.add("STH");
        mSEASalesCode.add("XID");
        mSEASalesCode.add("XXV");
        mSEASalesCode.add("XTC");
        mSEASalesCode.add("THL");
        mSEASalesCode.add("XME");
        mSEASalesCode.add("XSP");
    }


}
