package filewalk;

import java.io.File;

/**
 * Visits a file tree: enterDirectory before a directory's children, visitFile for each file,
 * exitDirectory after the children.
 */
public interface FileVisitor {
    void enterDirectory(File directory);

    void visitFile(File file);

    void exitDirectory(File directory);
}
