// Stand-in for the com.utility library (not served by any registry): written from this app's calls.
package com.utility.files;

/**
 * Outcome of a {@link FileUtils} file operation.
 */
public class FileUtilsResult {
    private final boolean success;

    public FileUtilsResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
