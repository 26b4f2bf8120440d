/*
 * Checks that a byte array holds an 8-bit, palette-indexed, non-interlaced PNG, records its header
 * fields, and can later pass the same bytes to the MIDP Image factory. The constructor checks the
 * signature and then uses seekChunk to find the IHDR chunk. seekChunk walks the chunk list through
 * the shared chunkOffset and chunkLength fields, which resetChunkOffset, advanceToNextChunk and
 * chunkTypeMatches read and update in turn. Any failed header check throws from the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** PNG image parser. */

public final  class PngImage {

    // PNG signature
    private static final byte[]	SIGNATURE =         { (byte)0x89, (byte)0x50, (byte)0x4E, (byte)0x47, (byte)0x0D, (byte)0x0A, (byte)0x1A, (byte)0x0A };

    private byte[] data                     = null;
    /**
     * Offset of the current chunk's 4-byte length field; a value below the signature length means
     * no chunk has been visited yet.
     */
    private int chunkOffset                 = 0;
    private int chunkLength                 = 0;
    private int width                       = 0;
    private int height                      = 0;
    private int bitDepth                    = 0;
    private int colorType                   = 0;
    private int compression                 = 0;
    private int filterMethod                = 0;
    private int interlaced                  = 0;

    public PngImage(byte[] data) {
        if (data == null) {
            throw new NullPointerException("image data is not inialized");
        }
        this.data = data;
        if (this.data.length < SIGNATURE.length) {
            throw new IllegalStateException("wrong image data length");
        }

        for (int i = 0; i < SIGNATURE.length; ++i) {
            if (this.data[i] != SIGNATURE[i]) {
                throw new IllegalStateException("input data is not a PNG");
            }
        }

        seekChunk("IHDR".getBytes());
        // IHDR data starts 8 bytes past the chunk offset, after its length and type fields. For a
        // first chunk at offset 8 this is byte 16, and width and height are read from there as
        // big-endian 32-bit values.
        int  ihdrOffset = this.chunkOffset + 8;
        this.width   = ((this.data[ihdrOffset + 0] & 0xFF) << 24) | ((this.data[ihdrOffset + 1] & 0xFF) << 16) | ((this.data[ihdrOffset + 2] & 0xFF) << 8) | ((this.data[ihdrOffset + 3] & 0xFF) << 0);
        this.height   = ((this.data[ihdrOffset + 4] & 0xFF) << 24) | ((this.data[ihdrOffset + 5] & 0xFF) << 16) | ((this.data[ihdrOffset + 6] & 0xFF) << 8) | ((this.data[ihdrOffset + 7] & 0xFF) << 0);
        this.bitDepth         = ((this.data[ihdrOffset + 8] & 0xFF));
        this.colorType        = ((this.data[ihdrOffset + 9] & 0xFF));
        this.compression      = ((this.data[ihdrOffset + 10] & 0xFF));
        this.filterMethod     = ((this.data[ihdrOffset + 11] & 0xFF));
        this.interlaced       = ((this.data[ihdrOffset + 12] & 0xFF));

        // Because the reads are signed, a width with the top bit set comes out negative and is
        // rejected here along with zero.
        if ( (this.width <= 0) || (this.height <= 0)) {
            throw new IllegalStateException("illegal size of image");
        }

        if (this.bitDepth != 8) {
            throw new IllegalStateException("illegal bit depth of image");
        }

        if (this.colorType != 3) {
            throw new IllegalStateException("image has no index palette");
        }

        if (this.compression != 0) {
            throw new IllegalStateException("wrong method of data structure ( compression )");
        }

        if (this.filterMethod != 0) {
            throw new IllegalStateException("wrong method of data structure ( filtering )");
        }

        if (this.interlaced != 0) {
            throw new IllegalStateException("wrong method of data structure ( interlaced )");
        }
    }

    private void resetChunkOffset() {
        this.chunkOffset = 0;
    }

    private boolean advanceToNextChunk() {
        // Stops when fewer than 12 bytes remain, the minimum size of a chunk's length, type and
        // CRC fields.
        if (this.chunkOffset >= this.data.length - 12) {
            return false;
        }

        // The first call after a reset jumps past the signature to offset 8, and later calls skip
        // the whole previous chunk: a 13-byte chunk at 8 leads to 8 + 13 + 12 = 33.
        if (this.chunkOffset < SIGNATURE.length) {
            this.chunkOffset = SIGNATURE.length;
        } else {
            this.chunkOffset += this.chunkLength + 12;
        }

        this.chunkLength  = ((this.data[chunkOffset + 0] & 0xFF) << 24) | ((this.data[chunkOffset + 1] & 0xFF) << 16) | ((this.data[chunkOffset + 2] & 0xFF) << 8) | ((this.data[chunkOffset + 3] & 0xFF) << 0);

        if (chunkOffset >= this.data.length - 12) {
            return false;
        }
        return true;
    }

    private boolean chunkTypeMatches(byte[] type) {
        for (int i = 0; i < type.length; ++i) {
            if (type[i] != this.data[4 + this.chunkOffset + i]) {
                return false;
            }
        }
        return true;
    }

    private boolean seekChunk(byte[] type) {
        boolean r = false;
        // The reset is needed because advanceToNextChunk treats an offset below the signature
        // length as the start; on a match, chunkOffset stays on the matching chunk.
        this.resetChunkOffset();
        while (this.advanceToNextChunk()) {
            if (this.chunkTypeMatches(type)) {
                r = true;
                break;
            }

        }
        return r;
    }

    public final Image toImage() {
        // Passes the whole original array to the platform decoder, not only the parsed header.
        return Image.createImage( this.data, 0, this.data.length );
    }

    public final String toString() {
        return "Png[" + this.width + "x" + this.height + "]";
    }
}
