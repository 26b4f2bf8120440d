/*
 * Loads bytes, strings and images either from entries inside pak resources or directly from
 * application resources. loadPak reads a pak's header and index and appends one PakEntry per named
 * entry to a static list. Lookups match only the last path segment, so "/x/b.png" and "b.png" find
 * the same entry, and the first registered match wins. loadBytes, openInputStream and loadImage
 * try the pak first, then the plain resource. Failures return null, except in loadPak, which
 * throws.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    /**
     * Starts empty and grows one element at a time.
     */
    private static Vector pakEntries = new Vector(0, 1);

    private static byte[] readBytes(String path) {
        byte[] data = null;
        try {
            InputStream in = openStream(path);
            // Read to the end: available() may report fewer bytes than the stream holds.
            ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
            while (true) {
                int b = in.read();
                if (b == -1) {
                    break;
                }
                dataOut.write(b);
            }
            data = dataOut.toByteArray();
            in.close();
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    /**
     * Returns null, after logging the path, when neither a pak entry nor a resource yields data.
     */
    public static byte[] loadBytes(String path) {
        byte[] data;
        if ((data = readPakBytes(path)) == null) {
            data = readBytes(path);
        }
        if (data == null) {
            System.err.println(new StringBuffer().append("Can't load ").append(path).toString());
        }
        return data;
    }

    /**
     * Decodes with the platform's default encoding. An empty resource is reported as null, the
     * same as a missing one.
     */
    public static String loadString(String path) {
        String result = null;
        byte[] bytes = loadBytes(path);
        if (bytes != null && bytes.length > 0) {
            try {
                result = new String(bytes, 0, bytes.length);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    public static String loadStringUtf8(String path) {
        String result = null;
        byte[] bytes = loadBytes(path);
        if (bytes != null && bytes.length > 0) {
            try {
                result = new String(bytes, 0, bytes.length, "UTF-8");
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Goes through openStream, so a pak entry is read from its offset within the pak file.
     */
    public static Image loadImage(String path) {
        Image result = null;
        try {
            InputStream in = openStream(path);
            result = Image.createImage(in);
            in.close();
        } catch (Exception e) {
            System.err.println(new StringBuffer().append("Faild in load image ").append(path).toString());
        }
        return result;
    }

    /**
     * The pak stream is skipped to the entry's offset. If no entry matches, or opening it throws,
     * the plain resource is tried instead.
     */
    private static InputStream openStream(String path) {
        InputStream stream = null;
        PakEntry match = null;
        String name = path;
        String[] parts = TextUtil.split('/', name);
        if (parts != null && parts.length > 0) {
            name = parts[parts.length - 1];
        }
        for (int i = 0; i < pakEntries.size(); i++) {
            PakEntry entry = (PakEntry) pakEntries.elementAt(i);
            if (entry.entryName.compareTo(name) == 0) {
                match = entry;
                break;
            }
        }
        if (match != null) {
            try {
                Object obj = new ResourceLoader();
                stream = obj.getClass().getResourceAsStream(match.pakFile);
                stream.skip(match.offset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (stream == null) {
            try {
                Object obj = new ResourceLoader();
                // A missing leading slash is added, because getResourceAsStream resolves relative
                // names against the class's package. An empty path throws on charAt, and the
                // result is null.
                if (path.charAt(0) == '/') {
                    stream = obj.getClass().getResourceAsStream(path);
                } else {
                    stream = obj.getClass().getResourceAsStream(new StringBuffer().append("/").append(path).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stream;
    }

    /**
     * A pak entry is copied whole into memory, so the returned stream holds exactly the entry's
     * bytes.
     */
    public static InputStream openInputStream(String path) {
        byte[] readPakBytes = readPakBytes(path);
        if (readPakBytes != null) {
            return new ByteArrayInputStream(readPakBytes);
        }
        return openStream(path);
    }

    // Header: ident, index offset, index size. Each 64-byte index entry holds
    // a zero-terminated name, the data offset at byte 56 and the size at byte 60.
    public static void loadPak(String pakPath) throws IOException, NullPointerException {
        InputStream stream = null;
        // The list size before loading, so a failure can remove every entry this call added.
        int registered = pakEntries.size();
        try {
            Object obj = new ResourceLoader();
            stream = obj.getClass().getResourceAsStream(pakPath);
            int offset = 0;
            byte[] header = new byte[12];
            // Header bytes are read one at a time until 12 are stored or the stream ends. The else
            // branch then runs once and always returns or throws.
            while (true) {
                int b = stream.read();
                if (b != -1 && offset < header.length) {
                    header[offset++] = (byte) b;
                } else {
                    int ident = readInt(header, 0);
                    int indexOffset = readInt(header, 4);
                    int indexSize = readInt(header, 8);
                    // The header must start with this fixed identifier, or the load fails with "no
                    // ident".
                    if (ident == 1262698832) {
                        // Each index entry takes 64 bytes, and a partial trailing entry is dropped
                        // by the integer division.
                        int entryCount = indexSize / 64;
                        byte[] index = new byte[indexSize];
                        // A second stream is opened for the index because the first one has
                        // already been read past the header.
                        InputStream indexStream = obj.getClass().getResourceAsStream(pakPath);
                        indexStream.skip(indexOffset);
                        int indexRead = 0;
                        while (true) {
                            int indexByte = indexStream.read();
                            if (indexByte == -1 || indexRead >= index.length) {
                                break;
                            }
                            index[indexRead++] = (byte) indexByte;
                        }
                        indexStream.close();
                        for (int i = 0; i < entryCount; i++) {
                            int nameLength = 0;
                            while (index[(i * 64) + nameLength] != 0) {
                                nameLength++;
                            }
                            // Entries with an empty name are skipped. A zero or negative offset or
                            // size aborts the whole pak.
                            if (nameLength > 0) {
                                String entryName = new String(index, i * 64, nameLength);
                                int entryOffset = readInt(index, (i * 64) + 56);
                                int entrySize = readInt(index, (i * 64) + 60);
                                if (entrySize <= 0 || entryOffset <= 0) {
                                    throw new NullPointerException("bad pak info");
                                }
                                PakEntry newEntry = new PakEntry();
                                newEntry.pakFile = pakPath;
                                newEntry.entryName = entryName;
                                newEntry.offset = entryOffset;
                                newEntry.length = entrySize;
                                pakEntries.addElement(newEntry);
                            }
                        }
                        return;
                    }
                    throw new NullPointerException("no ident");
                }
            }
        } catch (Exception e) {
            // A pak that fails registers none of its entries, and the caller sees the failure.
            pakEntries.setSize(registered);
            throw e;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    // Little-endian 32-bit integer.
    private static int readInt(byte[] buf, int off) {
        // Example: bytes 01 02 00 00 give 0x0201 = 513.
        return ((((buf[off + 3] & 255) << 24) | ((buf[off + 2] & 255) << 16) | ((buf[off + 1] & 255) << 8)) | ((buf[off + 0] & 255) << 0));
    }

    /**
     * Allocates the entry's length and skips to its offset. It reads until the buffer is full or
     * the pak ends, so a short pak leaves the tail zero. It returns null when no entry matches or
     * anything throws.
     */
    private static byte[] readPakBytes(String path) {
        String name = path;
        String[] parts = TextUtil.split('/', name);
        if (parts != null && parts.length > 0) {
            name = parts[parts.length - 1];
        }
        PakEntry hit = null;
        for (int i = 0; i < pakEntries.size(); i++) {
            PakEntry entry = (PakEntry) pakEntries.elementAt(i);
            if (entry.entryName.compareTo(name) == 0) {
                hit = entry;
                break;
            }
        }
        if (hit == null) {
            return null;
        }
        try {
            Object obj = new ResourceLoader();
            InputStream in = obj.getClass().getResourceAsStream(hit.pakFile);
            byte[] buf = new byte[hit.length];
            in.skip(hit.offset);
            int offset = 0;
            while (true) {
                int b = in.read();
                if (b == -1 || offset >= buf.length) {
                    break;
                }
                buf[offset++] = (byte) b;
            }
            in.close();
            return buf;
        } catch (Exception e) {
            return null;
        }
    }
}
