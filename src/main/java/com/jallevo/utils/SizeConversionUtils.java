/*
 * Turns byte counts and plain counts into short readable strings. Sizes and transfer rates pick
 * their unit from the whole part of the base-1024 logarithm of the amount, then format the scaled
 * value with a per-unit format string. Plain counts step by 1000 through k, m, b and t suffixes.
 * Helpers compute a logarithm in any base, a unit label on its own, and an amount scaled down by a
 * power of its base.
 */
package com.jallevo.utils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SizeConversionUtils {
    private static final long ONE_KILOBYTE = 1024;
    private static final long ONE_MEGABYTE = ONE_KILOBYTE * ONE_KILOBYTE;
    private static final long ONE_GIGABYTE = ONE_KILOBYTE * ONE_MEGABYTE;
    private static final long ONE_TERABYTE = ONE_KILOBYTE * ONE_GIGABYTE;
    private static final long ONE_PETABYTE = ONE_KILOBYTE * ONE_TERABYTE;
    private static final long ONE_EXABYTE = ONE_KILOBYTE * ONE_PETABYTE;

    private static final String[] TRANSFER_UNIT_LABELS =
            new String[]{"B/s", "kB/s", "MB/s", "GB/s", "TB/s", "PB/s", "EB/s"};
    private static final String[] BYTE_UNIT_LABELS =
            new String[]{"B", "kB", "MB", "GB", "TB", "PB", "EB"};
    private static final String[] METRIC_UNIT_LABELS =
            new String[]{"", "k", "m", "b", "t"};


    /**
     * getUnitLabel recognises only these two bases; any other value yields an empty label.
     */
    public static final int BASE_UNIT_BINARY = 1024;
    public static final int BASE_UNIT_METRIC = 1000;

    private static final double LOGN_1024 = Math.log(1024);
    private static final double LOGN_1000 = Math.log(1000);

    private static final List<String> LABEL_FORMATS_TRANSFER = Arrays.asList(
            "%.0fB/s", "%.0fkB/s", "%.1fMB/s", "%.2fGB/s", "%.2fTB/s", "%.2fPB/s");

    private static final List<String> LABEL_FORMATS_1024 = Arrays.asList(
            "%.0f B", "%.0f kB", "%.1f MB", "%.2f GB", "%.2f TB", "%.2f PB");

    private static final List<String> LABEL_FORMATS_1024_NO_DECIMAL = Arrays.asList(
            "%.0f B", "%.0f kB", "%.0f MB", "%.0f GB", "%.0f TB", "%.0f PB");

    private static final Map<String, DecimalFormat> sizeformatsCache = new ConcurrentHashMap<>();

    private static DecimalFormat getSpaceNumberFormat(int index) {
        final String key = LABEL_FORMATS_1024.get(index);
        return sizeformatsCache.computeIfAbsent(key, it -> new DecimalFormat(key));
    }

    private static DecimalFormat getTransferNumberFormat(int index) {
        final String key = LABEL_FORMATS_TRANSFER.get(index);
        return sizeformatsCache.computeIfAbsent(key, it -> new DecimalFormat(key));
    }

    /**
     * The label index is the whole part of the logarithm in the chosen base: 1536 bytes at base
     * 1024 gives 1.06, so index 1 and "kB"; 1,500,000 at base 1000 gives 2.06, so "m". Zero maps
     * to index 0, and an index past the label table gives an empty string.
     */
    public static String getUnitLabel(long bytes, int unit) {
        if (unit == BASE_UNIT_BINARY) {
            int index = (int) log(bytes, BASE_UNIT_BINARY);
            return index < BYTE_UNIT_LABELS.length ? BYTE_UNIT_LABELS[index] : "";
        } else if (unit == BASE_UNIT_METRIC) {
            int index = (int) log(bytes, BASE_UNIT_METRIC);
            return index < METRIC_UNIT_LABELS.length ? METRIC_UNIT_LABELS[index] : "";
        } else {
            return "";
        }
    }

    /**
     * Zero returns 0 instead of negative infinity, so callers that cast the result to an index get
     * 0 for an empty amount.
     */
    public static double log(double x, double base) {
        if (x != 0) {
            return Math.log(x) / Math.log(base);
        }
        return 0;
    }

    private static double log_1024(double x) {
        return Math.log(x) / LOGN_1024;
    }

    public static String processNumericUnits(long amount) {
        final double k = amount / 1e3;
        final double m = k / 1e3;
        final double b = m / 1e3;
        final double t = b / 1e3;
        String label;

        // Upper bounds are exclusive, so 1,000,000 gives m = 1 and prints "1.00 m". At 1e15 or
        // more the result is an empty string.
        if (amount < 1e3) {
            // Negative amounts also land here, since every compared value is then below 1000.
            label = String.format(Locale.getDefault(), "%d", amount);
        } else if (k < 1e3) {
            label = String.format(Locale.getDefault(), "%.1f k", k);
        } else if (m < 1e3) {
            label = String.format(Locale.getDefault(), "%.2f m", m);
        } else if (b < 1e3) {
            label = String.format(Locale.getDefault(), "%.2f b", b);
        } else if (t < 1e3) {
            label = String.format(Locale.getDefault(), "%.2f t", t);
        } else {
            label = "";
        }

        return label;
    }

    /**
     * The whole-number check drops decimals when the scaled value is exact: 2048 prints "2 kB" and
     * 1,572,864 prints "1.5 MB". Zero and negative amounts use bytes. Amounts of 1024^6 or more
     * index past the six formats and throw.
     */
    public static String processSpaceText(long amount) {
        int unit = (amount > 0) ? (int) log_1024(amount) : 0;
        return String.format(
                (amount / Math.pow(BASE_UNIT_BINARY, unit)) % 1 == 0
                        ? LABEL_FORMATS_1024_NO_DECIMAL.get(unit)
                        : LABEL_FORMATS_1024.get(unit),
                amount / Math.pow(BASE_UNIT_BINARY, unit));
    }

    /**
     * Uses the same unit choice as processSpaceText but has no whole-number check, so 1536 rounds
     * up to "2kB/s".
     */
    public static String processTransferText(long amount) {
        int unit = (amount > 0) ? (int) log_1024(amount) : 0;
        return String.format(
                LABEL_FORMATS_TRANSFER.get(unit),
                amount / Math.pow(BASE_UNIT_BINARY, unit));
    }

    /**
     * Divides by base raised to the whole part of the logarithm of amount, so 5000 at base 1000
     * gives 5.0. Amounts at or below base, including base itself, come back unchanged.
     */
    public static double roundDownToUnit(double amount, int base) {
        double result = amount;
        if (amount > base) {
            double b = Math.pow(base, (int) log(amount, base));
            result = amount / b;
        }
        return result;
    }

    public static long roundDownToUnit(long amount, int base) {
        long result = amount;
        if (amount > base) {
            double b = Math.pow(base, (int) log(amount, base));
            // The cast truncates the scaled value, so 5500 at base 1000 becomes 5.
            result = (long) (amount / b);
        }
        return result;
    }
}
