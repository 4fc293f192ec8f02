/*
 * Full-screen picture viewer that pages through a list of pictures in a gallery, fetches the full
 * image for the one shown and offers share and copy actions. The host sets pictures, the index,
 * context, activity, title, menu flag, source and JSON data before the view is created.
 * onViewCreated then starts PicPathLoader, whose result fills the adapter and triggers
 * downloadCurrent. Download callbacks arriving through the MessageCallback3 methods are re-posted
 * to PictureHandler, which updates the views, and swipes are debounced through the same handler.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.SwitchState;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.model.chat.ShareHelper;
import com.sn.vhome.model.chat.ShareTarget;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher2;
import com.sn.vhome.service.callback.MessageCallback3;
import com.sn.vhome.utils.DialogUtil;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.ToastUtil;
import com.sn.vhome.widgets.TitleBar;
import com.sn.vhome.widgets.TitleBarImageHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 显示图片的Fragment
 */
public class PictureViewFragment extends Fragment implements LoaderManager.LoaderCallbacks, MessageCallback3 {
	/**
	 * Used only by ShareItemClickListener to send the shared picture; when it is null, sharing
	 * copies the file but sends nothing.
	 */
	NexucService nexucService = null;

	PictureViewActivity activity = null;

	PicGallery gallery;
	PictureGalleryAdapter adapter;
	TextView fileNameView = null;
	TextView countView = null;
	LinearLayout loadingView = null;
	private TitleBar titleBar = null;
	/**
	 * 当前图片路径
	 */
	private String currentPath = null;
	Toast toast = null;

	/**
	 * Set by setPictures. initViews reads it by currentIndex, so it must be non-empty for the file
	 * name and counter to be filled.
	 */
	List<SwitchState> pictures = null;
	/**
	 * 当前图片下标
	 */
	int currentIndex = 0;
	/**
	 * When this is true, initViews hides the more button.
	 */
	private boolean menuEnabled = false;
	Context context = null;
	private TitleBarImageHolder titleMenu;
	private ChatMessageManager dataService = null;
	private JSONObject jsonData = null;
	/**
	 * 以何种方式显示图片
	 */
	private PicSource picSource;
	/**
	 * Activity title
	 */
	private String titleText = null;

	/**
	 * 分享按钮对话框
	 */
	Dialog shareDialog;
    /**
     * Only sent as the payload of the what 3 message, which PictureHandler does not read.
     */
    public int position;
	/**
	 * 处理下载进度、结果及切换图片的消息
	 */
	private Handler handler = new PictureHandler(this);

	/**
	 * 初始化视图
	 * 
	 * @param view
	 *            父视图
	 */
	private void initViews(View view) {
		this.titleBar = ((TitleBar) view.findViewById(R.id.show_picture_title));
		// The more button's listener opens DialogPictrueMenu, whose result returns in
		// onActivityResult.
		this.titleMenu = this.titleBar.addIconButton(R.drawable.titlebar_ic_more, new MoreMenuClickListener(this));
		this.loadingView = ((LinearLayout) view.findViewById(R.id.show_picture_watting));

		if (this.menuEnabled)
			this.titleMenu.hide();

		this.titleBar.setTitleAndShowBack(this.titleText, true);
		this.titleBar.setOnTitleBtnOnClickListener(new TitleLeftClickListener(this));
		// Only the last path segment is shown; for example, index 0 of three pictures gives "1 /
		// 3".
		this.fileNameView.setText(new File(this.pictures.get(this.currentIndex).getName()).getName());
		this.countView.setText(this.currentIndex + 1 + " / " + this.pictures.size());
		this.titleBar.setVisibility(View.VISIBLE);
		this.dataService = ChatMessageManager.getInstance(this.context);
	}

