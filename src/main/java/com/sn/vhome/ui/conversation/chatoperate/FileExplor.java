/*
 * Browses and selects files, returning their paths to the caller. The int extra "file_type" picks
 * the source: 1 the system root directory, 2 external storage by default, 3 a directory from
 * "file_path", 4 audio and 5 video from the media store, and 6 images in a grid. exitOnDoubleBack
 * binds views, then initData restores the prior selection, builds the grid adapter for type 6 or
 * the list adapter otherwise, and calls loadSource. scrollPositions is a stack of list positions
 * that enterDirectory pushes and showDirectory pops when backNavigating is set.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件浏览器，选取视频, 图片，文档，音乐等
 */
public class FileExplor extends TitleBarActivity implements View.OnClickListener {

	private static final String TAG = FileExplor.class.getCanonicalName();

	/**
	 * 所选文件路径
	 */
	ArrayList<String> selectedFiles;

	/**
	 * 文件路径链接
	 */
	private TextView pathText;

	/**
	 * 文件链接包裹
	 */
	private View urlLayout;

	/**
	 * 确认按钮
	 */
	private Button confirmButton;

	/**
	 * 后退按钮
	 */
	private TextView returnText;

	/**
	 * 所选文件尺寸总大小
	 */
	private TextView selectedSizeText;

	/**
	 * 文件列表
	 */
	private ArrayList<File> files;

	/**
	 * 文件列表
	 */
	private ListView fileList;

	/**
	 * 无文件提示
	 */
	private View emptyView;

	/**
	 * 图片缩略图列表
	 */
	private GridView gridView;

	/**
	 * 文件层
	 */
	private FileListAdapter fileAdapter;

	/**
	 * 缩略图层
	 */
	private ImageFileAdapter gridAdapter;

	/**
	 * 根路径，一般在入口赋值
	 */
	private File rootFile;

	/**
	 * 当前浏览路径
	 */
	private File currentDir;

	/**
	 * 进入子目录时记录的列表位置
	 */
	private List<Integer> scrollPositions = new ArrayList<Integer>();

	/**
	 * 回退到上级目录时为 true，用于恢复之前记录的列表位置
	 */
	private boolean backNavigating = false;

	/**
	 * 通过系统媒体库加载手机上的视频文件
	 */
	private void loadVideos() {
		// Rows are ordered newest modified first, and each row's DATA column becomes a File.
		Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Video.Media.DATE_MODIFIED + " desc");
		ArrayList<File> tmpFiles = new ArrayList<File>();
		while (cursor.moveToNext()) {
			File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
			tmpFiles.add(file);
		}
		cursor.close();
		// The files list handed to the adapter is refilled in place rather than replaced.
		files.clear();
		files.addAll(tmpFiles);
		if (files.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// fileAdapter exists here because every type other than 6 goes through initListView; the
		// same holds for loadAudio.
		fileAdapter.setFiles(files);
	}

