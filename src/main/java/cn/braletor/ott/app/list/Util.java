/*
 * Static helpers for a TV list screen. One group turns grid column counts into pixel sizes and
 * picks the placeholder drawable whose design size matches a cell. The other group reports RAM,
 * external storage and system-partition capacity in whole megabytes. getValue feeds the size
 * matching in getPlaceHolderImage(int, int) through the double overloads, and getPlaceHolder runs
 * the same matching on a view's current size. No state is shared; each method queries the system
 * afresh and logs what it finds.
 */
package cn.braletor.ott.app.list;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.utils.Lg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Util {
    private static final String TAG = "Util";


    /**
     * Both arguments are grid units as taken by getValue, not pixels, so a 30 by 20 cell is
     * converted to two pixel sizes before matching.
     */
    public static int getPlaceHolderImage(double width, double height) {
        return getPlaceHolderImage(getValue(width), getValue(height));
    }

    /**
     * Same as the overload above, except that 70 design pixels are taken off the converted height
     * before matching.
     */
    public static int getPlaceHolderImage2(double width, double height) {
        return getPlaceHolderImage(
                getValue(width),
                getValue(height) - DisplayUtils.getPxOnHDpi(70));
    }

    public static int getValue(double value) {
        // Divides the scaled 1704 px row into 120 units, multiplies by the unit count, then takes
        // off a 24 px gap. If getPxOnHDpi(n) returned n, 30 units gives 14.2 * 30 - 24 = 402, 20
        // gives 260, 40 gives 544 and 60 gives 828, all of them widths in the table below. The
        // cast truncates toward zero.
        double itemWidth = DisplayUtils.getPxOnHDpi(1704) / 120.0 * value -   DisplayUtils.getPxOnHDpi(24);
        return (int) itemWidth;
    }

    /**
     * Tests the design sizes in a fixed order and returns the first one whose scaled width and
     * height are both less than 10 px away from the input, so first match wins. Input matching no
     * size keeps the default bg_image_454_256.
     */
    public static int getPlaceHolderImage(int witdh, int height) {
        int defPlace = R.drawable.bg_image_454_256;
        if (Math.abs(DisplayUtils.getPxOnHDpi(828) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(466) - height) < 10) {
            defPlace = R.drawable.bg_image_828_466;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(828) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(363) - height) < 10) {
            defPlace = R.drawable.bg_image_828_363;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(544) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(363) - height) < 10) {
            defPlace = R.drawable.bg_image_544_363;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(544) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(306) - height) < 10) {
            defPlace = R.drawable.bg_image_544_333;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(454) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(256) - height) < 10) {
            defPlace = R.drawable.bg_image_454_256;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(402) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(221) - height) < 10) {
            defPlace = R.drawable.bg_image_402_221;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(402) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(138) - height) < 10) {
            defPlace = R.drawable.bg_image_402_138;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(402) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(90) - height) < 10) {
            defPlace = R.drawable.bg_image_402_90;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(402) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(536) - height) < 10) {
            defPlace = R.drawable.bg_image_402_536;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(260) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(346) - height) < 10) {
            defPlace = R.drawable.bg_image_260_346;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(260) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(190) - height) < 10) {
            defPlace = R.drawable.bg_image_260_190;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(260) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(173) - height) < 10) {
            defPlace = R.drawable.bg_image_260_173;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(260) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(146) - height) < 10) {
            defPlace = R.drawable.bg_image_260_146;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(286) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(161) - height) < 10) {
            defPlace = R.drawable.bg_image_286_161;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(350) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(466) - height) < 10) {
            defPlace = R.drawable.bg_image_350_446;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(932) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(468) - height) < 10) {
            defPlace = R.drawable.bg_image_932_468;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(544) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(346) - height) < 10) {
            defPlace = R.drawable.bg_image_544_346;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(828) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(221) - height) < 10) {
            defPlace = R.drawable.bg_image_828_221;
        } else if (Math.abs(DisplayUtils.getPxOnHDpi(1680) - witdh) < 10 && Math.abs(DisplayUtils.getPxOnHDpi(173) - height) < 10) {
            defPlace = R.drawable.bg_image_1680_173;
        }

        return defPlace;
    }

    /**
     * 得到可用内存,单位:MB
     */
    public static long getAvailMemory(Context context) {
        // availMem is in bytes. Two integer divisions by 1024 give whole MB and drop the
        // remainder, so 1,610,612,735 bytes returns 1535.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        System.out.println("可用内存---->>>" + info.availMem / 1024 / 1024 + "MB");

        return info.availMem / 1024 / 1024;
    }

    /**
     * Returns the total RAM in MB;
     */
    public static long getTotalMemory(Context context) {
        long size = 0;
        String memInfoPath = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(memInfoPath);
            BufferedReader br = new BufferedReader(fr, 8192);
            // Only the first line is read. In /proc/meminfo that is the total-memory line, whose
            // second whitespace-separated field is a count in kB.
            String line = br.readLine();
            String[] fields = line.split("\\s+");
            for (String num : fields) {
                Lg.i(line, num + "\t");
            }
            // Multiplying by 1024L moves to long bytes before the two divisions, so 2,048,000 kB
            // becomes 2,097,152,000 bytes and then 2000 MB.
            size = Integer.valueOf(fields[1]) * 1024L;
            br.close();
        } catch (IOException e) {
        }
        // If the file can't be read, the empty catch leaves size at 0, so 0 MB is printed and
        // returned.
        System.out.println("总运存---->>>" + size / 1024 / 1024 + "MB");
        return size / 1024 / 1024;
    }


    /**
     * 得到SDCard总大小,单位:MB
     */
    public static long getSDCardSize() {
        long size = 0;
        // Any state other than mounted skips the query, and the method returns 0.
        String state = Environment.getExternalStorageState();
        // 判断sdcard上的空间
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File path = Environment.getExternalStorageDirectory();
            // Block size times block count is computed in long, giving bytes that are then divided
            // down to whole MB. getAvailableSDCardSize follows the same path with the
            // available-block count.
            StatFs statfs = new StatFs(path.getPath());
            // 获取SDCard上每个block的SIZE
            long blockSize = statfs.getBlockSize();
            // 获取Block总数
            long totalBlocks = statfs.getBlockCount();
            // 计算SDCard总容量大小MB
            size = totalBlocks * blockSize / 1024 / 1024;
            Lg.d("getSDCardSize",
                    "---->>>block大小:" + blockSize +
                            ",block数目:" + totalBlocks +
                            ",总大小:" + size + "MB");
        }
        return size;
    }


    /**
     * 获取SDCard可用空间,单位:MB
     */
    public static long getAvailableSDCardSize() {
        long size = 0;
        String state = Environment.getExternalStorageState();
        // As in getSDCardSize, storage that is not mounted yields 0. Only blocks available to apps
        // are counted, which can be fewer than all free blocks.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(path.getPath());
            // 获取SDCard上每个block的SIZE
            long blockSize = statfs.getBlockSize();
            //获取可供程序使用的Block数量
            long blocks = statfs.getAvailableBlocks();
            // 计算剩余空间大小MB
            size = blocks * blockSize / 1024 / 1024;
            Lg.d("getSDCardSize", "---->>>可用的block数目：:" + blocks + ",剩余空间:" + size + "MB");
        }
        return size;
    }


    /**
     * 获取ROM总的容量大小,单位MB
     *
     * @return 以M为单位的容量
     */
    public static long getRomTotalSize() {
        long size = 0;
        // Measures the partition that holds the system root directory, not external storage, so no
        // mount check is made.
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        // 获取ROM上每个block的SIZE
        long blockSize = stat.getBlockSize();
        // 获取Block总数
        long totalBlocks = stat.getBlockCount();
        // 计算ROM总容量大小MB
        size = blockSize * totalBlocks / 1024 / 1024;
        Lg.d("getRomTotalSize", "---->>>block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + size + "MB");
        return size;
    }

    /**
     * 获取ROM可用的容量大小,单位MB
     *
     * @return 以M为单位的容量
     */
    public static long getRomavAilableSize() {
        long size = 0;
        File path = Environment.getRootDirectory();
        // Same steps as getRomTotalSize but with the available-block count; the log tag reuses
        // that method's name.
        StatFs stat = new StatFs(path.getPath());
        // 获取ROM上每个block的SIZE
        long blockSize = stat.getBlockSize();
        // 获取可供程序使用的Block数量
        long availableBlocks = stat.getAvailableBlocks();
        // 计算ROM可用容量大小MB
        size = blockSize * availableBlocks / 1024 / 1024;
        Lg.d("getRomTotalSize", "---->>>可用的block数目：:" + availableBlocks + ",可用大小:" + size + "MB");
        return size;
    }

    public static int getPlaceHolder(View view) {
        if(view == null){
            // A null view gets a fixed drawable id with no size matching.
            return 2130837716;
        }else{
            // Uses the view's current pixel size. A view not yet laid out reports 0 by 0 and falls
            // to the default unless some scaled design size lies within 10 px of zero.
            return getPlaceHolderImage(
                    view.getWidth() , view.getHeight());
        }
    }
}
