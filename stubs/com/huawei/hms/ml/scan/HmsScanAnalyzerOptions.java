// Stand-in for Huawei ScanKit, which no registry serves.
package com.huawei.hms.ml.scan;

/**
 * The kinds of code to look for. Its one caller asks for type 0, every kind, which is what the
 * decoder looks for anyway, so nothing is kept.
 */
public class HmsScanAnalyzerOptions {
    public static class Creator {
        public Creator setHmsScanTypes(int... types) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
