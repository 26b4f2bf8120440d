package unnamed;

/**
 * One file inside a pak archive, registered by ResourceLoader.loadPak.
 */
public final class PakEntry {
    public String pakFile;
    public String entryName;
    public int offset;
    public int length;
}
