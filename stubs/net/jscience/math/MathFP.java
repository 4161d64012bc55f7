package net.jscience.math;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Stand-in for the MathFP fixed-point library, which no registry serves: only the members that
 * BralaTra calls, written from its callers. A value is held in a long with FRACTION_BITS binary
 * places; products and quotients are taken in BigInteger so they do not overflow in between.
 */
public class MathFP {

    // 13 places keep 15-digit amounts inside a long.
    private static final int FRACTION_BITS = 13;
    private static final BigDecimal ONE = BigDecimal.valueOf(1L << FRACTION_BITS);

    public static long toFP(long n) {
        return n << FRACTION_BITS;
    }

    /**
     * Reads "12", "12.", "0.5" or "-1.5"; a string that is no number throws NumberFormatException,
     * one too big for a long ArithmeticException.
     */
    public static long toFP(String s) {
        return new BigDecimal(s).multiply(ONE)
                .setScale(0, BigDecimal.ROUND_HALF_UP).longValueExact();
    }

    public static long mul(long a, long b) {
        return BigInteger.valueOf(a).multiply(BigInteger.valueOf(b)).shiftRight(FRACTION_BITS).longValue();
    }

    public static long div(long a, long b) {
        return BigInteger.valueOf(a).shiftLeft(FRACTION_BITS).divide(BigInteger.valueOf(b)).longValue();
    }

    /** Prints exactly decimals places, rounded to the nearest. */
    public static String toString(long fp, int decimals) {
        return new BigDecimal(fp).divide(ONE)
                .setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
