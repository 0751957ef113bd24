/*
 * Single-method callback that receives a File through onFileReady.
 */
package app.dispatch3;

import java.io.File;

public interface FileReadyCallback {
  void onFileReady(File file);
}