	/**
	 * 加载图片：未指定目录时通过系统媒体库加载，否则加载指定目录下的图片
	 */
	private void loadImages() {
		// The presence of the "file_path" key, not its value, chooses between the media store and
		// a directory.
		if (!getIntent().getExtras().containsKey("file_path")) {
			// show gallery images
			Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			ArrayList<File> tmpFiles = new ArrayList<File>();
			while (cursor.moveToNext()) {
				File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
				tmpFiles.add(file);
			}
			cursor.close();
			files.clear();
			files.addAll(tmpFiles);
		} else {
			// show images in the given directory
			String filePath = getIntent().getStringExtra("file_path");
			// This local rootFile shadows the field, which this method leaves unchanged.
			File rootFile = new File(filePath);
			// If the path is not a directory, files keeps whatever it held before.
			if (rootFile.isDirectory()) {
				ArrayList<File> tmpFiles = new ArrayList<File>();

				for (String child : rootFile.list()) {

					if (DeviceCapabilityUtils.isImageFile(child)) {
						File tmpFile = new File(rootFile, child);
						tmpFiles.add(tmpFile);
					}

				}
				files.clear();
				files.addAll(tmpFiles);
			}
		}
		if (files.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		gridAdapter.setFiles(files);
	}

	/**
	 * 从不同媒体源上读取数据
	 */
	private void loadSource(int fileType) {
		// init source path.
		String path = null;
		// Types 1 to 3 only set path and browse it below; types 4 to 6 load media directly and
		// leave path null.
		switch (fileType) {
		case 1: { // phone file system.
			path = Environment.getRootDirectory().getPath();
			getTitleBar().setTitleTag(getString(R.string.phone_memory));
		}
			break;
		case 2: { // external file system.
			String status = Environment.getExternalStorageState();
			// When storage is not mounted the screen finishes and returns before any path is set.
			if (!status.equals(Environment.MEDIA_MOUNTED)) {
				showToast(R.string.sdcard_inexistence);
				finish();
				return;
			} else {
				path = Environment.getExternalStorageDirectory().getPath();
				getTitleBar().setTitleTag(getString(R.string.sdcard_memory));
			}
		}
			break;
		case 3: { // optional file path.
			String tempPath = getIntent().getStringExtra("file_path");
			if (tempPath == null || tempPath.equals("")) {
				showToast(R.string.sdcard_expand_inexistence);
				finish();
				return;
			}
			File optionalFile = new File(tempPath);
			// A missing directory finishes the screen without returning. path is still set, and
			// the exists check below then disables the return text instead of listing it.
			if (!optionalFile.exists()) {
				showToast(R.string.sdcard_expand_inexistence);
				finish();
			}
			path = tempPath;
			getTitleBar().setTitleTag(getString(R.string.extended_memory));
		}
			break;
		case 4: { // music file path.
			// init view status.
			urlLayout.setVisibility(View.GONE);
			loadAudio();
			getTitleBar().setTitleTag(getString(R.string.music));
		}
			break;
		case 5: { // video file path.
			// init view status.
			urlLayout.setVisibility(View.GONE);
			loadVideos();
			getTitleBar().setTitleTag(getString(R.string.video_data));
		}
			break;
		case 6: { // picture file path.
			// init view status.
			urlLayout.setVisibility(View.GONE);
			fileList.setVisibility(View.GONE);
			getTitleBar().setTitleTag(getString(R.string.send_picture));
			loadImages();
			// Paths chosen earlier are marked in the grid.
			if (selectedFiles != null) {
				gridAdapter.setSelectedPaths(selectedFiles);
			}
		}
			break;
		default:
			break;
		}

		if (path != null) {
			rootFile = new File(path);
			if (rootFile.exists()) {
				showDirectory(rootFile); // show file list.
			} else {
				returnText.setEnabled(false);
			}
		}
	}

	/**
	 * 显示当前目录下的文件
	 */
	private void showDirectory(File dir) {
		this.currentDir = dir;
		pathText.setText(this.currentDir.getPath());
		/**
		 * 对文件进行排序，文件夹在前，文件在后
		 */
		File[] currentFiles = dir.listFiles();

		// listFiles returns null for an unreadable path or a non-directory, and that shows as an
		// empty list.
		if (currentFiles == null) {
			files.clear();
		} else {
			ArrayList<File> directories = new ArrayList<File>();
			// This local files shadows the field inside this block only. After the block, files
			// again means the field, so the emptiness check and setFiles use the merged list.
			ArrayList<File> files = new ArrayList<File>();

			for (int i = 0; i < currentFiles.length; i++) {
				File currentFile = currentFiles[i];

				if (currentFile.isDirectory()) { // directory.
					directories.add(currentFile);
				} else if (currentFile.isFile()) { // or is file.
					files.add(currentFile);
				}
			}

			// Directories and files are sorted separately, then joined with directories first.
			FileNameComparator comparator = new FileNameComparator(this);
			Collections.sort(directories, comparator);
			Collections.sort(files, comparator);

			this.files.clear();

			this.files.addAll(directories);

			this.files.addAll(files);
		}
		if (files.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		fileAdapter.setFiles(files);

		// set back point when back.
		if (backNavigating) {
			if (scrollPositions != null && scrollPositions.size() > 0) {
				int backPoint = scrollPositions.get(scrollPositions.size() - 1);
				LogUtil.debug(TAG, "back point:" + backPoint);
				fileList.setSelection(backPoint);
				scrollPositions.remove(scrollPositions.size() - 1); // remove...
				LogUtil.debug(TAG, "point list size:" + scrollPositions.size());
			}
			backNavigating = false;
		} else {
			fileList.setSelection(0);
		}

		// The return text is enabled only while the stack holds a saved position, so it is
		// disabled at the starting directory.
		if (scrollPositions == null || scrollPositions.size() == 0) {
			returnText.setEnabled(false);
		} else {
			returnText.setEnabled(true);
		}
	}

	private ContentResolver resolver;

	/** 文件类型 **/
	private int fileType;

	/**
	 * 更新所选文件，并刷新确认按钮与所选总大小
	 */
	void updateSelection(List<String> selected) {
		// The cast needs an ArrayList. Three paths give the finish label followed by (3) plus
		// their total size; an empty or null list disables the button and shows zero.
		this.selectedFiles = (ArrayList<String>) selected;
		if (selectedFiles != null) {
			confirmButton.setText(getResources().getString(R.string.finish) + "(" + selectedFiles.size() + ")");

			if (selectedFiles.size() == 0) {
				confirmButton.setEnabled(false);
				selectedSizeText.setText(R.string.selected_zero_kb);
			} else {
				confirmButton.setEnabled(true);
				// stat selected file size.
				long fileSize = FileUtils.getTotalSize(selectedFiles);
				selectedSizeText.setText(getString(R.string.selected) + FileUtils.formatSize(fileSize));
			}
		} else {
			confirmButton.setEnabled(false);
			selectedSizeText.setText(R.string.selected_zero_kb);
		}
	}

	/**
	 * 绑定界面控件
	 */
	private void onConnected() {
		pathText = (TextView) findViewById(R.id.file_url);
		urlLayout = findViewById(R.id.file_url_layout);
		fileList = (ListView) findViewById(R.id.list);
		confirmButton = (Button) findViewById(R.id.sel_count_btn);
		returnText = (TextView) findViewById(R.id.file_return);
		selectedSizeText = (TextView) findViewById(R.id.sel_cout_size);
		emptyView = findViewById(R.id.nothing);
		emptyView.setVisibility(View.GONE);
	}

	protected void initData() {
		getTitleBar().showTitleBtn(true);
		getTitleBar().setOnTitleBtnOnClickListener(new FileSelectConfirmListener(this));

		confirmButton.setOnClickListener(this);
		returnText.setOnClickListener(this);
		resolver = getApplicationContext().getContentResolver();
		files = new ArrayList<File>();
		// Without the extra the screen browses external storage.
		fileType = getIntent().getIntExtra("file_type", 2);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A bundle without the key yields null, which updateSelection treats as nothing
			// selected.
			selectedFiles = bundle.getStringArrayList("select_file_list");
			updateSelection(selectedFiles);
		} else {
			confirmButton.setEnabled(false);
		}
		// Only one adapter is created, and the loaders rely on it: loadImages uses the grid
		// adapter, the others the list adapter.
		if (fileType == 6) {
			initGridView();
		} else {
			initListView();
		}
		loadSource(fileType);

	}

	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setVisibility(View.VISIBLE);
		gridAdapter = new ImageFileAdapter(this, files);
		gridAdapter.setPreloadDistance(10);
		gridView.setAdapter(gridAdapter);
		// The grid adapter also listens to scrolling.
		gridView.setOnScrollListener(gridAdapter);
		gridAdapter.setSelectListener(new FileSelectListener(this));
	}

