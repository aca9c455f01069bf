/*
 * Holds application-wide settings and directory paths in mutable static fields. The static
 * initializer sets fixed defaults such as timeouts, ports, buffer size, paging and the server
 * addresses. initAppDirectories then derives every file and directory path from a per-platform
 * data directory, and copies some of those paths into AppUtil and AppInfo. Until it runs, dataDir
 * and appLibDir are empty and the derived path fields are null, so callers must read those paths
 * only after it has been called.
 */
package seldanex;

import java.io.File;
import java.util.Properties;

import seldanex.EventHandler;
import seldanex.AppInfo;

public class AppDirs {
    public static boolean portableMode = false;

    public static String blurImageCacheDir;
    public static String serverBaseUrl;
    public static String fileServiceUrl;
    public static String connDir;
    public static int errorListeners;
    public static int ralteFen;
    public static String knownHostsFile;
    public static String fileAttributeFile;
    public static String configFile;
    public static String tempDir;
    public static int initialized;
    public static int ONE_DAY_MILLIS;
    public static int TIMEOUT_MILLIS;
    public static String fileHost;
    public static int port;
    public static boolean useTls;
    public static int threadCount;
    public static int bufferSize;
    public static int NO_LIMIT;
    public static int maxItems;
    public static int pageSize;
    public static String editTempDir;
    public static String speedTestDir;
    public static String dataDir;
    public static String appLibDir;
    public static int pollCount;
    public static String updateDir;
    public static String monitorHost;
    public static int ftpPort;
    public static String syncDir;
    public static String deletionsFile;

    static {
        // 服务器地址
        serverBaseUrl = "https://www.appvendor.example/";
        // fileServiceUrl is built from serverBaseUrl, so it must be assigned afterwards; the base
        // ends in a slash, so plain concatenation gives a full path.
        fileServiceUrl = serverBaseUrl + "fs.service";

        // 错误监听器
        errorListeners = 1;
        // 编辑命令
        ralteFen = 0;
        initialized = 0;
        // 一天毫秒数
        ONE_DAY_MILLIS = 86400000;
        // 超时毫秒数-10秒
        TIMEOUT_MILLIS = 10000;
        // 文件服务器
        fileHost = "fw.mirrorhost.example";
        // 文件服务器端口
        port = 80;
        // 是否使用tls
        useTls = true;
        // 线程数
        threadCount = 4;
        // 缓冲区大小-100k
        bufferSize = 102400;
        // 不限制
        NO_LIMIT = -1;
        // 最大数
        maxItems = 5;
        // 分页大小
        pageSize = 10;
        // 测速临时目录
        speedTestDir = "temp/speedtest/";
        dataDir = "";
        appLibDir = "";
        pollCount = 1;
        monitorHost = "monitor.appvendor.example";
        // ftp端口
        ftpPort = 21;

    }

    /**
     * Picks appLibDir and dataDir by platform, then forms each path as dataDir plus a relative
     * name. It creates the blur-image cache and edit temp directories, and empties the speed-test
     * directory.
     */
    public static void initAppDirectories() {
        Properties props = System.getProperties();

        if (EventHandler.isLinux()) {
            appLibDir = "/usr/lib/FinalShell/lib/app/";
        } else {
            appLibDir = new File("").getAbsolutePath() + File.separator;
        }

        String homePath = props.getProperty("user.home");

        if (EventHandler.isLinux()) {
            dataDir = homePath + File.separator + ".finalshell" + File.separator;
        } else if (EventHandler.isMac()) {
            dataDir = homePath + File.separator + "Library" + File.separator + "FinalShell" + File.separator;
        } else {
            // On this fallback branch dataDir is the working directory, obtained by resolving an
            // empty-path File to its absolute form.
            dataDir = new File("").getAbsolutePath() + File.separator;
        }

        Console.print("basepath " + dataDir);
        // Overwrites the user.dir property with dataDir for later readers; the working-directory
        // lookups above have already run.
        props.setProperty("user.dir", dataDir);

        tempDir = dataDir + "temp";
        AppUtil.tempDir = tempDir;

        updateDir = dataDir + "update/";
        // Prepends dataDir to the value AppInfo.updateDir already holds, so a second call would
        // prefix it again.
        AppInfo.updateDir = dataDir + AppInfo.updateDir;
        AppInfo.baseDir = dataDir;

        connDir = dataDir + "conn";
        knownHostsFile = dataDir + "knownhosts.json";
        configFile = dataDir + "config.json";
        fileAttributeFile = dataDir + "fileattribute.json";
        blurImageCacheDir = dataDir + "blur_image_cache/";

        if (!new File(blurImageCacheDir).exists()) {
            new File(blurImageCacheDir).mkdirs();
        }

        syncDir = dataDir + "sync";
        // deletionsFile sits inside syncDir, giving dataDir + "sync" + separator +
        // "deletions.json".
        deletionsFile = syncDir + File.separator + "deletions.json";

        File editDir = new File(dataDir + "temp/edit");
        if (!editDir.exists()) {
            editDir.mkdirs();
        }
        // editTempDir keeps the absolute form of dataDir + "temp/edit".
        editTempDir = editDir.getAbsolutePath();

        if (!editDir.exists()) {
            editDir.mkdirs();
        }
        AppUtil.ensureDir(editTempDir);

        // speedTestDir is relative and is not prefixed with dataDir, unlike the other paths here.
        File speedTestTempDir = new File(speedTestDir);

        if (speedTestTempDir.exists()) {
            // Only direct children are deleted; the directory itself is kept.
            for (File file : speedTestTempDir.listFiles()) {
                file.delete();
            }
        }
    }

}
