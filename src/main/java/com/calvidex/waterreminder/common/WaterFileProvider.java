package com.calvidex.waterreminder.common;

import androidx.core.content.FileProvider;

/**
 * 应用的 FileProvider
 */
public final class WaterFileProvider extends FileProvider {
}
