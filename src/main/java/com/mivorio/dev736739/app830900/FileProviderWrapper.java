package com.mivorio.dev736739.app830900;

import android.support.v4.content.FileProvider;

/**
 * Application subclass of {@link FileProvider}.
 */
public class FileProviderWrapper extends FileProvider {
}
