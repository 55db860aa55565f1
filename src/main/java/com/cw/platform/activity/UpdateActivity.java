/*
 * Runs the in-game update screen as a four-state machine: sureDown (offer the update), downling
 * (download in progress), cancelDown (confirm cancelling) and exit (download done). Each click in
 * onClick moves the state on, and refreshButtons redraws the buttons and text for the new state.
 * Download progress comes back from the DownloadManager singleton as messages to handler, which
 * fills the progress bar and, on completion, installs the downloaded APK. The state, the
 * downloading flag and the last percentage are saved in onSaveInstanceState and restored in
 * onCreate, so a recreated screen resumes where it was.
 */
package com.cw.platform.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.AppUtil;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.view.UpdateView;
import com.cw.platform.logic.DownloadManager;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.DownLoad;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwPlatform;

import java.io.File;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 状态,记录当前更新页面状态
	 */
	enum UpdateState {
		sureDown, downling, cancelDown, exit
	}

	private UpdateView updateView;
	private UpdateState state = UpdateState.sureDown;
	/**
	 * Receives DownloadManager messages, with a DownLoad in msg.obj. Progress and finish messages
	 * set downloading so that a recreated activity re-attaches this handler in setupViews.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case DownloadManager.MSG_PROGRESS: // 正在下载状态
				downloading = true;

				DownLoad backDownLoad = (DownLoad) msg.obj;
				// Sets the raw byte count first. When the total is known it is replaced just below
				// by a value scaled to a max equal to the total size.
				updateView.getDownloadBar().setProgress((int) backDownLoad.getCurrentSize());

				if (backDownLoad.getTotalSize() > 0) {
					updateView.getDownloadBar().setMax(
							(int) backDownLoad.getTotalSize());
					// Fraction done, kept as a float so the integer sizes don't truncate to 0.
					// Example: 1234 of 3000 bytes gives 0.41133.
					float curPercent = (float) backDownLoad.getCurrentSize()
							/ backDownLoad.getTotalSize();
					updateView.getDownloadBar()
							.setProgress(
									(int) (updateView.getDownloadBar().getMax() * curPercent));

					// Rounds to one decimal place: 0.41133 * 1000 = 411.33, which rounds to 411,
					// then / 10 gives 41.1, shown as "41.1%".
					downloadPercent = Math.round(curPercent * 1000) / 10f;
					updateView.getTipTv().setText(
							getResources().getString(
									ResourceIds.StringIds.downloadProgress,
									downloadPercent + "%"));
				} else {
					updateView.getDownloadBar().setProgress(0);
					updateView.getTipTv().setText(
							getResources().getString(
									ResourceIds.StringIds.downloadProgress, "0.0%"));
				}

				break;
			case DownloadManager.MSG_FINISH: // 下载完毕
				downloading = true;

				DownLoad finishDownLoad = (DownLoad) msg.obj;

				updateView.getDownloadBar().setMax(100);
				updateView.getDownloadBar().setProgress(100);
				updateView.getTipTv().setText(
						getResources().getString(
								ResourceIds.StringIds.downloadProgress,
								"100.0%"));

				// Moves to the exit state, so the only button left is the confirm button, and it
				// quits.
				state = UpdateState.exit;
				refreshButtons();

				// 安装
				String fileName = DownloadManager.getFileName(finishDownLoad);
				// Rebuilds the path where the download was saved: the download directory, the
				// platform separator, then the file name DownloadManager derives from this
				// DownLoad.
				File apkFile = new File(AppConfig.DOWNLOAD_DIR
						+ System.getProperty("file.separator") + fileName);

				if (apkFile.exists()) {
					 AppUtil.installApk(UpdateActivity.this, apkFile.getPath());
				} else {
					Logger.debug("install", "安装文件已不存在.");
				}

				break;
			case DownloadManager.MSG_INTERRUPT: // 下载中断
				// Only the tip text changes here. The state stays as it was, so the buttons are
				// not redrawn.
				updateView.getTipTv().setText("下载中断了，请检查网络后，重新进入游戏。");
				
				break;
			}
		}
	};

	/**
	 * 保存页面状态需要的KEY
	 */
	private static final String savePageKey = "save_page";
	/**
	 * Bundle keys for downloading and downloadPercent, read back in onCreate.
	 */
	private static final String saveDownKey = "save_down";
	private static final String saveDownPosKey = "save_down_pos";

	private boolean downloading;
	private float downloadPercent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
	               LayoutParams.FLAG_FULLSCREEN);

		updateView = new UpdateView(this);
		setContentView(updateView);

		// Default state. It is overwritten below when restoring after recreation.
		state = UpdateState.sureDown;

		if (savedInstanceState != null) {
			String curType = savedInstanceState.getString(savePageKey);
			// Restores the enum by its saved name(). This relies on onSaveInstanceState having
			// written the key.
			state = UpdateState.valueOf(curType);

			downloading = savedInstanceState.getBoolean(saveDownKey);
			downloadPercent = savedInstanceState.getFloat(saveDownPosKey);
		}

		setupViews();

	}

	private void setupViews() {
		refreshButtons();

		if (downloading) {
			// Re-attaches this activity's handler to the running download, so progress keeps
			// arriving after recreation.
			DownloadManager.getInstance().setHandler(handler);
		}

		updateView.getLeftBtn().setOnClickListener(this);
		updateView.getCenterBtn().setOnClickListener(this);
		updateView.getRightBtn().setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Swallows the first back press, so back cannot close the update screen. Held-key
			// repeats fall through to the default handling.
			if (event.getRepeatCount() == 0) {
				return true;
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// The handler is attached before start so that no early progress message is missed.
		DownloadManager.getInstance().setHandler(handler);
		downloading = true;

		DownLoad downLoad = new DownLoad();
		// Every download started here uses id 1 and the update URL from the init info.
		downLoad.setId(1);
		downLoad.setUrl(UserSession.getInitInfo(UpdateActivity.this).getUpdateUrl());
		downLoad.setDownType(DownLoad.DownType.wait);

		DownloadManager.getInstance().start(downLoad, this);
	}

	@Override
	public void onClick(View v) {
		switch (state) {
		case sureDown:
			// Update type 1 makes the left button quit the game. Type 2 reports success to the
			// init listener and just closes this screen. For any other type the left click does
			// nothing.
			if (v.equals(updateView.getLeftBtn())) {
				if (UserSession.getInitInfo(UpdateActivity.this).getUpdateType() == 1) {
					exit();
				} else if (UserSession.getInitInfo(UpdateActivity.this).getUpdateType() == 2) {
					// 返回
					CwPlatform.getInstance().getInitListener().callback(CwErrorCode.CW_SUCCESS);
					finish();
				}
			} else if (v.equals(updateView.getRightBtn())) {
				// 进入下载
				state = UpdateState.downling;
				refreshButtons();

				startDownload();
			}
			break;
		case downling:
			// 取消下载
			state = UpdateState.cancelDown;
			refreshButtons();
			break;
		case cancelDown:
			if (v.equals(updateView.getLeftBtn())) {
				// Only the left button ("退出游戏") cancels the download. The right button returns to
				// the progress view without restarting anything.
				DownloadManager.getInstance().cancel(null);
				exit();
			} else if (v.equals(updateView.getRightBtn())) {
				state = UpdateState.downling;
				refreshButtons();
			}
			break;
		case exit:
			exit();
			break;
		}
	}

	private void exit() {
		// Above SDK 7 it sends the user to the home screen and then ends the process. On older
		// versions it calls restartPackage on its own package instead.
		if (android.os.Build.VERSION.SDK_INT > 7) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);

			System.exit(0);
		} else {// android2.1
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		}
	}

	/**
	 * Redraws the buttons, the content text and the progress area for the current state. It must
	 * run after every change of state.
	 */
	private void refreshButtons() {
		switch (state) {
		case sureDown:
			// The left button's label and background depend on the update type. Types other than 1
			// and 2 leave them as they were.
			if (UserSession.getInitInfo(UpdateActivity.this).getUpdateType() == 1) {
				updateView.getLeftBtn().setText("退出游戏");
				updateView.getLeftBtn().setBackgroundResource(ResourceIds.DrawableIds.btnExit);
			} else if (UserSession.getInitInfo(UpdateActivity.this).getUpdateType() == 2) {
				updateView.getLeftBtn().setText("稍后更新");
				updateView.getLeftBtn().setBackgroundResource(ResourceIds.DrawableIds.btnLater);
			}

			updateView.getRightBtn().setText("立即更新");
			updateView.getRightBtn().setBackgroundResource(ResourceIds.DrawableIds.btnUpdate);

			updateView.getLeftBtn().setVisibility(View.VISIBLE);
			updateView.getRightBtn().setVisibility(View.VISIBLE);

			updateView.getCenterBtn().setVisibility(View.GONE);
			updateView.getProgressLayout().setVisibility(View.GONE);

			updateView.getUpdateContentTv().setVisibility(View.VISIBLE);
			updateView.getUpdateContentTv().setText(UserSession.getInitInfo(UpdateActivity.this).getUpdateContent());
			break;
		case downling:
			updateView.getUpdateContentTv().setVisibility(View.GONE);
			updateView.getProgressLayout().setVisibility(View.VISIBLE);

			updateView.getLeftBtn().setVisibility(View.GONE);
			updateView.getRightBtn().setVisibility(View.GONE);

			updateView.getCenterBtn().setVisibility(View.VISIBLE);
			updateView.getCenterBtn().setText("取消");
			updateView.getCenterBtn().setBackgroundResource(ResourceIds.DrawableIds.btnCancel);
			break;
		case cancelDown:
			updateView.getLeftBtn().setText("退出游戏");
			updateView.getLeftBtn().setBackgroundResource(ResourceIds.DrawableIds.btnExit);

			// Reuses the cancel background for the right button, which is relabelled "否" below.
			updateView.getRightBtn().setBackgroundResource(ResourceIds.DrawableIds.btnCancel);

			updateView.getLeftBtn().setVisibility(View.VISIBLE);
			updateView.getCenterBtn().setVisibility(View.GONE);
			updateView.getRightBtn().setVisibility(View.VISIBLE);

			updateView.getUpdateContentTv().setVisibility(View.VISIBLE);
			updateView.getUpdateContentTv().setText("取消下载并退出游戏？");
			updateView.getRightBtn().setText("否");

			updateView.getProgressLayout().setVisibility(View.GONE);
			break;
		case exit:
			updateView.getProgressLayout().setVisibility(View.GONE);

			updateView.getLeftBtn().setVisibility(View.GONE);
			updateView.getRightBtn().setVisibility(View.GONE);

			updateView.getCenterBtn().setVisibility(View.VISIBLE);

			updateView.getUpdateContentTv().setVisibility(View.VISIBLE);
			updateView.getCenterBtn().setText("确认");
			updateView.getUpdateContentTv().setText("点击确认后将会退出游戏。");
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the enum by name, so onCreate can rebuild it with valueOf.
		outState.putString(savePageKey, state.name());
		outState.putBoolean(saveDownKey, downloading);
		outState.putFloat(saveDownPosKey, downloadPercent);
		super.onSaveInstanceState(outState);
	}

}
