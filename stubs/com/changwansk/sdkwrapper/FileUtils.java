/*
 * Stand-in for the outside SDK wrapper's file log, not the real class: each entry is appended as a
 * line to log.txt in the app's files folder.
 */
package com.changwansk.sdkwrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    public static void addLog(String line) {
        File file = new File(WrapperApplicationManager.getInstance().getApplication().getFilesDir(), "log.txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
