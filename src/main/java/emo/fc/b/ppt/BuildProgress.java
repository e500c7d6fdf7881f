/*
 * Declares callbacks for staged progress, counting, completion checks and disposal.
 */
package emo.fc.b.ppt;

public interface BuildProgress {
    void buildFilePart(int stage);

    int getBuildCount();

    boolean isBuildAll();

    void buildDispos();
}