	private void initListView() {
		urlLayout = findViewById(R.id.file_url_layout);
		fileAdapter = new FileListAdapter(this, files);
		// The list adapter is given a limit of 10 and the prior selection.
		fileAdapter.setMaxSelect(10);
		fileList.setAdapter(fileAdapter);
		fileAdapter.setSelectedPaths(selectedFiles);
		fileAdapter.setListener(new FileSelectListener(this));
	}

	/**
	 * 加载手机上的音频
	 */
	private void loadAudio() {
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Media.DATE_MODIFIED + " desc");
		ArrayList<File> tmpFiles = new ArrayList<File>();
		while (cursor.moveToNext()) {
			File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
			tmpFiles.add(file);
		}
		cursor.close();
		files.clear();
		files.addAll(tmpFiles);
		if (files.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		fileAdapter.setFiles(files);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_file_select_details;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	/**
	 * when enter the directory remember the current list position.
	 */
	public void enterDirectory(File file, int position) {
		// The position is pushed before the directory is shown, so the matching back step can pop
		// it.
		scrollPositions.add(position);
		LogUtil.debug(TAG, "enter point:" + position + ";size:" + scrollPositions.size());
		showDirectory(file);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void release() {
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void exitOnDoubleBack() {
		onConnected();
		initData();
	}

	@Override
	public void onClick(View v) {
		if (!checkClickInterval()) {
			return;
		}
		switch (v.getId()) {
		case R.id.sel_count_btn: { // if selected then return data.
			// Confirm returns the current selection with result code 102; a back press at the
			// starting directory returns the same key with 101.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("select_file_list", selectedFiles);
			intent.putExtras(bundle);
			setResult(102, intent);
			finish();
		}
			break;
		case R.id.file_return: {
			// back to parent directory.
			if (currentDir != null && rootFile != null) {
				// Goes up only while the current directory has a parent and is not rootFile. For
				// types 2 and 3 the storage checks may finish the screen, yet the parent is still
				// shown.
				if (currentDir.getParent() != null && !currentDir.getPath().equals(rootFile.getPath())) {
					// judge external file system.
					if (fileType == 2) {
						String status = Environment.getExternalStorageState();
						if (!status.equals(Environment.MEDIA_MOUNTED)) {
							showToast(R.string.sdcard_inexistence);
							finish();
						}
					} else if (fileType == 3) {
						if (!rootFile.exists()) {
							showToast(R.string.sdcard_expand_inexistence);
							finish();
						}
					}
					backNavigating = true;
					showDirectory(new File(currentDir.getParent()));
				}
			}
		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The cleaner is started before super.onDestroy runs.
		new BitmapCacheCleaner(this).start();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			LogUtil.debug(TAG, "back");
			// Back goes up one level unless the current directory is rootFile, without the storage
			// checks the return button makes, and returning true then consumes the key. At the
			// starting directory, or when nothing was browsed, the selection is returned with
			// result 101.
			if (currentDir != null && rootFile != null
					&& !currentDir.getPath().equals(rootFile.getPath())) { // back
																			// to
																			// parent
																			// directory.
				backNavigating = true;
				showDirectory(new File(currentDir.getParent()));
			} else { // finish the activity.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("select_file_list", selectedFiles);
				intent.putExtras(bundle);
				setResult(101, intent);
				finish();
				return super.onKeyUp(keyCode, event);
			}
		}
			break;
		default:
			return super.onKeyUp(keyCode, event);
		}

		return true;
	}
}
