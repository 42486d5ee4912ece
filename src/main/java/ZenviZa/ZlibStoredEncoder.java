package ZenviZa;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ZlibStoredEncoder
{
    public static byte[] zlibStore( byte[] bytes ) throws IOException
    {
        // 6 covers the header and checksum and 5 covers each block header. This is only an initial
        // size, and the buffer grows.
        ByteArrayOutputStream bout = new ByteArrayOutputStream( 
			bytes.length + 6 + 5 * 
				( bytes.length / 32000 ) );
        DataOutputStream dout = new DataOutputStream( bout );

        //   CMF
        //   CINFO = 0, CM=8 (compression method is DEFLATE)
        //   FLG   
        //   FCHECK=29, FDICT=0 (no preset dictionary), FLEVEL=0 (fastest)
        dout.writeByte( 0x08 );
        // 0x081D is 2077, which is 31*67. RFC 1950 requires the first two bytes to be divisible by
        // 31.
        dout.writeByte( 0x1D );

        // split data into stored blocks
        int finished;
        // The final block always holds 1 to 32000 bytes, or 0 for empty input. Every block length
        // fits the 16-bit LEN field.
        for( finished = 0; bytes.length - finished > 32000; 
			finished += 32000 )
        {
            writeStoredBlock( dout, false, bytes, finished, (char)32000 );
        }

        // write final block
        writeStoredBlock( dout, true, bytes, finished, 
			(char)(bytes.length - finished ) );

        // write the checksum
        dout.writeInt( adler32( bytes ) );

        return bout.toByteArray();
    }

    private static void writeStoredBlock( DataOutputStream dout, 
			boolean finalBlock, byte[] bytes, int offset, char 
			len ) throws IOException
    {
        // block header: final block bit, block type 00 (stored), padded to a byte boundary
        dout.writeByte( (byte)(finalBlock ? 1 : 0) );
        // data length
        dout.writeByte( (byte)(len) );
        // LEN and NLEN are written low byte first.
        dout.writeByte( (byte)((len >> 8) & 0xFF) );
        // one's complement of the data length
        dout.writeByte( (byte)(~len) );
        dout.writeByte( (byte)((~len >> 8) & 0xFF) );
        // raw block data
        dout.write( bytes, offset, len );
    }

    private static int adler32( byte[] bytes )
    {
        // rfc 1950 checksum
        int s1 = 1, s2 = 0;

        for( int i = 0; i < bytes.length; ++i )
        {
            // Bytes are read as unsigned. The input {1} gives 0x00020002, and empty input gives 1.
            s1 = ( s1 + (bytes[i] >= 0 ? bytes[i] : 
				bytes[i] + 256) ) % 65521;
            s2 = ( s2 + s1 ) % 65521;
        }
        return (s2 << 16) + s1;
    }
}
