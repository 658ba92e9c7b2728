// Stand-in for Minecraft 1.20.1's Mth.
package net.minecraft.util;

public class Mth {
    /** fastInvSqrt: the bit-trick estimate and one Newton step, finite at 0. */
    public static double m_14193_(double x) {
        double half = 0.5 * x;
        double y = Double.longBitsToDouble(0x5FE6EB50C7B537A9L - (Double.doubleToRawLongBits(x) >> 1));
        return y * (1.5 - half * y * y);
    }
}
