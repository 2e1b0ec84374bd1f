package com.mivorio.dev5592.app274057;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

final class FileProviderWrapper {
    private FileProviderWrapper() {
    }

    static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
