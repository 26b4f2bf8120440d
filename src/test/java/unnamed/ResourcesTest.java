package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * XML menu entries and pak archives, read as their callers would.
 */
public class ResourcesTest {

    @BeforeClass
    public static void device() throws Exception {
        Emulator.start();
        Emulator.end();
    }

    @Test
    public void anXmlEntryGivesItsNameUrlImagesAndColoursAndFillsTemplates() {
        XmlNode root = new XmlParser().parse("<?xml version=\"1.0\"?><!-- offer -->"
                + "<entry name=\"Cards\" url=\"http://localhost/cards\">"
                + "<img src=\"/cup.png\" bgcolor=\"#102030\"/><img src=\"/lose.png\"/></entry>");
        MenuEntry entry = MenuEntry.fromNode(root.childrenNamed("entry")[0]);
        assertEquals("Cards", entry.name);
        assertEquals("http://localhost/cards", entry.url);
        assertEquals(64, entry.images[0].getWidth());
        assertEquals(64, entry.images[1].getWidth());
        assertNull(entry.images[2]);
        assertEquals(0x102030, entry.bgColors[0].argb);
        assertNull(entry.bgColors[1]);
        assertEquals("Cards at http://localhost/cards", entry.expandTemplate("@@OPERATOR@@ at @@URL@@"));
        entry.images[2] = entry.images[0];
        assertEquals("@@OPERATOR@@ at http://localhost/cards", entry.expandTemplate("@@OPERATOR@@ at @@URL@@"));
    }

    private static void intLE(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static void indexEntry(ByteArrayOutputStream out, String name, int offset, int length) {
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
        intLE(pak, 0x4B434150);
        intLE(pak, 12 + note.length + picture.length);
        intLE(pak, 2 * 64);
        pak.write(note);
        pak.write(picture);
        indexEntry(pak, "pak-note.txt", 12, note.length);
        indexEntry(pak, "pak-picture.png", 12 + note.length, picture.length);
        File file = new File(ResourcesTest.class.getResource("/").toURI().getPath(), "test.pak");
        FileOutputStream out = new FileOutputStream(file);
        out.write(pak.toByteArray());
        out.close();

        ResourceLoader.loadPak("/test.pak");
        assertEquals("dealt from the pak", ResourceLoader.loadString("/any/folder/pak-note.txt"));
        assertEquals(note.length, ResourceLoader.loadBytes("pak-note.txt").length);
        assertEquals(56, ResourceLoader.loadImage("/pak-picture.png").getHeight());
    }
}