	/**
	 * 下载当前图片
	 */
	final void downloadCurrent() {
		// The path comes from the adapter rather than from pictures, because PictureHandler may
		// have swapped a thumbnail path for the downloaded one.
		this.currentPath = ((String) this.adapter.getItem(this.currentIndex));
		boolean cached = AvatarCache.getInstance(this.context).isCached(this.currentPath);
		// Uncached paths are handed to CallbackDispatcher2 together with the JSON data and the
		// source. Cached paths only make the loading view visible here.
		if (!cached) {
			CallbackDispatcher2.getInstance().dispatchJsonEvent(this.jsonData, this.currentPath, picSource);
			return;
		}

		this.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onIntEvent(int i) {
		LogUtils.debug("Update PicDownload", "Progress = " + i);
		// Progress arrives as what 0 carrying the percentage.
		Message message = this.handler.obtainMessage(0);
		message.obj = Integer.valueOf(i);
		message.sendToTarget();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public Loader<List<String>> onCreateLoader(int i, Bundle bundle) {
		// Loader id 0, started from onViewCreated; its items are the pictures set before creation.
		return new PicPathLoader(getActivity(), this.pictures);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Inflated with no parent, so the root's layout params are not resolved against the
		// container.
		return layoutInflater.inflate(R.layout.view_picture, null);
	}

	@Override
	public void onDestroyView() {
		// Dismissed so the share dialog does not outlive the view it was opened from.
		if (this.shareDialog != null)
			this.shareDialog.dismiss();

		this.shareDialog = null;
		super.onDestroyView();
	}

	@Override
	public void onLoadFinished(Loader loader, Object paths) {
		onPicturesLoaded(loader, (List) paths);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Clears the gallery when the loader's data is reset.
		this.adapter.setPaths(null);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		this.gallery = ((PicGallery) view.findViewById(R.id.pic_gallery));
		this.fileNameView = ((TextView) view.findViewById(R.id.show_picture_fileName));
		this.countView = ((TextView) view.findViewById(R.id.show_picture_count));
		this.gallery.setVerticalFadingEdgeEnabled(false);
		this.gallery.setHorizontalFadingEdgeEnabled(false);
		// PicGallery passes touches to this detector for double-tap zoom.
		this.gallery.setDetector(new GestureDetector(getActivity(), new PictureGestureListener(this)));
		this.adapter = new PictureGalleryAdapter(getActivity());
		this.gallery.setAdapter(this.adapter);
		// Must come after the adapter is created, because the load result goes straight into
		// this.adapter.
		getLoaderManager().initLoader(0, null, this);
		// With no pictures, the title bar and labels stay unset.
		if (this.pictures != null && this.pictures.size() > 0)
			initViews(view);
	}

	/**
	 * Once the paths exist, restores the starting index and then fetches that picture.
	 */
	public void onPicturesLoaded(Loader<List<String>> loader, List<String> pictures) {
		this.adapter.setPaths(pictures);
		this.gallery.setSelection(this.currentIndex);

		downloadCurrent();
	}

	public void setNexucService(NexucService nexucService) {
		this.nexucService = nexucService;
	}

	public void setActivity(PictureViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPicShowEvent(SwipeDirection direction) {
		if (direction != null) {
			if (direction == SwipeDirection.left) {
				this.currentIndex += -1;
				if (this.currentIndex < 0) {
					this.currentIndex = 0;
				}
			}
			if (direction == SwipeDirection.right) {
				this.currentIndex += 1;
				if (this.currentIndex >= this.pictures.size()) {
					this.currentIndex = (-1 + this.pictures.size());
				}
			}

			String path = (String) this.adapter.getItem(this.currentIndex);
			File file = new File(path);
			this.fileNameView.setText(file.getName());
			this.countView.setText(this.currentIndex + 1 + " / " + this.adapter.getCount());
		}
		this.loadingView.setVisibility(View.GONE);
		// Debounce: each swipe cancels the pending what 5 and posts a new one 500 ms out, so quick
		// swipes fetch only the picture the user settles on.
		this.handler.removeMessages(5);
		Message message = new Message();
		message.what = 5;
		this.handler.sendMessageDelayed(message, 500);
	}

	public void setPicSource(PicSource picSource) {
		this.picSource = picSource;
	}

	public void setTitle(String title) {
		this.titleText = title;
	}

	@Override
	public void onStringIntEvent(String path, int extra) {
		LogUtils.debug("Start PicDownload", "Path = " + path);
		Message message = this.handler.obtainMessage(3);
		// PictureHandler reads only what here and ignores obj.
		message.obj = Integer.valueOf(this.position);
		message.sendToTarget();
	}

	@Override
	public void onStringEvent(String thumbPath, String picPath) {
		LogUtils.debug("Success PicDownload", "Path = " + picPath);
		Message message = this.handler.obtainMessage(1);
		// The keys must match the ones PictureHandler reads: thumbPath and picPath.
		Map map = new HashMap();
		map.put("thumbPath", thumbPath);
		map.put("picPath", picPath);
		message.obj = map;
		message.sendToTarget();
	}

	public void setPictures(List<SwitchState> pictures) {
		this.pictures = pictures;
	}

	public void setJsonData(JSONObject jsonData) {
		this.jsonData = jsonData;
	}

	public void setMenuEnabled(boolean menuEnabled) {
		this.menuEnabled = menuEnabled;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	@Override
	public void onSecondaryStringEvent(String path, String msg) {
		Message message = this.handler.obtainMessage(2);
		Map map = new HashMap();
		// Read back by PictureHandler's what 2 case as path and msg.
		map.put("path", path);
		map.put("msg", msg);
		message.obj = map;
		message.sendToTarget();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The menu activity's result code picks the action; the request code is not checked.
		switch (resultCode) {
		case 1: {
			// names and contacts share the same order, so the dialog's clicked position indexes
			// contacts in ShareItemClickListener.
			List<String> names = new ArrayList<String>();
			List<Device2> contacts = new RosterStore(this.context).getTypedContacts();
			for (Device2 contact : contacts) {
				names.add(contact.deviceName);
			}

			SharedPreferences preferences = PreferenceUtils.getPreferences("nexuc_preferences");
			// The local JID is built as user@service from the stored values; missing values become
			// empty strings, giving "@" when neither is stored.
			String userJid = preferences
					.getString("XMPP_USERNAME", "") + "@" + preferences.getString("XMPP_SERVICE_NAME", "");

			// Re-reads the gallery selection, since a pending what 5 may not have updated
			// currentIndex yet.
			currentIndex = this.gallery.getSelectedItemPosition();
			File file = new File((String) this.adapter.getItem(this.currentIndex));
			AdapterView.OnItemClickListener listener = new ShareItemClickListener(this, contacts, file, userJid);
			this.shareDialog = DialogUtil.createStringListDialog(this.activity, this.context.getString(R.string.share_conversation), names, listener);

			if (this.shareDialog != null) {
				this.shareDialog.show();
			}
			break;
		}

		case 2: {
			File targetFile;
			try
			{
				// Copies the current file to a target from FileUtils, passes the target to
				// FileUtils.scanFile and toasts the result. A missing source gives the not-found
				// message; any other IOException gives the no-space message.
				File fileSrc = new File((String) this.adapter.getItem(this.currentIndex));
				targetFile = FileUtils.getCopyTarget(this.context, fileSrc.getName());
	            FileUtils.copyFile(fileSrc.getPath(), targetFile.getPath());
				FileUtils.scanFile(this.context, targetFile);
				this.toast = ToastUtil.showContextToastText(this.toast, this.context, this.context.getString(R.string.copy_to_phone_success) + "/sdcard/vhome/Photos/" + targetFile.getName());
			}
			catch (FileNotFoundException e)
			{
				this.toast = ToastUtil.showContextToastText(this.toast, this.context, this.context.getString(R.string.copy_to_phone_failure_fileNotFound));
				e.printStackTrace();
			}
			catch (IOException e)
			{
				this.toast = ToastUtil.showContextToastText(this.toast, this.context, this.context.getString(R.string.copy_to_phone_failure_noSpace));
				e.printStackTrace();
			}
			break;
		}

		case 3: {
			try
			{
				String path = (String) this.adapter.getItem(this.currentIndex);
				File file = new File(path);
				// 10485760 bytes is 10 × 1024 × 1024. Larger files are refused with a toast and
				// smaller ones go to WeChat as a friend share. A missing file has length 0, so it
				// also reaches share.
				if ((file != null) && (file.length() >= 10485760L)) {
					ToastUtil.showContextToastRes(null, this.context, R.string.share_wx_error_file_too_big);
				} else {
					WeChatShare.getInstance(this.context).share(path, ShareTarget.Friend);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}

		case 4: {
			try
			{
				// The friend-circle share has no size check.
				WeChatShare.getInstance(this.context).share((String) this.adapter.getItem(this.currentIndex), ShareTarget.FriendCircle);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}

		case 5: {
			try
			{
				// Cases 5 and 6 both go through ShareHelper, with a single path or a one-element
				// list respectively.
				ShareHelper.getInstance(this.context).share(this.activity, (String) this.adapter.getItem(this.currentIndex));
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}

		case 6: {
			try
			{
			    ArrayList<String> list = new ArrayList<String>();
		    	String filePath = (String) this.adapter.getItem(this.currentIndex);
			    list.add(filePath);
			    ShareHelper.getInstance(this.context).share(this.activity, list);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
		}

		default:
			break;
		}
	}
}
