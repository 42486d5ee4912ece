/*
 * Checks GrayFilter, TintFilter and NoiseFilter one pixel at a time, each built with a null
 * argument. Each check also looks at the alpha byte.
 */
package ZenviZa;

import static org.junit.Assert.*;

import org.junit.Test;

public class FiltersTest {
    @Test
    public void grayWeighsRedGreenBlueAndKeepsWhiteAndAlpha() {
        GrayFilter gray = new GrayFilter(null);
        // Pure red, green and blue give the grey levels 77, 150 and 26.
        assertEquals(0x804D4D4D, gray.filter(0x80FF0000));
        assertEquals(0x80969696, gray.filter(0x8000FF00));
        assertEquals(0x801A1A1A, gray.filter(0x800000FF));
        assertEquals(0xFFFFFFFF, gray.filter(0xFFFFFFFF));
    }

    @Test
    public void tintTurnsWhiteWarmAndKeepsAlpha() {
        TintFilter tint = new TintFilter(null);
        assertEquals(0xFFFFFFF6, tint.filter(0xFFFFFFFF));
        assertEquals(0x40FFFFF6, tint.filter(0x40FFFFFF));
        assertEquals(0x40000000, tint.filter(0x40000000));
    }

    @Test
    public void noiseRaisesLumaBy10To41AndClampsEveryChannel() throws Exception {
        NoiseFilter noise = new NoiseFilter(null);
        // Uses 500 samples at lumas 0 to 199. The raise is read back from element 1 of the
        // filter's components array rather than predicted.
        for (int i = 0; i < 500; i++) {
            int luma = i % 200;
            int out = noise.filter(0x80000000 | luma << 16 | luma << 8 | luma);
            int raised = ((int[]) Phone.field(noise, "components"))[1] - luma;
            assertTrue(raised >= 10 && raised <= 41);
            assertEquals(0x80, out >>> 24);
        }
        // luma capped at 255; green 271 clamped to 255
        assertEquals(0xFFE8FFE2, noise.filter(0xFFFFFFFF));
    }
}
