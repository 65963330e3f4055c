// Stand-in for the vendor platform's floating-feature table (absent from AOSP): a feature is on
// when the Java system property of its name is "true".
package com.samsung.android.feature;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(System.getProperty(name));
    }
}
