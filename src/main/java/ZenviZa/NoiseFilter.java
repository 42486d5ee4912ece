/*
 * Adds random brightness noise and fades color. Each pixel is split into a brightness value and
 * two color values offset by 128. Brightness gains 10 to 41 and both color values are scaled by
 * 7/8, then the result is converted back and clamped to 0..255. The components array is scratch
 * space reused on every call.
 */
package ZenviZa;

import java.util.Random;

import unnamed.PixelFilter;

final class NoiseFilter
implements PixelFilter {
    private int[] components = new int[4];
    private Random random = new Random();
    
    NoiseFilter(ZenviZaCanvas canvas) {
    }
    
    public final int filter(int pixel) {
        int alpha = pixel >>> 24;
        int r = pixel >> 16 & 0xFF;
        int g = pixel >> 8 & 0xFF;
        int b = pixel & 0xFF;
        this.components[0] = alpha;
        this.components[1] = (r * 77 + g * 150 + b * 29 >> 8);
        this.components[2] = (g * -85 + b * 128 + r * -43 + 32768 >> 8);
        this.components[3] = (r * 128 + g * -107 + b * -21 + 32768 >> 8);
        //Add Noise
        this.components[1] = Math.min(255, (10 + (random.nextInt() & 0x1F) + this.components[1]));
        // The 7/8 scale acts on the offset value, so a gray of 100 with a zero draw comes out as
        // (87, 126, 81).
        this.components[2] = this.components[2] * 7 >> 3;
        this.components[3] = this.components[3] * 7 >> 3;
        //Back to RGB
        r = 256 * this.components[1] + 359 * (this.components[3] - 128);
        g = 256 * this.components[1] - 183 * (this.components[3] - 128) - 88 * (this.components[2] - 128);
        b = 256 * this.components[1] + 454 * (this.components[2] - 128);
        r = Math.max(0, Math.min(255, (r >> 8)));
        g = Math.max(0, Math.min(255, (g >> 8)));
        b = Math.max(0, Math.min(255, (b >> 8)));
        return this.components[0] << 24 | r << 16 | g << 8 | b;
    }
    
}
