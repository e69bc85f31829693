/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): ads never fill. */
package com.bytedance.msdk.adapter;

public abstract class TTAbsAdLoaderAdapter {
}
