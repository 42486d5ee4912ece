package ZenviZa;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

/**
 * Scales the photo for the result screen and saves the finished picture as a PNG file.
 */
final class ImagePreview
{
    private static final byte[] SIGNATURE = { (byte)0x89, 'P', 'N', 'G', 13, 10, 26, 10 };

    private static int[] crcTable;

    /**
     * The image scaled to the given width, its height in proportion.
     */
    public static Image scale( Image source, int width )
    {
        int height = Math.max( 1, source.getHeight() * width / source.getWidth() );
        return unnamed.ImageUtil.resize( source, width, height, true, true );
    }

    /**
     * Writes the image as an 8-bit truecolour PNG, as a new file in the folder that
     * fileconn.dir.photos names, so an earlier save is kept. Failures are thrown to the caller.
     */
    public void save( Image image ) throws IOException
    {
        String folder = System.getProperty( "fileconn.dir.photos" );
        if( folder == null )
        {
            throw new IOException( "fileconn.dir.photos is not set" );
        }
        int width = image.getWidth();
        int height = image.getHeight();

        // each scanline is filter byte 0 (none) and then red, green, blue per pixel
        byte[] scanlines = new byte[ ( width * 3 + 1 ) * height ];
        int[] row = new int[ width ];
        int p = 0;
        for( int y = 0; y < height; ++y )
        {
            image.getRGB( row, 0, width, 0, y, width, 1 );
            scanlines[ p++ ] = 0;
            for( int x = 0; x < width; ++x )
            {
                scanlines[ p++ ] = (byte)( row[ x ] >> 16 );
                scanlines[ p++ ] = (byte)( row[ x ] >> 8 );
                scanlines[ p++ ] = (byte)row[ x ];
            }
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream( bout );
        dout.write( SIGNATURE );
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hout = new DataOutputStream( header );
        hout.writeInt( width );
        hout.writeInt( height );
        // bit depth 8, colour type 2 (truecolour), compression, filter and interlace methods 0
        hout.write( new byte[] { 8, 2, 0, 0, 0 } );
        writeChunk( dout, "IHDR", header.toByteArray() );
        writeChunk( dout, "IDAT", ZlibStoredEncoder.zlibStore( scanlines ) );
        writeChunk( dout, "IEND", new byte[ 0 ] );

        // the first name not taken yet, so earlier saves are kept
        FileConnection file;
        for( int n = 1; ; ++n )
        {
            file = (FileConnection)Connector.open( folder + "ZenviZa" + n + ".png", Connector.READ_WRITE );
            if( !file.exists() )
            {
                break;
            }
            file.close();
        }
        try
        {
            file.create();
            OutputStream out = file.openOutputStream();
            out.write( bout.toByteArray() );
            out.close();
        }
        finally
        {
            file.close();
        }
    }

    private static void writeChunk( DataOutputStream dout, String type, byte[] data ) throws IOException
    {
        byte[] typeBytes = type.getBytes();
        dout.writeInt( data.length );
        dout.write( typeBytes );
        dout.write( data );
        // the CRC covers the type and the data, not the length
        int crc = update( 0xFFFFFFFF, typeBytes );
        dout.writeInt( ~update( crc, data ) );
    }

    /**
     * CRC-32 (polynomial 0xEDB88320), as CLDC has no java.util.zip.
     */
    private static int update( int crc, byte[] bytes )
    {
        if( crcTable == null )
        {
            int[] table = new int[ 256 ];
            for( int n = 0; n < 256; ++n )
            {
                int c = n;
                for( int k = 0; k < 8; ++k )
                {
                    c = ( c & 1 ) != 0 ? 0xEDB88320 ^ ( c >>> 1 ) : c >>> 1;
                }
                table[ n ] = c;
            }
            crcTable = table;
        }
        for( int i = 0; i < bytes.length; ++i )
        {
            crc = crcTable[ ( crc ^ bytes[ i ] ) & 0xFF ] ^ ( crc >>> 8 );
        }
        return crc;
    }
}
