/*
 * One breadcrumb entry: the directory path it points to and the short name shown for it, filled in
 * by Explorer.getPathArray.
 */
package sid.soepic.mythemer.explore;

public class PathData {
    public String PathDir;
    public String PathName;

    public String getPathDir() {
        return PathDir;
    }

    public void setPathDir(String directory) {
        PathDir = directory;
    }

    public String getPathName() {
        return PathName;
    }

    public void setPathName(String pathname) {
        PathName = pathname;
    }
}
