package com.norrovex.colorgo.util;

import d.a.b0.n;

public final class FileCopyFunction implements n {

    public FileCopyFunction(String targetPath, String sourcePath) {
        this.targetPath = targetPath;
        this.sourcePath = sourcePath;
    }

    @Override
    public final Object apply(Object filePath) throws Exception {
        FileUtil.access$2700(this.targetPath, this.sourcePath, filePath);
        return filePath;
    }

    public final String targetPath;
    public final String sourcePath;
}
