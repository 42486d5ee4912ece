/*
 * Round-trips random data of several sizes through ZlibStoredEncoder.zlibStore and java.util.zip's
 * Inflater. It also checks the stream length and the Adler-32 trailer.
 */
package ZenviZa;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;
import java.util.zip.Inflater;

import org.junit.Test;

public class ZlibStoredEncoderTest {
    static byte[] inflate(byte[] stream, int size) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(stream);
        // The spare byte makes any output longer than size show up as an array mismatch.
        byte[] out = new byte[size + 1];
        int n = inflater.inflate(out);
        assertTrue(inflater.finished());
        return Arrays.copyOf(out, n);
    }

    @Test
    public void storedBlocksOf32000InflateBack() throws Exception {
        for (int size : new int[] {0, 1, 32000, 32001, 64000, 70000}) {
            byte[] data = new byte[size];
            new Random(size).nextBytes(data);
            byte[] stream = ZlibStoredEncoder.zlibStore(data);
            int blocks = Math.max(1, (size + 31999) / 32000);
            // The length is 2 header bytes, 5 per stored block (a type byte plus LEN and NLEN),
            // the data, and a 4-byte trailer. For example, 32001 bytes need 2 blocks: 2 + 10 +
            // 32001 + 4 = 32017. Empty input still takes one block.
            assertEquals(2 + 5 * blocks + size + 4, stream.length);
            assertArrayEquals(data, inflate(stream, size));
        }
    }

    @Test
    public void adler32IsTheLastFourBytes() throws Exception {
        byte[] one = ZlibStoredEncoder.zlibStore(new byte[] {1});
        // For byte 1, a = 1 + 1 = 2 and b = 0 + 2 = 2, written as b then a in big-endian order.
        // For empty data a stays 1 and b stays 0.
        assertArrayEquals(new byte[] {0, 2, 0, 2}, Arrays.copyOfRange(one, one.length - 4, one.length));
        byte[] empty = ZlibStoredEncoder.zlibStore(new byte[0]);
        assertArrayEquals(new byte[] {0, 0, 0, 1}, Arrays.copyOfRange(empty, empty.length - 4, empty.length));
    }
}
