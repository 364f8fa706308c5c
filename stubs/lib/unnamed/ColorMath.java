// Stand-in for material-color-utilities' ColorUtils (XYZ to sRGB).
package unnamed;

public final class ColorMath {
    private static final double[][] XYZ_TO_SRGB = {
            {3.2413774792388685, -1.5376652402851851, -0.49885366846268053},
            {-0.9691452513005321, 1.8758853451067872, 0.04156585616912061},
            {0.05562093689691305, -0.20395524564742123, 1.0571799111220335}
    };

    /** Opaque ARGB of an XYZ color on the 0..100 scale, e.g. the D65 white point gives 0xFFFFFFFF. */
    public static int argbFromXyz(double x, double y, double z) {
        int[] rgb = new int[3];
        for (int i = 0; i < 3; i++) {
            double[] row = XYZ_TO_SRGB[i];
            rgb[i] = delinearized(row[0] * x + row[1] * y + row[2] * z);
        }
        return 0xff000000 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
    }

    /** A linear 0..100 channel to a gamma-encoded 0..255 one. */
    static int delinearized(double linear) {
        double normalized = linear / 100.0;
        double encoded = normalized <= 0.0031308 ? normalized * 12.92 : 1.055 * Math.pow(normalized, 1.0 / 2.4) - 0.055;
        return (int) Math.max(0, Math.min(255, Math.round(encoded * 255.0)));
    }
}
