/*
 * Writes leveled messages to Android logcat and, when file logging is on, appends them to text
 * files under vhome/log on external storage. debug, warn and error check the static level, then
 * pass records to appendRecord, which formats them into a buffer and hands it to writeToFile.
 * writeToFile appends to currentFile, creates a file when none exists and starts a new one at the
 * size limit; each creation runs deleteOldFiles. initStorage prepares the directory at
 * construction or when setFileLogEnabled turns file logging on.
 */
package com.sn.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logger {
    private static Logger instance;
    private static String TAG = tagOf(Logger.class);

    /**调试级别*/
    private static int level = 0;
    /**
     * Only setFileLogEnabled changes this, and a switch from false to true runs initStorage.
     */
    private static boolean fileLogEnabled = false;

    /**日志文件最大容量（默认：50k）*/
    private int maxFileSize = 1024 * 50;

    /**当前的日志文件*/
    private File currentFile;

    /**滚动日志文件的日期*/
    private Date lastRollDate;

    /**缓冲区*/
    private StringBuilder buffer;

    /**输出到文件的缓冲区阀值（字符数）*/
    private int flushThreshold = 10;

    /**日志目录*/
    private File logDir;

    /**日志保留时间*/
    private int retainDays = 5;

    private boolean storageAvailable = false;

    private Logger() {
        if(fileLogEnabled) {
            initStorage();
        }
    }

    public static Logger getInstance() {
        if(instance == null)
            instance = new Logger();
        return instance;
    }

    /**
     * Class.getCanonicalName returns null for anonymous and local classes, and appendRecord skips
     * records whose tag is null.
     */
    public static String tagOf(Class<?> c) {
        return c.getCanonicalName();
    }

    private static String formatFileStamp(Date time){
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmm");
        return sdf.format(time);
    }

    /**
     * Each record is one line: timestamp, a space, a semicolon, tag, lvl and message, ended by
     * CRLF. The 19-character timestamp alone exceeds the flushThreshold of 10, so every record is
     * written at once. The buffer is emptied after each write, even one that failed.
     */
    private synchronized void appendRecord(String tag,String lvl,
                                           String message) {

        if (tag == null || message == null)
            return;
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(now);

        if (buffer == null)
            buffer = new StringBuilder();
        StringBuilder logBuffer = buffer;
        try {
            logBuffer.append(date).append(" ").append("; ").append(tag).append("; ").append(
                    lvl.toString()).append(": ").append(message).append(
                    "\r\n");
            if (logBuffer.length() > this.flushThreshold) {
                writeToFile(logBuffer);
                logBuffer.delete(0, logBuffer.length());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Opens the file in rw mode and seeks to its length so text is appended, encoded with the
     * platform default charset. When the file reaches maxFileSize, 51200 bytes, a new file is
     * created for the next write. The record that crossed the limit stays in the old file.
     */
    private void writeToFile(StringBuilder msg) {

        if (currentFile == null || !currentFile.exists()) {
            createLogFile();
        }

        // When storage is not mounted, logDir is null and createLogFile fails inside its own try.
        // currentFile then stays null and the record is dropped here.
        if (currentFile == null) {
            return;
        }

        // 写文件
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(currentFile, "rw");
            long pos = raf.length();
            raf.seek(pos);
            raf.write(msg.toString().getBytes());
            long fileSize = currentFile.length();
            if (fileSize >= this.maxFileSize) {
                createLogFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, msg.toString().concat(" write log failure！"));
        }finally{
            if(raf != null){
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initStorage() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardPathFile = Environment.getExternalStorageDirectory();
            logDir = new File(sdCardPathFile, "vhome/log");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            findLastFile(logDir);
            storageAvailable = true;
        } else {
            storageAvailable = false;
        }

        buffer = new StringBuilder();
    }

    /**
     * Picks the most recently modified regular file in dir as currentFile, and an empty dir gets a
     * fresh file instead. Subdirectories are searched recursively, but the assignment after the
     * loop replaces what the recursion set with this level's result. That result is null when dir
     * holds only directories.
     */
    private void findLastFile(File dir) {
        try {
            if (dir.exists()) {
                File[] lst = dir.listFiles();
                if (lst.length == 0) {
                    createLogFile();
                } else {
                    File[] list = lst;

                    File lastFile = null;
                    for (File file : list) {
                        if (file.isDirectory()) {
                            findLastFile(file);
                        } else {
                            if (file.isFile()) {
                                if (lastFile == null) {
                                    lastFile = file;
                                } else {
                                    Date fd = new Date(file.lastModified());
                                    Date ld = new Date(lastFile.lastModified());
                                    if (fd.after(ld)) {
                                        lastFile = file;
                                    }
                                }
                            }
                        }
                    }

                    currentFile = lastFile;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getLastFile " + dir.getAbsolutePath() + " error."
                    + e.toString());
        }
    }

    /**
     * If a file with the same name exists, createNewFile returns false and currentFile still
     * points to it, so writing continues in that file.
     */
    private void createLogFile() {

        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        try {
            String fileName = "log_";
            String date = formatFileStamp(now);
            fileName = fileName.concat(date).concat(".txt");

            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            String fullPath = logDir.getAbsolutePath().concat("/")
                    .concat(fileName);
            File createFile = new File(fullPath);
            try {
                createFile.createNewFile();
                currentFile = createFile;
            } catch (Exception e) {
                Log.e(TAG, fullPath.concat("created failure！"));
            }

            // now is a fresh timestamp with millisecond precision, so it almost never equals
            // lastRollDate, and old files are purged on nearly every file creation.
            if (lastRollDate == null || !lastRollDate.equals(now)) {
                deleteOldFiles(logDir);
                lastRollDate = now;
            }
        } catch (Exception e) {
            Log.e(TAG, "create New File failure！");
            return;
        }

    }
    /**
     * 设置日志级别
     */
    public void setLevel(int lvl) {
        Logger.level = lvl;
    }

    /**
     * 按日志保留时间删除磁盘上的日志
     */
    public void deleteOldFiles(File dir) {
        // Deletes regular files in dir and its subdirectories that were last modified more than
        // retainDays before now; directories themselves are kept. With retainDays 5, a file
        // modified six days ago is removed and one modified four days ago stays.
        try {
            Date now = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            calendar.add(Calendar.DATE, -retainDays);
            Date keepDate = calendar.getTime();

            if (dir.exists()) {
                File[] list = dir.listFiles();

                for (File file : list) {
                    if (file.isDirectory()) {
                        deleteOldFiles(file);
                    } else {
                        if (file.isFile()) {
                            long lastModified = file.lastModified();
                            Date deleteDate = new Date(lastModified);
                            if (keepDate.after(deleteDate)) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteFile " + dir.getAbsolutePath() + " error."
                    + e.toString());
        }
    }

    /**
     * Level gates: debug needs level 4 or more, warn 2 or more, and error 1 or more. At the
     * default 0 nothing is logged, and at 3 only warn and error pass.
     */
    public void debug(String tag, String msg) {
        if (level >= 4) {
            Log.d(tag, msg);
            if(fileLogEnabled) {
                appendRecord(tag, "d", msg);
            }
        }
    }


    public void setFileLogEnabled(boolean enabled){
        if(fileLogEnabled != enabled){
            fileLogEnabled = enabled;
            if(fileLogEnabled){
                initStorage();
            }
        }
    }


    public void warn(String tag, String msg) {
        if (level >= 2) {
            Log.w(tag, msg);
            if(fileLogEnabled) {
                appendRecord(tag, "w", msg);
            }
        }
    }

    public void error(String tag, String msg) {
        if (level >= 1) {
            Log.e(tag, msg);
            if(fileLogEnabled) {
                appendRecord(tag, "e", msg);
            }
        }
    }

}
