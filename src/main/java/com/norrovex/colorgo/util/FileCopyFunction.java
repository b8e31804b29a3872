/*
 * Rx mapping step that copies sourcePath to targetPath as a side effect and passes its input
 * through unchanged.
 */
package com.norrovex.colorgo.util;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

public final class FileCopyFunction implements Function {

    /**
     * Arguments come target first, source second.
     */
    public FileCopyFunction(String targetPath, String sourcePath) {
        this.targetPath = targetPath;
        this.sourcePath = sourcePath;
    }

    @Override
    public final Object apply(Object filePath) throws Exception {
        // A failed copy becomes an IOException, which Rx delivers to onError.
        if (!FileUtil.copyFile(new File(this.sourcePath), new File(this.targetPath))) {
            throw new IOException("Copy failed: " + this.targetPath);
        }
        return filePath;
    }

    public final String targetPath;
    public final String sourcePath;
}
