package unnamed;

/**
 * One pixel in, one pixel out, both ARGB. ImageProcessor.apply runs every pixel of an image
 * through it.
 */
public interface PixelFilter {
    public int filter(int pixel);
}
