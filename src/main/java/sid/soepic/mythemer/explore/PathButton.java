/*
 * Single-method callback that receives a path string.
 */
package sid.soepic.mythemer.explore;

public interface PathButton {
    void onPathButtonClick(String url);
}
