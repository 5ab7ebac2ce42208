/*
 * Holds one listing entry for the explorer: its display name, its full path and whether it is a
 * directory, as filled in by Explorer.getDir.
 */
package sid.soepic.mythemer.explore;

public class FileData {
    public String namafile;
    public String dirfile;
    public boolean isdirectory;

    public String getNamafile() {
        return namafile;
    }

    public void setNamafile(String namafile) {
        this.namafile = namafile;
    }

    public String getDirfile() {
        return dirfile;
    }

    public void setDirfile(String dirfile) {
        this.dirfile = dirfile;
    }

    public boolean isIsdirectory() {
        return isdirectory;
    }

    public void setIsdirectory(boolean isdirectory) {
        this.isdirectory = isdirectory;
    }
}
