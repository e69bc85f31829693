/*
 * A FileProvider subclass with no changes of its own.
 */
package com.calvidex.waterreminder.common

import androidx.core.content.FileProvider

class BPFileProvider : FileProvider() {
}
