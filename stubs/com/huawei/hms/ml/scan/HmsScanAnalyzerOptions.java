// Stand-in for Huawei ScanKit, which no registry serves.
package com.huawei.hms.ml.scan;

/**
 * The kinds of code to look for. Its one caller asks for type 0, every kind, which is what the
 * decoder looks for anyway.
 */
public class HmsScanAnalyzerOptions {
    public final int[] scanTypes;

    private HmsScanAnalyzerOptions(int[] scanTypes) {
        this.scanTypes = scanTypes;
    }

    public static class Creator {
        private int[] scanTypes = {0};

        public Creator setHmsScanTypes(int... types) {
            this.scanTypes = types;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes);
        }
    }
}
