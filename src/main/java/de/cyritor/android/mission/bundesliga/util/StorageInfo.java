/*
 * Reports the free and total bytes of the data partition as block count times block size from
 * StatFs, and formats byte counts with a KB or MB unit.
 */
package de.cyritor.android.mission.bundesliga.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.NumberFormat;

public class StorageInfo {

    public static long getAvailableBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The product is taken in long. For example, 1,000,000 blocks × 4096 bytes =
        // 4,096,000,000, which does not fit in an int.
        return availableBlocks * blockSize;
    }

    public static long getTotalBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        return blockCount * blockSize;
    }

    public static String formatSize(long size) {
        String suffix = null;

        // Long.MIN_VALUE is treated as a marker and yields a message instead of a number.
        if (size == Long.MIN_VALUE)
            return "No External Memory Available";

        // Integer division truncates at each step. For example, 1536 becomes "1 KB", and 5,000,000
        // becomes 4882 KB and then "4 MB". MB is the largest unit, so larger sizes stay in MB with
        // locale grouping.
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        // Sizes below one kilobyte carry no unit
        return NumberFormat.getInstance().format(size) + (suffix != null ? " " + suffix : "");
    }
}
