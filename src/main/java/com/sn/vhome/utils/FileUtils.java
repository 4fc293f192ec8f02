/*
 * Builds every storage path from a base that getRoot picks on each call, through folder and dir,
 * which make missing folders only when asked, and create, which also makes an empty file. Chat
 * media pass through chatFile, which keeps only the last segment of the given name; many public
 * methods are aliases of one another. The rest reads, writes, copies, moves and deletes files,
 * totals and formats sizes, checks free space and volumes, and hands files to other apps via
 * intents.
 */
package com.sn.vhome.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.sn.vhome.model.GeoPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件工具：应用的文件都在存储卡（无卡时为应用私有目录）的 vhome 目录下。
 * 目录参数 create 为 true 时建出缺少的目录。
 * 会话文件在 chat/&lt;会话&gt;/&lt;类别&gt;（image、thumb、voice、upload、location）下。
 */
public class FileUtils {

	/**
	 * Name of the folder under the storage base that holds everything here; changing it moves all
	 * paths built by this class.
	 */
	private static final String ROOT = "vhome";
	/** 表情对照表（assets），每行 "图片名,标签" */
	private static final String EMOTICON_ASSET = "emoticon.txt";

	// ---------------------------------------------------------------- 目录

	private static File getRoot(Context context) {
		// Chosen on every call, so the base switches between card and private storage as the card
		// is mounted or removed, and a path built earlier may then point elsewhere.
		File base = isSdcardAvailable(context) ? Environment.getExternalStorageDirectory() : context.getFilesDir();
		return new File(base, ROOT);
	}

