/*
 * Starts and ends the emulator once, so that MIDP classes such as Image work, then tests three
 * readers. The first is the XML parser feeding MenuEntry. The second is ResourceLoader under a
 * class loader whose streams report no available bytes. The third is ResourceLoader's pak support,
 * run against archives the test builds byte by byte in the test classpath.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * XML menu entries and pak archives, read as their callers would.
 */
public class ResourcesTest {

    /**
     * Starting the MIDlet sets up the emulated device that Image needs; ending it at once leaves
     * no screen running during the tests.
     */
    @BeforeClass
    public static void device() throws Exception {
        Emulator.start();
        Emulator.end();
    }

    @Test
    public void anXmlEntryGivesItsNameUrlImagesAndColoursAndFillsTemplates() {
        // The parser must skip the prolog and the comment, and the URL's raw ampersand must come
        // through unchanged.
        XmlNode root = new XmlParser().parse("<?xml version=\"1.0\"?><!-- offer -->"
                + "<entry name=\"Cards\" url=\"http://localhost/cards?deal=1&seat=2\">"
                + "<img src=\"/cup.png\" bgcolor=\"#102030\"/><img src=\"/lose.png\"/></entry>");
        MenuEntry entry = MenuEntry.fromNode(root.childrenNamed("entry")[0]);
        assertEquals("Cards", entry.name);
        assertEquals("http://localhost/cards?deal=1&seat=2", entry.url);
        // Both images load from their src paths at 64 pixels wide; the third slot exists but stays
        // null.
        assertEquals(64, entry.images[0].getWidth());
        assertEquals(64, entry.images[1].getWidth());
        assertNull(entry.images[2]);
        // "#102030" becomes argb 0x102030. The second image has no bgcolor, so its slot is null.
        assertEquals(0x102030, entry.bgColors[0].argb);
        assertNull(entry.bgColors[1]);
        // @@OPERATOR@@ takes the entry's name and @@URL@@ its url.
        assertEquals("Cards at http://localhost/cards?deal=1&seat=2", entry.expandTemplate("@@OPERATOR@@ at @@URL@@"));
        entry.images[2] = entry.images[0];
        // Once the third image slot is filled, the operator marker stays in place while the url is
        // still filled in.
        assertEquals("@@OPERATOR@@ at http://localhost/cards?deal=1&seat=2", entry.expandTemplate("@@OPERATOR@@ at @@URL@@"));
    }

    @Test
    public void aPlainResourceIsReadWholeWhenItsStreamReportsNoBytesAvailable() throws Exception {
        // The parent is the parent of ResourceLoader's own loader, so ResourceLoader and the Image
        // classes load afresh from their code sources, and the copy's resource reads go through
        // the override below.
        ClassLoader phone = new URLClassLoader(new URL[]{ResourceLoader.class.getProtectionDomain().getCodeSource().getLocation(),
                Image.class.getProtectionDomain().getCodeSource().getLocation()},
                ResourceLoader.class.getClassLoader().getParent()) {
            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(super.getResourceAsStream(name)) {
                    // Reports no bytes available, so loadString must read to the end rather than
                    // size its read from available().
                    public int available() {
                        return 0;
                    }
                };
            }
        };
        // Reflection is needed because this copy of ResourceLoader is a different class from the
        // one the test compiles against.
        Object text = phone.loadClass("unnamed.ResourceLoader").getMethod("loadString", String.class).invoke(null, "/strings.xml");
        assertEquals(ResourceLoader.loadString("/strings.xml"), text);
    }

    private static void intLE(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian: write keeps only the low 8 bits, so 0x01020304 goes out as 04 03 02
            // 01.
            out.write(value >> (8 * i));
        }
    }

    private static void indexEntry(ByteArrayOutputStream out, String name, int offset, int length) {
        // Each index record is 64 bytes: a zero-padded 56-byte name, then the entry's offset and
        // length.
        byte[] record = new byte[56];
        System.arraycopy(name.getBytes(), 0, record, 0, name.length());
        out.write(record, 0, 56);
        intLE(out, offset);
        intLE(out, length);
    }

    @Test
    public void aPakArchiveServesItsEntries() throws Exception {
        byte[] note = "dealt from the pak".getBytes();
        byte[] picture = ResourceLoader.loadBytes("/mh2.png");
        ByteArrayOutputStream pak = new ByteArrayOutputStream();
        // The header holds a fixed magic value, the offset where the index starts (12 header bytes
        // plus all data), and the index size of two 64-byte records.
        intLE(pak, 0x4B434150);
        intLE(pak, 12 + note.length + picture.length);
        intLE(pak, 2 * 64);
        pak.write(note);
        pak.write(picture);
        // Data starts right after the 12-byte header, and the 18-byte note puts the picture at
        // offset 30.
        indexEntry(pak, "pak-note.txt", 12, note.length);
        indexEntry(pak, "pak-picture.png", 12 + note.length, picture.length);
        // Written into the root of the test classpath, so "/test.pak" resolves as a resource.
        File file = new File(ResourcesTest.class.getResource("/").toURI().getPath(), "test.pak");
        FileOutputStream out = new FileOutputStream(file);
        out.write(pak.toByteArray());
        out.close();

        ResourceLoader.loadPak("/test.pak");
        // Lookups match the entry's file name whatever folder is given, and also without a leading
        // slash.
        assertEquals("dealt from the pak", ResourceLoader.loadString("/any/folder/pak-note.txt"));
        assertEquals(note.length, ResourceLoader.loadBytes("pak-note.txt").length);
        // The picture is decoded from the bytes stored in the pak.
        assertEquals(56, ResourceLoader.loadImage("/pak-picture.png").getHeight());

        // A pak with a bad entry registers none of its entries and its caller sees the failure.
        pak.reset();
        intLE(pak, 0x4B434150);
        intLE(pak, 12 + note.length);
        intLE(pak, 2 * 64);
        pak.write(note);
        indexEntry(pak, "bad-note.txt", 12, note.length);
        // The zero-length second record is the only difference from a well-formed pak.
        indexEntry(pak, "bad-empty.txt", 12, 0);
        out = new FileOutputStream(new File(file.getParentFile(), "bad.pak"));
        out.write(pak.toByteArray());
        out.close();
        try {
            ResourceLoader.loadPak("/bad.pak");
            fail();
        } catch (NullPointerException e) {
            // The failure arrives as a NullPointerException carrying this message.
            assertEquals("bad pak info", e.getMessage());
        }
        assertNull(ResourceLoader.loadBytes("bad-note.txt"));
    }
}
