/*
 * Activity screen for viewing, creating and editing the share settings of one device, identified
 * by the jid, did and subdid extras of its launching intent. onInit builds the views, disables the
 * inputs and reads the intent; loadData then asks nexusService for the share info, and the service
 * answers through the listener callbacks at the bottom, each of which checks jid and subdid and
 * forwards a numbered message to the handler. shareMode (1 add, 2 modify, 3 view) decides what
 * saving and a new cover do, while pageMode decides which inputs are enabled and which title-bar
 * icon is shown. Covers come from the camera or gallery and are cropped to a 400 by 225 JPEG.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.database.ImageStore;
import com.sn.vhome.model.CacheEntry;
import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.model.device.ShareItem;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.protocol.ni.PhotoCategory;
import com.sn.vhome.protocol.ni.LikeAction;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.RoomEventListener;
import com.sn.vhome.service.callback.ContentListener;
import com.sn.vhome.service.callback.ShareCoverCallback;
import com.sn.vhome.service.callback.ShareListCallback;
import com.sn.vhome.ui.base.TitleBarActivity;
import com.sn.vhome.ui.gateway.DialogAvatarManagerMenu;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.OnLeftButtonClickListener;
import com.sn.vhome.widgets.PromptDialog;
import com.sn.vhome.widgets.TitleBarImageHolder;
import com.sn.vhome.widgets.TitleBarRefreshHolder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class IpcShareInfo extends TitleBarActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RoomEventListener, ContentListener, ShareCoverCallback, ShareListCallback,
		OnLeftButtonClickListener {

	// 相机存放照片的默认目录
	private static final File	CAMERA_DIR			= new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	/**
	 * Right-hand title-bar button added in initViews; setPageMode switches its icon among confirm,
	 * edit and refresh, and it is shown only to admins.
	 */
	TitleBarImageHolder					titleBar10;

	/**
	 * Refresh indicator added to the title bar; loadData turns it on when a share-info request is
	 * sent and off again at once if that request fails.
	 */
	TitleBarRefreshHolder				refreshHolder;

	/**
	 * Placeholder put into the password field when the loaded share is encrypted; saveShareInfo
	 * treats an unchanged placeholder as keeping the stored password and sends null instead.
	 */
	private final String _maskedPassword =	"********";

	/**
	 * Upper bound enforced by saveShareInfo; a remark of 301 characters is refused with a toast.
	 */
	private final int remarkMaxLength = 300;

	private TextView			shareTypeText		= null;

	EditText			shareNameEdit		= null;

	private TextView			shareStatusText		= null;

	EditText			shareInfoEdit		= null;

	EditText			sharePwdEdit		= null;

	CheckBox			sharePwdCheck		= null;

	private ImageView			coverImage			= null;

	private ImageView			cameraImage			= null;

	private ImageView			albumImage			= null;

	private ImageView clearRemarkImage = null;

	private ImageView			shareStatusImage	= null;

	private Button				deleteButton		= null;

	private TextView			coverDescText		= null;

	private CheckBox unfoldInfoCheck = null;

	private View remarkPartingLine = null;

	private TextView remarkInfoText = null;

	/**
	 * Output file for ACTION_IMAGE_CAPTURE; it is reset and set anew before each capture, so the
	 * request 240 result crops the latest photo.
	 */
	private Uri					cameraPhotoUri		= null;

	/**
	 * Set only in registerListeners; release calls unregister on it, so registerListeners must
	 * have run first.
	 */
	private EventDispatcher shareService = null;

	/**
	 * Read from the launching intent in initData; every callback drops events whose jid or subdid
	 * differ from these, while the did argument is never compared.
	 */
	String			deviceJid			= null;

	String			deviceDid			= null;

	String			deviceSubdid		= null;

	/**
	 * File URI the crop activity writes to; onCropResult decodes it, so it must stay set between
	 * starting the crop and receiving request 241.
	 */
	Uri				cropOutputUri		= null;

	// 封面图像位图
	Bitmap				coverBitmap			= null;

	// 上张封面图像位图
	Bitmap				previousCoverBitmap	= null;

	/**
	 * 分享模式 修改（2）/添加（1）/查看（3）
	 */
	int					shareMode			= 3;

	/**
	 * Labels from R.array.share_type; the last entry stands for PhotoCategory.Other and each
	 * earlier position i maps to the category whose value is i + 1.
	 */
	private String[] shareTypeNames = null;

	/**
	 * Position in shareTypeNames of the current choice; defaults to the last entry and is kept in
	 * step with shareTypeText by fillShareInfo and the request 243 result.
	 */
	private int shareTypeIndex = 0;

	/**
	 * Encryption state as last loaded by fillShareInfo; saveShareInfo compares it with the
	 * checkbox to tell whether the flag changed.
	 */
	boolean encrypted = false;

	/**
	 * True while the remark editor is open; changed only in toggleRemarkEdit, which runs on
	 * unfoldInfoCheck changes, so the two stay in step.
	 */
	private boolean remarkExpanded = false;

	// 产品分享信息
	DeviceInfo3 shareInfo		= null;

	/**
	 * One dialog reused for two prompts, told apart by its Integer tag: 1 for cancelling the share
	 * and 2 for the statement shown before adding.
	 */
	private PromptDialog cancelShareDialog		= null;

	/**
	 * Set in initData from nexusService; when false, editing controls stay disabled in every page
	 * mode and the title-bar button is hidden.
	 */
	private boolean isAdmin = false;

	/**
	 * 数据回调处理器
	 */
	Handler handler = new ShareInfoHandler(this);

	/**
	 * Read by toggleRemarkEdit, fillShareInfo and the click handlers; starts as refresh until
	 * setPageMode changes it.
	 */
	ShareViewMode pageMode = ShareViewMode.refresh;

	/**
	 * Flips between a collapsed remark, shown as plain text copied from the editor, and an open
	 * editor focused with the cursor at the end. When opening, the clear button appears only for
	 * an admin in a mode other than edit or refresh.
	 */
	private void toggleRemarkEdit() {
		if (remarkExpanded) {
			remarkExpanded = false;
			shareInfoEdit.setVisibility(View.GONE);
			clearRemarkImage.setVisibility(View.GONE);
			remarkPartingLine.setVisibility(View.VISIBLE);
			// Copying here keeps the collapsed text equal to what would be saved.
			remarkInfoText.setText(shareInfoEdit.getText()
					.toString());
			remarkInfoText.setVisibility(View.VISIBLE);
			shareInfoEdit.clearFocus();
		} else {
			remarkExpanded = true;
			if(pageMode == ShareViewMode.edit || pageMode == ShareViewMode.refresh || !isAdmin) {
				clearRemarkImage.setVisibility(View.GONE);
			}else {
				clearRemarkImage.setVisibility(View.VISIBLE);
			}
			shareInfoEdit.setVisibility(View.VISIBLE);
			remarkPartingLine.setVisibility(View.GONE);
			remarkInfoText.setVisibility(View.INVISIBLE);
			shareInfoEdit
			.setFocusable(true);
			shareInfoEdit
			.setFocusableInTouchMode(true);
			shareInfoEdit
			.requestFocus();
			// Places the cursor after the last character, e.g. at 12 for a 12-character remark.
			shareInfoEdit
			.setSelection(shareInfoEdit
					.getText()
					.toString()
					.length());
		}
	}

	/**
	 * Tag 1 marks this prompt as the cancel-share request.
	 */
	private void showCancelShareDialog() {
		// 显示取消分享提示对话框
		showConfirmDialog(getString(R.string.cancel_share),
				getString(R.string.cancel_share_dec), R.string.cancel,
				R.string.confirm, View.VISIBLE, 1);
	}

	/**
	 * Validates name, remark and password in that order, stopping at the first failure with a
	 * toast. Only when all pass does it act on shareMode: adding (1) just opens the statement
	 * dialog with tag 2, modifying (2) sends a DeviceInfo3 through nexusService.modifyShare, and
	 * any other mode does nothing. Nothing happens either when nexusService is null.
	 */
	final void saveShareInfo() {

		String shareName = shareNameEdit.getText().toString();

		// Name rules: non-empty, no spaces, only characters accepted by TextHelper.isLegalText,
		// and at most 30 characters.
		if (shareName.equals("")) {// 判断name是否为空

			showToast(R.string.ipc_share_input_name);

		}else if (shareName.contains(" ")) {

			showToast(R.string.input_new_name_hint);

		} else if (!TextHelper.isLegalText(shareName)) {

			showToast(R.string.contain_illegal_char);

		} else if (shareName.length() > 30) {

			showToast(R.string.input_new_name_long);

		} else {

			String shareInfos = shareInfoEdit.getText().toString();

			// A remark of only spaces counts as empty.
			if(shareInfos.trim().equals("")) {

				showToastText(getString(R.string.share_remark_none));

			}else if (!TextHelper.isLegalText(shareInfos)) {

				showToast(R.string.share_synopsis_input_illegal);

			} else if (shareInfos.length() > remarkMaxLength) {

				showToast(R.string.share_remark_input_long);

			} else {

				// Stays null when the password checkbox is off, so no password is sent.
				String sharePwd = null;

				if (sharePwdCheck.isChecked()) {

					sharePwd = sharePwdEdit.getText().toString();

					// The unchanged placeholder means the stored password is kept; null is sent
					// for it.
					if (sharePwd != null && sharePwd.equals(_maskedPassword)) {
						sharePwd = null;
					} else {
						if ("".equals(sharePwd.trim())) {

							showToast(R.string.contain_illegal_char);
							showToastText(getString(R.string.share_pwd_hind_empty));
							return;

						} else if (!TextHelper.isValidShortText(sharePwd)) {
							showToastText(getString(R.string.password_format_is_wrong));
							return;
						}
					}

				}

				PhotoCategory shareType = getSelectedShareType();

				if (nexusService != null) {

					if (shareMode == 1) {// 添加分享
						showConfirmDialog(getString(R.string.ipc_share_statement),
								getString(R.string.ipc_share_statement_conext), R.string.cancel, R.string.confirm,
								View.VISIBLE, 2);
					} else if (shareMode == 2) {// 修改分享

						// Tri-state flag: null means unchanged, otherwise the new checkbox state.
						// Example: share was encrypted, box still checked, field still masked, so
						// both sides match and sharePwd is null, giving null; unchecking the box
						// gives false.
						Boolean encrypted = null;
						if (this.encrypted == sharePwdCheck.isChecked() && sharePwd == null) {
							encrypted = null;
						} else
							encrypted = sharePwdCheck.isChecked();
						// Name, remark, password and type come from the form; the two remaining
						// arguments are null.
						DeviceInfo3 modifyInfo = new DeviceInfo3(deviceJid, deviceDid, deviceSubdid, shareName, shareInfos,null,
								encrypted, sharePwd, shareType,null);

						int attributeInt = nexusService.modifyShare(deviceJid, deviceDid, modifyInfo);

						// The progress dialog is shown before the result check so a failed request
						// can dismiss it at once; otherwise it stays open here.
						showProgress(R.string.is_saving);

						if (DeviceCapabilityUtils.isFailed(attributeInt)) {
							dismissProgressDialog();
						}

						// 显示通知
						showTaskFailure(attributeInt);
					}

				}
			}
		}
	}

	/**
	 * Maps shareTypeIndex back to a PhotoCategory: the last index gives Other, any other index i
	 * gives the category whose value string is i + 1, e.g. index 2 finds value "3". Returns null
	 * when no category has that value.
	 */
	final PhotoCategory getSelectedShareType() {
		PhotoCategory photoCategory = null;
		if (shareTypeIndex != shareTypeNames.length - 1) {
			 PhotoCategory[] photoCategories = PhotoCategory.values();
		    for (PhotoCategory category : photoCategories) {
				if(category.getValue().equals(String.valueOf(shareTypeIndex + 1))){
					return category;
				}
			}
			return photoCategory;
		}

		return PhotoCategory.Other;
	}

	/**
	 * Built once; showConfirmDialog rewrites its texts, buttons and tag before each showing.
	 */
	private void initCancelShareDialog() {
		cancelShareDialog = new PromptDialog(this, R.style.DefaultDialogStyle);
		cancelShareDialog.setTitleText(getString(R.string.cancel_share));
		cancelShareDialog.setMessage(getString(R.string.cancel_share_dec));

		cancelShareDialog.setListener(new ShareInfoMenuDialogListener(this));
	}

	/**
	 * Returns the position of an exact label match, or 0 when none matches, so an unknown label
	 * selects the first type.
	 */
	private int indexOfShareType(String shareType) {

		for (int i = 0; i < shareTypeNames.length; i++) {

			if (shareTypeNames[i].equals(shareType))
				return i;

		}

		return 0;
	}

	/**
	 * Decodes from the URI's path, so it works for file URIs such as cropOutputUri.
	 */
	Bitmap decodeUriBitmap(Uri uri) {
		return BitmapFactory.decodeFile(uri.getPath());
	}

	/**
	 * For mode 1 shows the unshared status with a grayscale icon and prefills the name from the
	 * device-name extra; for mode 2 shows the full icon and picks the text by isEncrypted, where
	 * null counts as unencrypted; any other mode hides the icon and clears the name.
	 */
	void updateShareStatus(int shareMode, Boolean isEncrypted) {

		if (shareMode == 1) {

			shareStatusText.setText(R.string.share_status_unshare);

			String deviceName = getIntent().getStringExtra("vhome.data.device.name");

			if (deviceName != null) {
				shareNameEdit.setText(deviceName);
			}

			shareStatusImage.setImageBitmap(BitmapUtils.grayscaleResource(
					getApplicationContext(), R.drawable.ipc_icon_share_checked, null));

			shareStatusImage.setVisibility(View.VISIBLE);

		} else if (shareMode == 2) {

			shareStatusImage.setImageResource(R.drawable.ipc_icon_share_checked);

			shareStatusImage.setVisibility(View.VISIBLE);

			if (isEncrypted != null && isEncrypted) {
				shareStatusText.setText(R.string.share_status_share_encryption);
			} else {
				shareStatusText.setText(R.string.share_status_share_unencryption);
			}
		} else {

			shareStatusImage.setVisibility(View.GONE);

			shareNameEdit.setText("");

			shareStatusText.setText(R.string.share_status_unknow);

		}

	}

	/**
	 * Hides the placeholder description and clears the background so only the bitmap shows.
	 */
	void showCover(Bitmap bitmap) {

		coverDescText.setVisibility(View.GONE);

		coverImage.setBackgroundColor(0);

		coverImage.setImageBitmap(bitmap);
	}

	/**
	 * Starts the system crop activity on the image at uri, writing a JPEG to a cache file whose
	 * URI is kept in cropOutputUri; the result returns as request 241. With checkFileExistFirst,
	 * nothing starts unless the URI path names an existing file, so a camera request that wrote no
	 * photo starts no crop.
	 */
	private void cropCover(Uri uri, boolean checkFileExistFirst) {

		boolean startCropper = true;

		if (checkFileExistFirst) {

			String path = uri.getPath();

			startCropper = path != null && new File(path).exists();

		}

		if (startCropper) {

			File cropoutputFile = null;

			// Every crop writes to the same cache file, so each new crop overwrites the previous
			// output.
			try {
				cropoutputFile = FileUtils.getCacheFile(getApplicationContext(), "Cover",
						"ShareCover.cache");
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			cropOutputUri = Uri.fromFile(cropoutputFile);

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri,"image/*");

			// crop为true是设置在开启的intent中设置显示的view可以剪裁
			intent.putExtra("crop", "true");

			// 添加比例，现在你能看到比例为aspectX/aspectY的一个方框，可以拖动
			intent.putExtra("aspectX", 400);
			// 400 to 225 is a 16:9 ratio, the same as the coverImage size set in initViews.
			intent.putExtra("aspectY", 225);

			// 比例确定后，呈现给我们的最终大小
			intent.putExtra("outputX", 400);
			intent.putExtra("outputY", 225);

			// 设置是否保留比例，黑边。
			intent.putExtra("scale", true);

			// 设置是否返回数据
			intent.putExtra("return-data", false);

			// 指定输出到file方法
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection

			this.startActivityForResult(intent, 241);

		}
	}

	/**
	 * In add mode only hides the delete button; otherwise requests a fresh cover when
	 * needsCoverUpdate says so, copies name and remark into the form, sets the password checkbox
	 * and mask from getSecret, and selects the share type. Needs shareTypeNames, which initData
	 * loads.
	 */
	void fillShareInfo(DeviceInfo3 shareInfo) {

		if (shareMode == 1) {

			deleteButton.setVisibility(View.GONE);

		} else {

			if (needsCoverUpdate(shareInfo)) {
				showTaskFailure(nexusService.requestShareCover(deviceJid, deviceDid, deviceSubdid));
			}

			shareNameEdit.setText(shareInfo.getName());

			shareInfoEdit.setText(shareInfo.getRemark());

			remarkInfoText.setText(shareInfo.getRemark());

			// A null secret counts as unencrypted.
			encrypted = (shareInfo.getSecret() == null?false:shareInfo.getSecret()); // 为空时视为未加密

			sharePwdCheck.setChecked(encrypted);

			// In edit mode the field stays read-only even for an encrypted share.
			if(pageMode == ShareViewMode.edit)
				sharePwdEdit.setEnabled(false);
			else
				sharePwdEdit.setEnabled(encrypted);

			if (encrypted)
				sharePwdEdit.setText(_maskedPassword);

			// Inverse of getSelectedShareType: null, Other, or a value of at least
			// shareTypeNames.length selects the last entry; otherwise value v selects index v - 1.
			// With 5 labels, value 3 selects index 2 and value 7 selects index 4.
			if (shareInfo.getCategory() == null) {

				shareTypeIndex = shareTypeNames.length - 1;

				shareTypeText.setText(shareTypeNames[shareTypeNames.length - 1]);
			} else {
				int shareType = Integer.valueOf(shareInfo.getCategory().getValue());

				if (shareType == Integer.valueOf(PhotoCategory.Other.getValue()) ||
						shareType >= shareTypeNames.length) {

					shareTypeIndex = shareTypeNames.length - 1;

					shareTypeText.setText(shareTypeNames[shareTypeNames.length - 1]);
				} else {

					shareTypeIndex = shareType - 1;

					shareTypeText.setText(shareTypeNames[shareType - 1]);

				}
			}
		}

	}

	/**
	 * Applies one of four layouts: edit (read-only, edit icon), comment (editable for admins,
	 * confirm icon), refresh (everything disabled including cover and remark toggle, refresh icon)
	 * or any other mode (inputs disabled, refresh icon). The delete button appears only when
	 * requested and the user is an admin, though refresh and the fallback branch hide it again.
	 */
	void setPageMode(ShareViewMode mode, boolean showDeleteButton) {

		pageMode = mode;

		if (showDeleteButton && isAdmin) {

			deleteButton.setVisibility(View.VISIBLE);

		} else {

			deleteButton.setVisibility(View.GONE);

		}

		if (isAdmin) {
			titleBar10.show();
		} else {
			titleBar10.hide();
		}

		// Re-enabled first; the refresh branch, and the non-admin comment branch for the cover,
		// disable them again below.
		coverImage.setEnabled(true);
		unfoldInfoCheck.setEnabled(true);

		if (mode == ShareViewMode.edit) {

			titleBar10.setImage(R.drawable.titlebar_ic_edit);

			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);

			shareNameEdit.setEnabled(false);

			sharePwdEdit.setEnabled(false);

			shareTypeText.setEnabled(false);

			shareInfoEdit.setEnabled(false);

			clearRemarkImage.setEnabled(false);

			clearRemarkImage.setVisibility(View.GONE);

			sharePwdCheck.setEnabled(false);

			cameraImage.setEnabled(false);

			albumImage.setEnabled(false);

			cameraImage.setImageBitmap(BitmapUtils.grayscaleResource(getApplicationContext(),
					R.drawable.share_camera_img, null));

			albumImage.setImageBitmap(BitmapUtils.grayscaleResource(getApplicationContext(),
					R.drawable.share_alarm_img, null));

		} else if (mode == ShareViewMode.comment) {
			// 修改模式

			titleBar10.setImage(R.drawable.titlebar_ic_confirm);

			// While adding, the left button acts as back because onLeftBtnClick then finishes;
			// while modifying it cancels edits by reloading shareInfo.
			if (shareMode == 1) {
				getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);
			} else {
				getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel);
			}

			cameraImage.setImageResource(R.drawable.share_camera_img);

			albumImage.setImageResource(R.drawable.share_alarm_img);

			if (isAdmin) {

				// The password field follows the checkbox, so an unchecked box leaves it locked.
				if (sharePwdCheck.isChecked())
					sharePwdEdit.setEnabled(true);
				else
					sharePwdEdit.setEnabled(false);

				shareNameEdit.setEnabled(true);

				shareTypeText.setEnabled(true);

				shareInfoEdit.setEnabled(true);

				clearRemarkImage.setEnabled(true);
				if(remarkExpanded) {
					clearRemarkImage.setVisibility(View.VISIBLE);
				}else {
					clearRemarkImage.setVisibility(View.GONE);
				}

				sharePwdCheck.setEnabled(true);

				cameraImage.setEnabled(true);

				albumImage.setEnabled(true);

				coverImage.setEnabled(true);

			} else {

				// 非管理员模式

				sharePwdEdit.setEnabled(false);

				shareNameEdit.setEnabled(false);

				shareTypeText.setEnabled(false);

				shareInfoEdit.setEnabled(false);

				clearRemarkImage.setEnabled(false);
				if(remarkExpanded) {
					clearRemarkImage.setVisibility(View.VISIBLE);
				}else {
					clearRemarkImage.setVisibility(View.GONE);
				}

				sharePwdCheck.setEnabled(false);

				cameraImage.setEnabled(false);

				albumImage.setEnabled(false);

				coverImage.setEnabled(false);
			}
		} else if (mode == ShareViewMode.refresh) {

			titleBar10.setImageAndVisibility(R.drawable.titlebar_ic_refresh, true);

			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);

			shareNameEdit.setEnabled(false);

			sharePwdEdit.setEnabled(false);

			shareTypeText.setEnabled(false);

			shareInfoEdit.setEnabled(false);

			clearRemarkImage.setEnabled(false);

			clearRemarkImage.setVisibility(View.GONE);

			sharePwdCheck.setEnabled(false);

			cameraImage.setEnabled(false);

			albumImage.setEnabled(false);

			cameraImage.setImageBitmap(BitmapUtils.grayscaleResource(getApplicationContext(),
					R.drawable.share_camera_img, null));

			albumImage.setImageBitmap(BitmapUtils.grayscaleResource(getApplicationContext(),
					R.drawable.share_alarm_img, null));

			deleteButton.setVisibility(View.GONE);

			coverImage.setEnabled(false);

			unfoldInfoCheck.setEnabled(false);

		} else {

			titleBar10.setImage(R.drawable.titlebar_ic_refresh);

			getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back);

			shareNameEdit.setEnabled(false);

			sharePwdEdit.setEnabled(false);

			shareTypeText.setEnabled(false);

			shareInfoEdit.setEnabled(false);

			clearRemarkImage.setEnabled(false);

			clearRemarkImage.setVisibility(View.GONE);

			sharePwdCheck.setEnabled(false);

			cameraImage.setEnabled(false);

			albumImage.setEnabled(false);

			cameraImage.setImageBitmap(BitmapUtils.grayscaleResource(getApplicationContext(),
					R.drawable.share_camera_img, null));

			albumImage.setImageBitmap(BitmapUtils.grayscaleResource(getApplicationContext(),
					R.drawable.share_alarm_img, null));

			deleteButton.setVisibility(View.GONE);

		}

	}

	/**
	 * Rewrites the shared dialog's title, message, button labels, button visibility and tag, then
	 * shows it; does nothing if the dialog was never built.
	 */
	private void showConfirmDialog(String title, String message, int leftButtonText, int rightButtonText,
			int cancelButtonVisibility, int tagId) {

		if (cancelShareDialog != null) {

			cancelShareDialog.setMessage(message);
			cancelShareDialog.setTitleText(title);
			cancelShareDialog.setLeftButtonText(leftButtonText);
			cancelShareDialog.setRightButtonText(rightButtonText);
			cancelShareDialog.setButtonsVisibility(cancelButtonVisibility);
			cancelShareDialog.setTag(Integer.valueOf(tagId));

			cancelShareDialog.show();
		}

	}

	/**
	 * The result intent is not read; the cropped image is decoded from cropOutputUri and passed to
	 * BitmapUtils.shrinkToKb with a limit of 30. A non-null result moves the old cover into
	 * previousCoverBitmap and is displayed; a null result leaves the current cover as it is.
	 */
	private void onCropResult(Intent result) {
		if (cropOutputUri != null) {

			Bitmap bitmap = decodeUriBitmap(cropOutputUri);

			bitmap = BitmapUtils.shrinkToKb(30, bitmap);
			if (bitmap != null) {
				previousCoverBitmap = coverBitmap;
				coverBitmap = bitmap;
				showCover(coverBitmap);
			}
		}
	}

	/**
	 * Returns false, reusing the cached cover, only when ImageStore holds an entry for this jid
	 * and subdid with a non-blank path to an existing regular file and the share's label is null
	 * or equals the entry's hash. Every other case, including a missing entry, asks for a new
	 * cover.
	 */
	private boolean needsCoverUpdate(DeviceInfo3 shareInfo) {

		boolean needUpdate = true;

		ImageStore avatarStore = new ImageStore(getApplicationContext());

		CacheEntry coverEntry = avatarStore.findImageBySubDid(deviceJid, deviceSubdid);

		if (coverEntry != null && coverEntry.path != null &&
				!"".equals(coverEntry.path.trim())) {

			File f = new File(coverEntry.path);

			if (f.exists() && f.isFile()) {

				String coverLabel = shareInfo.getLabel();

				if (coverLabel == null || coverLabel.equals(coverEntry.hash)) {
					needUpdate = false;
				}
			}
		}

		return needUpdate;
	}

	/**
	 * 创建照相机保存照片的文件
	 */
	public static File createCameraFile() {

		// Name is "IMG_" followed by the date as yyyyMMdd, an underscore, the time as HHmmss and
		// ".jpg", inside CAMERA_DIR; two calls in the same second give the same name. The file
		// itself is not created.
		Date now = new Date(System.currentTimeMillis());

		SimpleDateFormat timeStampFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		File photo = new File(CAMERA_DIR, timeStampFormat.format(now) + ".jpg");

		return photo;
	}

	// ==========================基类方法==================================

	@Override
	public int getLayoutId() {
		return R.layout.activity_ipc_share_info;
	}

	/**
	 * Intent extras are read in initData, so this override does nothing.
	 */
	@Override
	public void handleIntent(Intent intent) {

	}

	/**
	 * Builds the title bar and looks up every view; must run before other methods touch the view
	 * fields. The cover sizes use integer division on the screen width, e.g. 1080 gives a layout
	 * height of 1080/16*7 = 469 and an image of 648 by 360 (648/16 = 40, times 9).
	 */
	private void initViews() {

		getTitleBar().setBackEnabled(true);

		titleBar10 = getTitleBar().addRightImageButton(R.drawable.titlebar_ic_confirm,
				new ShareInfoActionClickListener(this));
		titleBar10.hide();
		refreshHolder = getTitleBar().addRefreshButton((View.OnClickListener) null);

		getTitleBar().setOnTitleBtnOnClickListener(this);

		shareTypeText = (TextView) findViewById(R.id.share_type_text);

		shareTypeText.setOnClickListener(this);

		findViewById(R.id.share_type_layout).setOnClickListener(this);

		shareNameEdit = (EditText) findViewById(R.id.share_name_text);

		shareStatusText = (TextView) findViewById(R.id.share_status_text);

		sharePwdEdit = (EditText) findViewById(R.id.share_pwd_text);

		shareInfoEdit = (EditText) findViewById(R.id.share_info_text);

		shareInfoEdit.setVisibility(View.GONE);

		sharePwdCheck = (CheckBox) findViewById(R.id.share_pwd_checkBox);

		View coverLayout = findViewById(R.id.share_cover_layout);

		coverImage = (ImageView) findViewById(R.id.share_cover_img);

		coverImage.setOnClickListener(this);

		cameraImage = (ImageView) findViewById(R.id.camera_img);

		cameraImage.setOnClickListener(this);

		albumImage = (ImageView) findViewById(R.id.album_img);

		albumImage.setOnClickListener(this);

		deleteButton = (Button) findViewById(R.id.delete_share);

		deleteButton.setOnClickListener(this);

		deleteButton.setVisibility(View.GONE);

		coverDescText = (TextView) findViewById(R.id.cover_dec);

		remarkPartingLine = findViewById(R.id.remark_parting_line);
		remarkInfoText = (TextView) findViewById(R.id.remark_info_txt);

		findViewById(R.id.unfold_remark_layout).setOnClickListener(this);

		clearRemarkImage = (ImageView) findViewById(R.id.clear_share_remark);
		clearRemarkImage.setOnClickListener(this);
		clearRemarkImage.setVisibility(View.GONE);

		unfoldInfoCheck = (CheckBox) findViewById(R.id.unfold_share_info_check);
		unfoldInfoCheck.setOnCheckedChangeListener(this);
		unfoldInfoCheck.setFocusable(false);

		sharePwdEdit.setEnabled(false);

		shareStatusImage = (ImageView) findViewById(R.id.share_status_img);

		shareStatusImage.setVisibility(View.GONE);

		initCancelShareDialog();

		int w = DisplayUtils.getScreenWidth(this);
		float d = getResources().getDisplayMetrics().density;

		coverLayout.getLayoutParams().height = w / 16 * 7;

		coverImage.getLayoutParams().width = w/5*3;
		coverImage.getLayoutParams().height = w/5*3/16*9;
	}

	/**
	 * Triggers a media scan, loads the type labels, reads device ids and name from the intent, and
	 * asks nexusService whether the user is admin; non-admins see the layout_not_admin notice. The
	 * password listeners are attached last, after the name is filled.
	 */
	protected void initData() {

		scanMediaDirectory();

		shareTypeNames = getResources().getStringArray(R.array.share_type);

		shareTypeIndex = shareTypeNames.length - 1;

		Intent intent = getIntent();
		deviceDid = intent.getStringExtra("vhome.data.device.did");
		deviceJid = intent.getStringExtra("vhome.data.device.jid");
		deviceSubdid = intent.getStringExtra("vhome.data.device.subdid");
		String name = intent.getStringExtra("vhome.data.device.name");

		// With nexusService null, isAdmin stays false and the screen behaves as for a non-admin.
		if (nexusService != null) {
			isAdmin = nexusService.isAdmin(deviceDid);
			if (!isAdmin) {
				LinearLayout container = (LinearLayout)findViewById(R.id.layout_not_admin);
				container.setVisibility(View.VISIBLE);
			}
		}

		getTitleBar().setTitle(getString(R.string.share_ipc_text), true);

		if (name != null) {
			shareNameEdit.setText(name);
		}

		sharePwdCheck.setOnCheckedChangeListener(this);

		sharePwdEdit.setOnFocusChangeListener(new SharePasswordFocusListener(this));

	}

	/**
	 * Order matters: initViews fills the view fields the other two use, and disableAllInputs runs
	 * before initData so the form starts locked until setPageMode enables it.
	 */
	@Override
	protected void onInit() {

		initViews();

		disableAllInputs();

		initData();

	}

	/**
	 * Locks every input and hides the remark clear button; later page-mode changes decide what is
	 * re-enabled.
	 */
	private void disableAllInputs() {

		shareNameEdit.setEnabled(false);

		sharePwdEdit.setEnabled(false);

		shareTypeText.setEnabled(false);

		shareInfoEdit.setEnabled(false);

		clearRemarkImage.setEnabled(false);
		clearRemarkImage.setVisibility(View.GONE);

		sharePwdCheck.setEnabled(false);

		cameraImage.setEnabled(false);

		albumImage.setEnabled(false);

		coverImage.setEnabled(false);
	}

	/**
	 * Broadcasts a media-scanner request for the app's Nexhome directory and a media-mounted
	 * intent for the same path; any exception, such as from the directory lookup, is printed and
	 * ignored.
	 */
	public void scanMediaDirectory() {

		try {
			File directory = FileUtils.getDirectory(getApplicationContext(), "Nexhome",
					null, false);
			String files = directory.getAbsolutePath();

			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(files)));
			getApplicationContext().sendBroadcast(intent);

			// 用intent发送广播
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
					+ files)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request codes: 244 is the avatar menu, whose result code 241 starts the camera and 242 the
	 * gallery; 240 is the camera capture, 242 the gallery pick, 241 the crop and 243 the type
	 * picker. Only the 244 branch looks at resultCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 244:
			switch (resultCode) {
			case 241:
				// 启动照相
				cameraPhotoUri = null;
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraPhotoUri = Uri.fromFile(IpcShareInfo.createCameraFile());
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
				this.startActivityForResult(cameraIntent, 240);
				break;
			case 242:
				// 启动相册
				Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
				imageIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				this.startActivityForResult(imageIntent, 242);
				break;
			default:
				break;
			}

			break;
		// The crop checks that the photo file exists, since this branch runs whatever the
		// capture's result code.
		case 240:
			// 相机获取头像
			if (cameraPhotoUri != null) {
				// 得到照片后开始剪裁
				cropCover(cameraPhotoUri, true);
			}
			break;
		// The picked image's URI goes to the crop without the file check.
		case 242:
			// 得到相册选中的图片后开始剪裁
			if (data != null) {
				cropCover(data.getData(), false);
			}
			break;
		// The picker returns the label text; its index is found again with indexOfShareType.
		case 243:
			// 分享类型请求
			if (data != null) {
				String shareType = data
						.getStringExtra("share_type");
				if (shareType != null && !"".equals(shareType.trim())) {
					shareTypeText.setText(shareType);
					shareTypeIndex = indexOfShareType(shareType);
				}
			}
			break;
		// In modify mode the new cover is uploaded at once; in add mode it only replaces the
		// displayed cover.
		case 241:
			if (data != null) {
				onCropResult(data);

				if (shareMode == 2 && nexusService != null && coverBitmap != null) {

					int attributeInt = nexusService.uploadShareCover(deviceJid,
							deviceDid, deviceSubdid, coverBitmap);

					showProgress(R.string.is_saving);

					if (DeviceCapabilityUtils.isFailed(attributeInt)) {
						dismissProgressDialog();
					}

					// 显示通知
					showTaskFailure(attributeInt);
				}
			}
			break;
		default:
			break;
		}

	}

	// =================获取监听返回值=================================

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The password box enables and focuses the field with visible-password input, or clears
		// and disables it; the unfold box toggles the remark.
		switch (buttonView.getId()) {

		case R.id.share_pwd_checkBox:
			if (isChecked) {
				sharePwdEdit.setEnabled(true);

				sharePwdEdit.setFocusable(true);

				sharePwdEdit.setFocusableInTouchMode(true);

				sharePwdEdit.requestFocus();

				sharePwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						| InputType.TYPE_CLASS_TEXT);

				sharePwdEdit.setHint(R.string.share_pwd_hind_empty);

			} else {

				// Unchecking drops any typed password or mask, so re-checking starts from an empty
				// field.
				sharePwdEdit.setText("");

				sharePwdEdit.setHint(getString(R.string.share_pwd_hind));

				sharePwdEdit.setEnabled(false);

				sharePwdEdit.clearFocus();
			}
			break;
		case R.id.unfold_share_info_check:
			toggleRemarkEdit();
			break;
		}

	}

	/**
	 * Routes clicks to the type picker (request 243, given the labels and current index), remark
	 * toggle, remark clear, cover preview or avatar menu, camera, gallery and cancel-share prompt.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.share_type_layout:
		case R.id.share_type_text:
			Intent intent = new Intent(this, DialogIpcSetShareType.class);
			intent.putExtra("INTENT_DATA_TYPE_ARRAY",
					shareTypeNames);
			intent.putExtra("INTENT_DATA_TYPE",
					shareTypeIndex);
			this.startActivityForResult(intent, 243);
			break;
		case R.id.unfold_remark_layout:
			// Ignored in refresh mode; otherwise flipping the checkbox reaches toggleRemarkEdit
			// through onCheckedChanged.
			if(pageMode != ShareViewMode.refresh)
				unfoldInfoCheck.setChecked(remarkExpanded? false: true);
			break;
		case R.id.clear_share_remark:
			shareInfoEdit.setText("");
			remarkInfoText.setText("");
			break;
		case R.id.share_cover_img:
		{
			// With an existing share and a loaded cover the tap opens the preview, passing IS_EDIT
			// false in edit mode and true otherwise, and leaves the switch without reaching the
			// avatar menu.
			if (coverBitmap != null && shareMode == 2) {
				Intent coverIntent = new Intent(this, IpcShareCoverPreview.class);
				coverIntent.putExtra("vhome.data.contact.uid", deviceJid);
				coverIntent.putExtra("vhome.data.device.did", deviceDid);
				coverIntent.putExtra("vhome.data.device.subdid", deviceSubdid);

				if (pageMode == ShareViewMode.edit)
					coverIntent.putExtra("IS_EDIT", false);
				else
					coverIntent.putExtra("IS_EDIT", true);

				File file = null;
				try {
					file = FileUtils.getCacheFile(getApplicationContext(), "Cover",
							deviceSubdid.toUpperCase(Locale.getDefault()) + ".share");
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Prefers the cached cover file named after the upper-cased subdid with a .share
				// suffix; without it the in-memory bitmap is sent as PNG bytes.
				if (file != null && file.exists()) {
					coverIntent.putExtra("avatar_path", file.getAbsolutePath());
				}else {
					coverIntent.putExtra("avatar_byte_info", com.sn.vhome.service.codec.BitmapUtils.toPngBytes(coverBitmap));
				}
				this.startActivity(coverIntent);
				break;
			}
			// With no cover or while adding, a tap outside edit mode opens the avatar menu, whose
			// result arrives as request 244.
			if(pageMode != ShareViewMode.edit) {

				Intent dialogIntent = new Intent(this, DialogAvatarManagerMenu.class);

				this.startActivityForResult(dialogIntent, 244);
			}
		}
			break;
		case R.id.camera_img: {
			// Same steps as the camera branch under request 244.
			cameraPhotoUri = null;
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraPhotoUri = Uri.fromFile(IpcShareInfo.createCameraFile());
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
			this.startActivityForResult(cameraIntent, 240);
		}
			break;
		case R.id.album_img:

			Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
			imageIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			this.startActivityForResult(imageIntent, 242);
			break;
		case R.id.delete_share:
			showCancelShareDialog();
			break;
		}
	}

	/**
	 * In comment mode with an existing share, discards edits by refilling the form from shareInfo,
	 * returning to edit mode and collapsing the remark; in every other case, including comment
	 * mode while adding, the screen closes.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		if (pageMode == ShareViewMode.comment) {

			if (shareMode == 1) {// add
				finish();
			}else {

				fillShareInfo(shareInfo);

				setPageMode(ShareViewMode.edit, true);

				// Setting false reaches toggleRemarkEdit only if the remark was open.
				unfoldInfoCheck.setChecked(false);

			}

		} else {
			finish();
		}

	}

	// =================监听返回值=================================

	@Override
	public void loadData() {


		// The spinner starts before the result check so a failed request can stop it at once; that
		// path also clears the name, and showTaskFailure gets the code in both cases.
		if (nexusService != null) {
			int attributeInt = nexusService.requestShareInfo(deviceJid,
					deviceDid, deviceSubdid);

			refreshHolder.setRefreshing(true);
			if (DeviceCapabilityUtils.isFailed(attributeInt)) {
				refreshHolder.setRefreshing(false);
				dismissProgressDialog();
				shareNameEdit.setText("");
			}

			// 显示通知
			showTaskFailure(attributeInt);
		}

	}

	/**
	 * Unregisters from the dispatcher, drops pending handler messages so none are handled
	 * afterwards, and recycles the cover bitmap.
	 */
	@Override
	public void release() {
		shareService.unregister(this);
		handler.removeCallbacksAndMessages(null);

		if (coverBitmap != null) {
			if (!coverBitmap.isRecycled()) {
				coverBitmap.recycle();
				coverBitmap = null;
			}
		}
	}

	@Override
	public void registerListeners() {

		shareService = EventDispatcher.getInstance();
		shareService.register(this);
	}

	/**
	 * Each callback below ignores events for other devices by matching jid and subdid, then posts
	 * a message to handler with its own what code and, where given, the error, result, alias,
	 * share info or decoded bitmap as obj.
	 */
	@Override
	public void onContent(String jid, String did, String subDid) {
		if (jid != null && jid.equals(deviceJid) && subDid != null && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65295);

			handler.sendMessage(message);

		}
	}

	public void onShareRemoved(String jid, String did, String subDid) {
		if (jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65293);

			handler.sendMessage(message);

		}
	}

	public void onShareCloseError(String jid, String did, String subDid, String error) {
		if (jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65292);

			message.obj = error;

			handler.sendMessage(message);

		}
	}

	public void onShareUpdated(String jid, String did, String subDid, DeviceInfo3 clue) {
		if (jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65288);

			handler.sendMessage(message);

		}
	}

	public void onShareAdded(String jid, String did, String subDid, DeviceInfo3 clue) {

		if (jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65290);

			handler.sendMessage(message);

		}
	}

	/**
	 * Also drops a null shareInfo, so this code always carries a DeviceInfo3.
	 */
	@Override
	public void onContentInfo(String jid, String did, String subDid, DeviceInfo3 shareInfo) {

		if (shareInfo != null && jid != null && jid.equals(deviceJid)
				&& subDid != null && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65281);

			message.obj = shareInfo;

			handler.sendMessage(message);

		}
	}

	@Override
	public void onContentId(String jid, String did, String subDid, String error) {

		if (jid != null && jid.equals(deviceJid) && subDid != null && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65282);

			message.obj = error;

			handler.sendMessage(message);
		}
	}

	@Override
	public void onShareCoverFile(String jid, String did, String subDid, String url) {

		if (jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			// The decoded bitmap replaces coverBitmap before the message is posted; decodeFile
			// gives null for an unreadable file.
			coverBitmap = BitmapFactory.decodeFile(url);

			Message message = handler.obtainMessage(65287);

			handler.sendMessage(message);
		}
	}

	@Override
	public void onShareCoverError(String jid, String did, String subDid, String url) {

		if (jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65286);

			message.obj = url;

			handler.sendMessage(message);
		}

	}

	public void onShareError(String jid, String did, String subDid, String url) {

		if (jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65283);

			message.obj = url;

			handler.sendMessage(message);
		}
	}

	public void onShareResult(String jid, String did, String subDid, String alias, String result) {

		if (jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65289);

			message.obj = result;

			handler.sendMessage(message);
		}
	}

	public void onShareUpdateError(String jid, String did, String subDid, String alias, String error) {

		if (jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65291);

			message.obj = error;

			handler.sendMessage(message);
		}
	}

	/**
	 * Decodes the bytes here; obj is null when BitmapFactory cannot decode them.
	 */
	public void onSharePreviewData(String jid, String did, String subDid, String url, byte[] image) {
		if (image != null && jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65285);

			message.obj = BitmapFactory.decodeByteArray(image, 0, image.length);

			handler.sendMessage(message);

		}
	}

	@Override
	public void onShareCoverData(String jid, String did, String subDid, String url, byte[] image) {
		if (image != null && jid != null && subDid != null && jid.equals(deviceJid) && subDid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65284);

			message.obj = BitmapFactory.decodeByteArray(image, 0, image.length);

			handler.sendMessage(message);

		}
	}

	/**
	 * Like, range, share-list, text and count callbacks have empty bodies and leave this screen
	 * unchanged.
	 */
	@Override
	public void onContentLike(String jid, String did, String subDid,
			LikeAction type) {

	}

	@Override
	public void onContentLikeText(String jid, String did, String subDid,LikeAction type,
			String content) {

	}

	@Override
	public void onContentRange(String jid, String did, String subDid, int type, int category,
			String sortIndex, boolean isLast) {

	}

	@Override
	public void onShareListReceived(String jid, String did, String subDid, int seq, int error,
			List<ShareItem> items, int totalCount, boolean complete)
	{

	}

	@Override
	public void onContentText(String jid, String did, String subDid, int seq, String alias) {

	}

	@Override
	public void onContentCount(String jid, String did, String subDid, String alias,
			int seq) {
		
	}

	@Override
	public void onShareCoverUpdated(String jid, String did, String subdid, String alias) {

		if (jid != null && subdid != null && jid.equals(deviceJid) && subdid.equals(deviceSubdid)) {

			Message message = handler.obtainMessage(65294);

			// The alias reported by the service travels as obj.
			message.obj = alias;

			handler.sendMessage(message);
		}
	}

	/**
	 * Room and device-list callbacks are accepted but also do nothing here.
	 */
	@Override
	public void onRoomRecord(String id, String key, String value, String text, RoomRecord room) {
	}

	@Override
	public void onRoomText(String id, String key, String value, String text, String extra) {
	}

	@Override
	public void onContentList(String didA, String didB, String didC, int a, int b, List<DeviceInfo> list, int index, boolean flag) {
	}
}