	private static File dir(File parent, String name, boolean create) {
		// A null or empty name yields the parent itself, which the root-level helpers rely on.
		File dir = name == null || name.length() == 0 ? parent : new File(parent, name);
		if (create && !dir.exists()) {
			// The mkdirs result is not checked, so the returned File is the same whether or not
			// the folders could be made.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * name may hold slashes, e.g. 'chat/u1/image', and mkdirs then makes every level.
	 */
	private static File folder(Context context, String name, boolean create) {
		return dir(getRoot(context), name, create);
	}

	public static File getDir(Context context, String name, boolean create) throws IOException {
		return folder(context, name, create);
	}

	public static File getSubDir(Context context, String name, String sub, boolean create) throws IOException {
		// With create false no level is made; an empty or null sub returns the name folder.
		return dir(folder(context, name, create), sub, create);
	}

	public static File getDirectory(Context context, String name, boolean create) {
		return folder(context, name, create);
	}

	public static File getDirectory(Context context, String name, String sub, boolean create) {
		return dir(folder(context, name, create), sub, create);
	}

	/**
	 * mustExist 为 true 且目录不存在时抛出 IOException
	 */
	public static File getDirectory(Context context, String name, boolean create, boolean mustExist) throws IOException {
		File dir = folder(context, name, create);
		// isDirectory is false also when a plain file holds that name, so that case throws as
		// well.
		if (mustExist && !dir.isDirectory()) {
			throw new IOException("no directory " + dir.getPath());
		}
		return dir;
	}

	public static File getStorageDir(Context context, String name, boolean create) {
		return folder(context, name, create);
	}

	public static File getStorageFolder(Context context, String name, String sub, boolean create) throws IOException {
		return dir(folder(context, name, create), sub, create);
	}

	/**
	 * 设备目录：&lt;设备&gt;[/&lt;子设备&gt;[/&lt;类别&gt;]]
	 */
	public static File getDeviceDir(Context context, String did, String subDid, String type, boolean create) throws IOException {
		// A null or empty subDid or type skips that level, e.g. did 'd1', no subDid and type 'img'
		// give vhome/d1/img; create applies to each level.
		return dir(dir(folder(context, did, create), subDid, create), type, create);
	}

	/**
	 * 设备多媒体文件：&lt;设备&gt;/&lt;子设备&gt;/&lt;类别&gt;/&lt;文件名&gt;，文件名为 null 时为该目录
	 */
	public static File getMediaFile(Context context, String did, String subDid, String type, String name, boolean create) throws IOException {
		File dir = getDeviceDir(context, did, subDid, type, create);
		return name == null ? dir : new File(dir, name);
	}

	public static File getMediaFile(Context context, String did, String subDid, String type, String name) throws IOException {
		return getMediaFile(context, did, subDid, type, name, false);
	}

	public static File getMediaFile(Context context, String did, String subDid, String type, boolean create) throws IOException {
		return getMediaFile(context, did, subDid, type, null, create);
	}

	public static File getSnapFile(Context context, String did, String subDid, String type, String name, boolean create) throws IOException {
		return getMediaFile(context, did, subDid, type, name, create);
	}

	public static File resolveMediaFile(Context context, String did, String subDid, String type, String name, boolean create) throws IOException {
		return getMediaFile(context, did, subDid, type, name, create);
	}

	/**
	 * 房间背景等设备本地图片
	 */
	public static File getDeviceFile(Context context, String did, boolean create) throws IOException {
		// did goes into the name as is; a null did gives 'null.jpg' by string concatenation.
		return new File(folder(context, "Room", create), did + ".jpg");
	}

	// ---------------------------------------------------------------- 文件

	public static File getFile(Context context, String dir, String name, boolean create) throws IOException {
		return new File(folder(context, dir, create), name);
	}

	public static File getFile(Context context, String name, boolean create) throws IOException {
		// dir with a null name returns the root, so the file sits directly in it.
		return new File(dir(getRoot(context), null, create), name);
	}

	public static File getCacheFile(Context context, String dir, String name, boolean create) {
		return new File(folder(context, dir, create), name);
	}

	public static File getCacheFile(Context context, String dir, String name) throws IOException {
		return getCacheFile(context, dir, name, true);
	}

	/**
	 * 设备封面路径（Cover/&lt;设备大写&gt;.jpg）
	 */
	public static String getCacheFilePath(Context context, String did) {
		// Only the path is built, the folder is not created; did must be non-null, and uppercasing
		// follows the default locale, so some letters can map differently between locales.
		return getCacheFile(context, "Cover", did.toUpperCase(Locale.getDefault()) + ".jpg", false).getPath();
	}

	public static File getExternalFile(Context context, String dir, String name, boolean create) throws IOException {
		return getFile(context, dir, name, create);
	}

	public static File getDownloadFile(Context context, String name) {
		return new File(folder(context, "download", true), name);
	}

	/**
	 * dir 为绝对路径时直接使用，否则在根目录下
	 */
	public static File getDownloadFile(Context context, String dir, String name, boolean create) throws IOException {
		// An absolute dir ignores the storage root; a relative one such as 'a/b' resolves under
		// it. create applies to either.
		File parent = new File(dir).isAbsolute() ? dir(new File(dir), null, create) : folder(context, dir, create);
		return new File(parent, name);
	}

	public static File getApkFile(Context context, String name) {
		return getDownloadFile(context, name);
	}

	public static File getFileFor(Context context, String name) {
		return getDownloadFile(context, name);
	}

	/**
	 * 数据库备份文件
	 */
	public static File getLocalFile(Context context, String name) throws IOException {
		return new File(folder(context, "db", true), name);
	}

	/**
	 * 复制到手机相册的目标文件（vhome/Photos）
	 */
	public static File getCopyTarget(Context context, String name) throws IOException {
		return new File(folder(context, "Photos", true), name);
	}

	public static String getPicPath(Context context, String id) {
		// Unlike getCacheFilePath, the id keeps its case and the Cover folder is created.
		return new File(folder(context, "Cover", true), id + ".jpg").getPath();
	}

	public static File createRootFile(Context context, String name, boolean create) throws IOException {
		// With create false the root is not made here, yet create(File) still makes the parent
		// folder and the file.
		return create(new File(dir(getRoot(context), null, create), name));
	}

	public static File createFileIn(Context context, String dir, String name) throws IOException {
		return create(new File(folder(context, dir, true), name));
	}

	public static File createFile(Context context, String dir, String name) throws IOException {
		return create(new File(folder(context, dir, true), name));
	}

	public static File createCacheFile(Context context, String dir, String name) throws IOException {
		return create(new File(folder(context, dir, true), name));
	}

	public static File createFile(Context context, String name) throws IOException {
		// The file lands in the download folder, which getDownloadFile always creates.
		return create(getDownloadFile(context, name));
	}

	/**
	 * Makes missing parents, then an empty file if none exists; an existing file keeps its
	 * contents. createNewFile can still throw IOException, which propagates to the caller.
	 */
	private static File create(File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	// ---------------------------------------------------------------- 会话文件

	private static File chatFile(Context context, String kind, String owner, String name) {
		// Keeps only the last segment of name, so 'a/b/c.jpg' and 'x/c.jpg' share
		// chat/owner/kind/c.jpg; the folder is always created, and a null name makes the File
		// constructor throw NullPointerException.
		return new File(folder(context, "chat/" + owner + "/" + kind, true), getFileName(name));
	}

	public static String getPictureDir(Context context, String owner) {
		return folder(context, "chat/" + owner + "/image", true).getPath();
	}

	public static String getPicturePath(Context context, String name, String owner) {
		return chatFile(context, "image", owner, name).getPath();
	}

	public static String getThumbnailPath(Context context, String name, String owner) throws IOException {
		return chatFile(context, "thumb", owner, name).getPath();
	}

	public static String getImagePath(Context context, String uri, String owner) {
		return chatFile(context, "image", owner, uri).getPath();
	}

	public static String getCachedImagePath(Context context, String uri, String owner) {
		return chatFile(context, "thumb", owner, uri).getPath();
	}

	public static String getCompressedImagePath(Context context, String uri, String owner) throws IOException {
		return chatFile(context, "thumb", owner, uri).getPath();
	}

	public static File getImageFile(Context context, String uri, String owner) throws IOException {
		return chatFile(context, "image", owner, uri);
	}

	public static File getTargetFile(Context context, String uri, String owner) throws IOException {
		return chatFile(context, "image", owner, uri);
	}

	public static File createImageFile(Context context, String uri, String owner) throws IOException {
		return create(chatFile(context, "image", owner, uri));
	}

	public static String getVoicePath(Context context, String name, String owner) throws IOException {
		return chatFile(context, "voice", owner, name).getPath();
	}

	public static String getAudioPath(Context context, String name, String owner) {
		return chatFile(context, "voice", owner, name).getPath();
	}

	public static String getLocalPath(Context context, String path, String owner) throws IOException {
		return chatFile(context, "voice", owner, path).getPath();
	}

	public static String getUploadPath(Context context, String name, String owner) {
		return chatFile(context, "upload", owner, name).getPath();
	}

	public static File prepareFile(Context context, String key, String name) throws IOException {
		// Files go under chat/download/image, created empty when missing.
		return create(chatFile(context, "image", "download", name));
	}

	public static String resolveCachePath(Context context, String url, String name) throws IOException {
		// Builds the path only; nothing but the chat/download/thumb folder is created.
		return chatFile(context, "thumb", "download", name).getPath();
	}

	/**
	 * 位置截图，按经纬度命名，同一位置共用一张
	 */
	public static File getLocationImageFile(String owner, Context context, GeoPoint location) throws IOException {
		// The location folder sits straight under the root, not under chat, so clearCacheFiles
		// leaves these images and one image serves all owners.
		return new File(folder(context, "location", true), location.getLatitude() + "_" + location.getLongitude() + ".png");
	}

	public static File getMapFile(String owner, Context context, GeoPoint location) throws IOException {
		return getLocationImageFile(owner, context, location);
	}

	public static void deleteConversationDir(Context context, String conversation) throws IOException {
		// The folder is looked up without creating it; a missing path is a no-op because delete
		// finds no children and File.delete fails quietly.
		deleteRecursive(folder(context, "chat/" + conversation, false).getPath());
	}

	public static void deleteUserFiles(Context context, String user) throws IOException {
		deleteRecursive(folder(context, "chat/" + user, false).getPath());
	}

	public static void clearCacheFiles(Context context) throws IOException {
		deleteRecursive(folder(context, "chat", false).getPath());
	}

	// ---------------------------------------------------------------- 文件操作

	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int index = path.lastIndexOf('/');
		// A path ending in '/' gives an empty name; one without '/' comes back unchanged.
		return index < 0 ? path : path.substring(index + 1);
	}

	public static boolean fileExists(Context context, String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 文件存在且非空
	 */
	public static boolean isFileExists(Context context, String path) {
		// new File(null) throws NullPointerException, so path must be non-null here, unlike
		// fileExists.
		File file = new File(path);
		return file.isFile() && file.length() > 0;
	}

	public static boolean isDownloaded(Context context, String path) {
		return isFileExists(context, path);
	}

	public static boolean isApkDownloaded(Context context, String path) {
		return isFileExists(context, path);
	}

	public static void copyFile(String src, String dst) throws IOException {
		File target = new File(dst);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		// Opening src first means a missing source throws FileNotFoundException before dst is
		// touched, though dst's parent folders were already made.
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				// Copies 8 KB at a time until read returns -1; both streams close even if a read
				// or write throws.
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void moveFile(String src, String dst) throws IOException {
		File from = new File(src);
		File to = new File(dst);
		if (to.exists()) {
			// An existing target is deleted first, since renameTo's handling of an existing
			// destination depends on the platform.
			to.delete();
		}
		// renameTo may fail across file systems; then the bytes are copied and the source deleted,
		// and a throwing copy leaves the source in place.
		if (!from.renameTo(to)) {
			copyFile(src, dst);
			from.delete();
		}
	}

	public static boolean deleteFile(String path) throws IOException {
		File file = new File(path);
		// False both when the file is missing and when deletion fails; a non-empty folder is not
		// removed.
		return file.exists() && file.delete();
	}

	public static void deleteRecursive(String path) throws IOException {
		delete(new File(path));
	}

	public static void deleteDir(String path) throws IOException {
		delete(new File(path));
	}

	public static void deleteDirectory(String path) throws IOException {
		delete(new File(path));
	}

	/**
	 * Depth first, because File.delete refuses non-empty folders; listFiles is null for plain
	 * files and missing paths, which ends the recursion, and failures are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * 读取失败时为 null
	 */
	public static byte[] readBytes(String path) {
		try {
			File file = new File(path);
			// The buffer is sized from file.length() before opening; a missing file gives length
			// 0, then FileNotFoundException and null.
			byte[] data = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			try {
				int off = 0;
				int count;
				// read may return fewer bytes than asked, so it loops until the buffer is full or
				// the stream ends.
				while (off < data.length && (count = in.read(data, off, data.length - off)) != -1) {
					off += count;
				}
			} finally {
				in.close();
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void writeBytes(byte[] data, File file) throws IOException {
		// create makes parents and the file; FileOutputStream then truncates it, so old contents
		// are replaced rather than appended to.
		create(file);
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static boolean saveToFile(byte[] data, File file) throws IOException {
		writeBytes(data, file);
		// Success means the length on disk equals data.length, e.g. 1024 bytes written must give
		// length 1024.
		return file.length() == data.length;
	}

	/**
	 * 按名称升序
	 */
	public static ArrayList<File> listFiles(File dir) throws IOException {
		ArrayList<File> list = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files != null) {
			// File.compareTo compares whole paths, case-sensitively on Android, so 'B.jpg' sorts
			// before 'a.jpg'; a missing or unreadable folder gives an empty list.
			Arrays.sort(files);
			list.addAll(Arrays.asList(files));
		}
		return list;
	}

	public static File[] listFiles(File dir, FileSortType sortType) throws IOException {
		File[] files = dir.listFiles();
		// A missing folder or a plain file yields an empty array, never null; order then comes
		// from FileComparator for sortType.
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files, new FileComparator(sortType));
		return files;
	}

	/**
	 * 文件名以 suffix 结尾的文件
	 */
	public static File[] listFilesNamed(File dir, FileSortType sortType, String suffix) throws IOException {
		List<File> list = new ArrayList<File>();
		for (File file : listFiles(dir, sortType)) {
			// endsWith is case-sensitive, so suffix '.jpg' skips 'A.JPG'; the sorted order is
			// kept.
			if (file.getName().endsWith(suffix)) {
				list.add(file);
			}
		}
		return list.toArray(new File[list.size()]);
	}

	// ---------------------------------------------------------------- 大小与空间

	/**
	 * 文件或目录（含子目录）的字节数
	 */
	public static long getFileSize(File file) {
		// Counts only file lengths, not folder entries; a missing path gives 0 since length()
		// returns 0.
		if (file.isDirectory()) {
			long size = 0;
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					size += getFileSize(child);
				}
			}
			return size;
		}
		return file.length();
	}

	public static long getFilesSize(ArrayList<String> paths) {
		long size = 0;
		for (String path : paths) {
			size += getFileSize(new File(path));
		}
		return size;
	}

	public static long getTotalSize(ArrayList<String> paths) {
		return getFilesSize(paths);
	}

	/**
	 * 如 1536 为 "1.50KB"
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Thresholds are strict powers of 1024, so 1023 gives '1023B' and 1024 gives '1.00KB';
		// DecimalFormat uses the default locale, which may print a comma.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	public static String formatSize(int size) {
		return formatSize((long) size);
	}

	public static String formatSize(Long size) {
		return formatSize(size == null ? 0L : size.longValue());
	}

	public static String formatFileSize(long size) {
		return formatSize(size);
	}

	/**
	 * 存储卡总空间（block）与可用空间（available），单位字节
	 */
	public static Map<String, Long> getStorageSizes() {
		Map<String, Long> sizes = new HashMap<String, Long>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// The map is empty when the card is not mounted, so callers must expect missing keys;
			// sizes are products of long block counts and block size.
			sizes.put(AvailabilityState.block.getValue(), stat.getBlockCountLong() * stat.getBlockSizeLong());
			sizes.put(AvailabilityState.available.getValue(), stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
		}
		return sizes;
	}

	/**
	 * 各存储卷的根路径，第一个为主存储
	 */
	public static String[] getStorageVolumes(Context context) {
		List<String> volumes = new ArrayList<String>();
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs != null) {
			for (File dir : dirs) {
				if (dir == null) {
					continue;
				}
				String path = dir.getPath();
				// Cuts the app's own part off, e.g. '/storage/emulated/0/Android/data/pkg/files'
				// gives '/storage/emulated/0'; null entries mark unavailable volumes and are
				// skipped.
				int index = path.indexOf("/Android/data/");
				volumes.add(index > 0 ? path.substring(0, index) : path);
			}
		}
		return volumes.toArray(new String[volumes.size()]);
	}

	/**
	 * path 所在存储的可用空间是否大于 size 字节
	 */
	public static boolean hasFreeSpace(String path, int size) {
		File file = new File(path);
		// Walks up to the nearest existing ancestor so space can be checked before the file
		// exists; a relative path with no existing ancestor returns false.
		while (file != null && !file.exists()) {
			file = file.getParentFile();
		}
		if (file == null) {
			return false;
		}
		StatFs stat = new StatFs(file.getPath());
		// Strictly greater: exactly size bytes free returns false.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() > size;
	}

	public static boolean hasEnoughSpace(String path, int size) {
		return hasFreeSpace(path, size);
	}

	// ---------------------------------------------------------------- 其它

	public static boolean isSdcardAvailable(Context context) {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only is treated as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardAvailable(Context context) {
		return isSdcardAvailable(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkState.isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkState.isConnected(context);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 用系统中能打开该类型文件的应用打开
	 */
	public static void openFile(Context context, File file) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase(Locale.getDefault()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK allows starting from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			// With no app for the type the error is only logged.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知媒体库收录该文件
	 */
	public static void scanFile(Context context, File file) throws IOException {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	public static void scanMediaFile(Context context, File file) throws IOException {
		scanFile(context, file);
	}

	/**
	 * 读取表情对照表，没有时为空表
	 */
	public static List<String> getEmoticonList(Context context) {
		List<String> lines = new ArrayList<String>();
		try {
			// Errors while opening or reading are logged, and whatever lines were read so far are
			// returned.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(EMOTICON_ASSET), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are trimmed and blank ones dropped; each kept line is returned whole,
					// not split at the comma.
					if (line.trim().length() > 0) {
						lines.add(line.trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}
}
