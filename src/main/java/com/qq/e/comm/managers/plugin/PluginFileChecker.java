/*
 * Checks a plugin file against an info file whose text is a version and a signature joined by
 * "#####", and records both when the check passes. check() needs both files to exist, reads the
 * info file through readFile, splits it and passes the signature and plugin file to the shared
 * signature checker. Only a passing verify sets pluginName and version. content is set before
 * verification, so getContent() returns the raw info text even after a failed check, and null if
 * check() never got that far.
 */
package com.qq.e.comm.managers.plugin;

import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PluginFileChecker {
    public final File pluginFile; // 需要校验的 Plugin 文件
    public final File infoFile; // Plugin 信息文件
    public String pluginName;
    public int version;
    public String content;

    public PluginFileChecker(File pluginFile, File infoFile) {
        this.pluginFile = pluginFile;
        this.infoFile = infoFile;
    }

    /**
     * Returns null for a null or missing file; otherwise joins all lines with their line breaks
     * removed, so "12\n#####sig" reads as "12#####sig". A failure while closing the reader is only
     * logged.
     */
    public final String readFile(File file) throws IOException {
        if (file == null || !file.exists()) {
            return null;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    GDTLogger.d("Exception while close bufferreader");
                }

            }
        }
    }

    /**
     * @return true if both files exist and the plugin file passes the signature check
     */
    public boolean check() {
        int pluginVersion = 0;
        try {
            if (!infoFile.exists()) {
                return false;
            }
            if (!pluginFile.exists()) {
                return false;
            }
            content = readFile(infoFile);
            if (TextUtils.isEmpty(content)) { // check fail
                return false;
            }
            // info file format: <version>#####<sign>
            String[] aryPlugInfo = content.split("#####");
            // Exactly one separator must be present, so "3#####a#####b" fails, and "3#####" fails
            // too because split drops the trailing empty part.
            if (aryPlugInfo.length != 2) { // check fail
                return false;
            }
            String sign = aryPlugInfo[1];
            try {
                // A non-numeric version leaves pluginVersion at 0, and the check can still pass
                // with version 0.
                pluginVersion = Integer.parseInt(aryPlugInfo[0]);
            } catch (Throwable thr) {
                // ignore
            }

            if (PluginUtil.SignatureChecker.INSTANCE.verify(sign, pluginFile)) {
                pluginName = sign;
                version = pluginVersion;
                return true;
            }
        } catch (Throwable e) {
            GDTLogger.d("Exception while checking plugin");
        }
        return false;
    }

    public String getContent() {
        return content;
    }
}
