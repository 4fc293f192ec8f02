/*
 * Browser and cleaner for the vhome folder on external storage. updatePathView lists one directory
 * at a time: non-hidden subdirectories first, then regular files, each group sorted by
 * FileNameComparator, leaving out ActionRecorder.fileName. Moving down pushes the list position
 * onto pointStack and moving up pops it. Selected paths live in selectedFiles, which is shared
 * with FileSelectAdapter and seeded from the "select_file_list" extra. Deletes wait for the
 * PromptDialog, which is tagged with the action type, and then run on background threads; storage
 * totals and the usage bar come from FileUtils sizes.
 */
package com.sn.vhome.ui.settings;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.service.codec.ActionRecorder;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.utils.AvailabilityState;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VhomeFileExplor extends TitleBarActivity implements View.OnClickListener   {

	/**
	 * Stack of list positions. openDirectory pushes one and going back pops it, so the parent
	 * list scrolls back to the entry that was opened.
	 */
	private List<Integer> pointStack = new ArrayList<Integer>();
	/**
	 * Set just before updatePathView is called for a parent directory, telling it to restore a
	 * popped position instead of scrolling to the top; updatePathView clears it.
	 */
	private boolean goingBack = false;
	Map<String, Long> memoryInfo;
	private static final String LOG_TAG = VhomeFileExplor.class.getCanonicalName();
	FileSelectAdapter fileAdapter;
	ArrayList<String> selectedFiles;
	private View urlLayout;
	private ListView listView;
	private Button selectButton;
	private View emptyView;
	private TextView freeSpaceText;
	private TextView totalSpaceText;
	private LinearLayout spaceBar;
	private TextView selectSizeText;
	private TitleBarImageHolder titleImageHolder;

	private TextView pathText;
	private TextView returnText;

	private File rootDir = null;
	File currentPath;
	private ArrayList<File> currentFiles;

	private ContentResolver contentResolver;
	private PromptDialog promptDialog;
	/**
	 * Directory path given to openDirectory(String), held while its confirmation is shown.
	 */
	String removeDir;
	/**
	 * Whether everything is selected. updatePathView resets it to false on each directory change,
	 * and setSelectMode shows it in the title bar.
	 */
	boolean selectMode = false;

	private void refreshStorageSpace() {
		// 更新存储空间显示
		memoryInfo = FileUtils.getStorageSizes();
		// Either size can be missing from the map; a missing value is shown as 0 instead of a
		// formatted size.
		Long total = memoryInfo.get(AvailabilityState.block.getValue());
		Long available = memoryInfo.get(AvailabilityState.available.getValue());

		if (total != null) {
			totalSpaceText.setText(String.format(getString(R.string.mobile_space_size), FileUtils.formatSize(total)));
		} else {
			totalSpaceText.setText(String.format(getString(R.string.mobile_space_size), 0));
		}

		if (available != null) {
			freeSpaceText.setText(String.format(getString(R.string.mobile_space_free_size),
					FileUtils.formatSize(available)));
		} else {
			freeSpaceText.setText(String.format(getString(R.string.mobile_space_free_size), 0));
		}
	}

	private void initStoragePath() {
		String rootPath = null;
		// Without mounted storage the screen finishes and rootPath stays null, so no directory is
		// listed.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast(R.string.sdcard_inexistence);
			finish();
		} else {
			rootPath = Environment.getExternalStorageDirectory().getPath() + "/vhome";
			getTitleBar().setTitleTag(R.string.clear_loc_nexhome);
		}

		if (rootPath != null) {
			rootDir = new File(rootPath);
			if (rootDir.exists()) {
				updatePathView(rootDir);
			} else {
				returnText.setEnabled(false);
			}
		}
	}

	private void initAdapter() {
		urlLayout = findViewById(R.id.file_url_layout);
		fileAdapter = new FileSelectAdapter(this, currentFiles);
		fileAdapter.setMaxCount(1000);
		listView.setAdapter(fileAdapter);
		fileAdapter.setSelectedPaths(selectedFiles);
		fileAdapter.setListener(new FileExplorListener(this));
	}

	final void deleteSelectedFiles() {
		new Thread(new DeleteFilesRunnable (this)).start();
	}

	private void requestDeleteSelected(){
		showConfirmDialog(DELETE_SELECT);
	}

	/**
	 * Splits the bar width by each part's share of total. For example, total 100, available 40 and
	 * media 20 give other 40; on a 400 px bar, media takes 80 px and other takes 160 px, and the
	 * remaining 160 px is left unfilled as free space. The bar must already be laid out, because
	 * getWidth returns 0 before layout and both segments would then be 0 wide.
	 */
	final void updateSpaceInfo(long total, long available, long media) {
		spaceBar.removeAllViews();
		int barTotalWidth = spaceBar.getWidth();
		long other = total - available - media;
		double mediaP = Double.valueOf(media) / Double.valueOf(total);
		int mediaW = (int) (barTotalWidth * mediaP);

		double otherP = Double.valueOf(other) / Double.valueOf(total);
		int otherW = (int) (barTotalWidth * otherP);

		Logger.debug(LOG_TAG, "ui-local-media-file total=" + total + "  available=" + available + "  media="
				+ media + "  mediaP=" + mediaP + "  otherP=" + otherP + "  totalW=" + barTotalWidth + "  mediaW="
				+ mediaW + "  otherW=" + otherW);
		View v1 = new View(this);
		v1.setBackgroundResource(R.color.space_media);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.width = mediaW;
		v1.setLayoutParams(lp);

		View v2 = new View(this);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp2.width = otherW;
		v2.setBackgroundResource(R.color.space_other);
		v2.setLayoutParams(lp2);

		spaceBar.addView(v1);
		spaceBar.addView(v2);

	}

	/**
	 * 展示当前目录下的文件信息（排除隐藏文件）
	 */
	void updatePathView(File dir) {
		selectMode = false; //切换目录，重置全选标志
		setSelectMode(selectMode);

		currentPath = dir;
		pathText.setText(currentPath.getPath());
		// listFiles returns null when dir is not a readable directory, and that case yields an
		// empty list here.
		File[] files = dir.listFiles();

		if (files == null) {
			currentFiles.clear();
		} else {
			ArrayList<File> dirs = new ArrayList<File>();
			ArrayList<File> regularFiles = new ArrayList<File>();
			for (int fi = 0; fi < files.length; fi++) {
				File cf = files[fi];
				if (!cf.isHidden()) {
					if (cf.isDirectory()) {
						dirs.add(cf);
					} else if (cf.isFile() && !cf.getName().equals(ActionRecorder.fileName)) {
						regularFiles.add(cf);
					}
				}
			}
			FileNameComparator fcp = new FileNameComparator(this);
			Collections.sort(dirs, fcp);
			Collections.sort(regularFiles,fcp);
			currentFiles.clear();
			currentFiles.addAll(dirs);
			currentFiles.addAll(regularFiles);
		}

		if (currentFiles.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		fileAdapter.setFiles(currentFiles);

		// Going back restores the position saved when this directory was entered and pops it;
		// otherwise the new listing starts at the top.
		if (goingBack) {
			if(pointStack != null && pointStack.size() > 0)
			{
				int backPoint = pointStack.get(pointStack.size() - 1);
				Logger.debug(LOG_TAG, "back point:" + backPoint);
				listView.setSelection(backPoint);
				pointStack.remove(pointStack.size() - 1);
				Logger.debug(LOG_TAG, "point list size:" + pointStack.size());
			}
			goingBack = false;
		} else {
			listView.setSelection(0);
		}

		// The return control is enabled only while a deeper level is on the stack, so it is
		// disabled at the directory first shown.
		if(pointStack==null || pointStack.size()==0){
			returnText.setEnabled(false);
		}else{
			returnText.setEnabled(true);
		}
	}

	public void openDirectory(File file, int position) {
		// Pushed before listing, so the matching pop in updatePathView on the way back scrolls to
		// this entry.
		pointStack.add(position);
		Logger.debug(LOG_TAG, "enter point:"+position + ";size:"+pointStack.size());
		updatePathView(file);
	}

	private static final String DIR_REMOVE = "DIR_REMOVE";
	private static final String BACK_CLEAR = "BACK_CLEAR";
	private static final String DELETE_SELECT = "DELETE_SELECT";
	void showConfirmDialog(String type){
		// Does nothing while promptDialog is null, that is, before createPrompt or after release.
		// The tag keeps the type on the dialog; an unknown type still shows the dialog with its
		// previous title and message.
		if(promptDialog != null && type != null){
			if(type.equals(DIR_REMOVE)){
				promptDialog.setTitle(R.string.delete);
				promptDialog.setMessage(R.string.clear_loc_dir_notice_content);
			}else if(type.equals(BACK_CLEAR)){
				promptDialog.setTitle(R.string.notice);
				promptDialog.setMessage(R.string.is_calcel_clear_data);
			}else if(type.equals(DELETE_SELECT)){
				promptDialog.setTitle(R.string.delete);
				promptDialog.setMessage(R.string.clear_loc_file_notice_content);
			}
			promptDialog.setTag(type);
			promptDialog.show();
		}
	}
	void updateSelection(List<String> selections) {
		// The cast needs an ArrayList; any other List type throws ClassCastException. For example,
		// three paths set the button to the delete label followed by (3) and show their total
		// size. An empty or null list disables the button.
		selectedFiles = (ArrayList<String>) selections;
		if (selectedFiles != null) {
			selectButton.setText(getResources().getString(R.string.delete) + "(" + selectedFiles.size() + ")");

			if (selectedFiles.size() == 0) {
				selectButton.setEnabled(false);
				selectSizeText.setText(R.string.selected_zero_kb);
			} else {
				selectButton.setEnabled(true);
				long size = FileUtils.getFilesSize(selectedFiles);
				String sizeText = getString(R.string.selected) + FileUtils.formatSize(size);
				selectSizeText.setText(sizeText);
			}
		} else {
			selectButton.setEnabled(false);
			selectSizeText.setText(R.string.selected_zero_kb);
		}
	}

	void removeDirectory(String path){
		if (path != null) {
			new Thread(new DeleteFileRunnable (this, path)).start();
		}
	}
	/**
	 * Does not navigate: it stores the path in removeDir and asks for the DIR_REMOVE confirmation.
	 */
	void openDirectory(String dirPath){
		removeDir = dirPath;
		showConfirmDialog(DIR_REMOVE);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Logger.debug(LOG_TAG, "back");
			// At the root, or when either path is unknown, a pending selection asks for the
			// BACK_CLEAR confirmation and consumes the key. Otherwise the screen finishes and the
			// key also falls through to super.
			if (currentPath == null || rootDir == null ||currentPath.getPath().equals(rootDir.getPath())) {
				if(selectedFiles!=null && selectedFiles.size()>0){
					showConfirmDialog(BACK_CLEAR);
					break;
				}
				finish();
			} else {
				// Below the root, the key only moves up one level and is consumed.
				goingBack = true;
				updatePathView(new File(currentPath.getParent()));
				break;
			}
			// 结束后继续交给父类处理
		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}

		return result;
	}

	void setSelectMode(boolean allSelect){
		if(allSelect){
			titleImageHolder.setImage(R.drawable.titlebar_ic_cancel);
		}else{
			titleImageHolder.setImage(R.drawable.titlebar_ic_all);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks act only when checkClickInterval returns true.
		if (checkClickInterval()) {
			switch (v.getId()) {

			case R.id.sel_count_btn:
				requestDeleteSelected();
				break;
			case R.id.file_return:
				// Acts only below the root, moving up one level the same way the back key does.
				if (currentPath != null && rootDir != null&& currentPath.getParent() != null && !currentPath.getPath().equals(rootDir.getPath())){
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						showToast(R.string.sdcard_inexistence);
						finish();
					}
					goingBack = true;
					updatePathView(new File(currentPath.getParent()));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int getKey5() {
		return R.layout.activity_loc_file_clear;
	}

	private void bindViews() {
		// The returned holder lets setSelectMode swap this icon later.
		titleImageHolder = getTitleBar().addImageButton(R.drawable.titlebar_ic_all, new ToggleClickListener(this));

		pathText = (TextView) findViewById(R.id.file_url);
		urlLayout = findViewById(R.id.file_url_layout);
		listView = (ListView) findViewById(R.id.list);
		selectButton = (Button) findViewById(R.id.sel_count_btn);
		returnText = (TextView) findViewById(R.id.file_return);
		selectSizeText = (TextView) findViewById(R.id.sel_cout_size);
		emptyView = findViewById(R.id.nothing);
		freeSpaceText = (TextView) findViewById(R.id.local_space_free_size);
		totalSpaceText = (TextView) findViewById(R.id.local_space_size);
		spaceBar = (LinearLayout) findViewById(R.id.local_space_pb_layout);
	}

	@Override
	protected void setupViews() {

		getTitleBar().setBackVisible(true);
		getTitleBar().setOnTitleBtnOnClickListener(new FileExplorLeftClickListener(this));
		// selectButton and returnText come from bindViews, which runs in exitOnDoubleBack, so that
		// must happen before this method.
		selectButton.setOnClickListener(this);
		selectButton.setText(R.string.delete);
		returnText.setOnClickListener(this);

		contentResolver = getApplicationContext().getContentResolver();
		currentFiles = new ArrayList<File>();

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// Paths selected earlier arrive in the intent; without extras, the delete button
			// starts disabled.
			selectedFiles = bundle.getStringArrayList("select_file_list");
			updateSelection(selectedFiles);
		} else {
			selectButton.setEnabled(false);
		}

		// The fileAdapter must exist before initStoragePath, because updatePathView calls
		// fileAdapter.setFiles. currentFiles is created before the fileAdapter for the same reason.
		initAdapter();
		refreshStorageSpace();
		initStoragePath();
		createPrompt();
		refreshData();
	}

	@Override
	protected void exitOnDoubleBack() {
		bindViews();
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void loadData() {
	}



	@Override
	public void release() {
		// Clears queued handler messages and drops the dialog, after which showConfirmDialog does
		// nothing.
		handler.removeCallbacksAndMessages(null);
		dismissPrompt();
		promptDialog = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void dismissPrompt(){
		if(promptDialog != null){
			promptDialog.dismiss();
		}
	}

	private void createPrompt(){
		promptDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		promptDialog.setListener(new FileExplorDialogListener(this));
	}

	final void refreshData() {
		// Each call starts a new DirSizeThread.
		new DirSizeThread(VhomeFileExplor.this).start();
	}

	final Handler handler = new FileExplorHandler (this);
}
