/*
 * Screen where the logged-in user writes a text post with one picture and publishes it to local
 * storage. The add button opens a camera-or-gallery popup run by GetLocalImage, which gets the
 * forwarded activity results and calls back setLocalImgV with the picture path. The publish button
 * checks the content and the picture, then writes the post through MyDynamicDB under the stored
 * login_account. It then saves a notice through NoteDB, notifies observers and finishes with
 * RESULT_OK.
 */
package com.dralevel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.MyDynamicDB;
import com.db.NoteDB;
import com.glide.GlideProxy;
import com.msg.ObserverService;
import com.util.AbSharedUtil;
import com.util.GetLocalImage;
import com.util.ISetLocalLargeImgView;
import com.util.OnPopupItemClickLis;
import com.util.PopupUtil;
import com.widget.NoDoubleClickListener;

/*
* 发布我的动态
* */
public class AddMyDynamicActivity extends AbActivity implements ISetLocalLargeImgView<Bitmap,String> {
	TextView titleTv;
	TextView commonTitleBackId;
	TextView common_title_sure_id;
	EditText dynamicContentId;
	ImageView addBtn;
	private GetLocalImage localImage;
	/**
	 * url holds the chosen picture's path, and type becomes "1" once a picture is set. Publishing
	 * requires both to be non-empty.
	 */
	String url = "";
	String type="";
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_my_dynamic);
		initView();
	}
	
	private void initView() {
		titleTv = findViewById(R.id.title_tv);
		commonTitleBackId = findViewById(R.id.common_title_back_id);
		common_title_sure_id = findViewById(R.id.common_title_sure_id);
		dynamicContentId = findViewById(R.id.dynamic_content_id);
		addBtn = findViewById(R.id.add_btn);

		// The activity is passed as both host and callback, so picture results arrive in
		// setLocalImgV.
		localImage = new GetLocalImage(this, this);
		
		commonTitleBackId.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_back),
				null, null, null);
		commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
		common_title_sure_id.setVisibility(View.VISIBLE);
		common_title_sure_id.setText("发布");
		common_title_sure_id.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The progress dialog is shown first, so every exit path below dismisses it,
				// including both validation failures.
				showDialog("","正在发布中...");
 				if (dynamicContentId.getText() == null || TextUtils.isEmpty(dynamicContentId.getText().toString())) {
					 dismissDialog();
					 Toast.makeText(AddMyDynamicActivity.this, "请输入发布内容", Toast.LENGTH_SHORT).show();
					 return;
				 }
 				// Both fields start empty and only setLocalImgV fills them, so publishing is
 				// refused until a picture has been picked.
 				if (TextUtils.isEmpty(type)||TextUtils.isEmpty(url)){
 					dismissDialog();
					Toast.makeText(AddMyDynamicActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
					return;
				}
				dismissDialog();
				 MyDynamicDB myDynamicDB = new MyDynamicDB(AddMyDynamicActivity.this);
				 // The author is the login_account value from shared preferences; the two "0"
				 // arguments and type are passed to MyDynamicDB as given.
				 myDynamicDB.insertDynamic(AbSharedUtil.getString(AddMyDynamicActivity.this,"login_account"),dynamicContentId.getText().toString(),
						 "0","0",url,type);
				Toast.makeText(AddMyDynamicActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				 updateTip();
				 setResult(RESULT_OK);
				finish();
			}
		});
		
		addBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				showPopUp();
			}
		});
	}
	
	/**
	 * 发布后提示
	 */
	public void updateTip() {
		// Saves the notice with the current time and the flag true, closes NoteDB at once, then
		// calls notifyObserver with a null payload and code 1.
		NoteDB noteDB = new NoteDB(MyApplication.getInstance());
		String content = "恭喜您，您发表的动态审核成功，祝您交友成功！";
		noteDB.saveNote(content, System.currentTimeMillis(), true);
		noteDB.close();
		ObserverService.getInstance().notifyObserver(null, 1);
	}
	
	/**
	 * 显示拍照popup
	 */
	private void showPopUp() {
		PopupUtil.showDialogDoPickPopup(this, titleTv, new OnPopupItemClickLis() {
			@Override
			public void onPopupItemClick(View v, int position) {
				// Position 1 starts the camera and position 2 the gallery; any other position does
				// nothing.
				switch (position) {
					case 1:
						localImage.doTakePhoto();// 用户点击了从照相机获取
						break;
					case 2:
						localImage.doPickPhotoFromGallery();// 从相册中去获取
						break;
					default:
						break;
				}
			}
		}, false);
	}

	@Override
	public void setLocalImgV(Bitmap bitmap, String url) {
		//获取到图片路径
		if (!TextUtils.isEmpty(url)) {
			this.url=url;
			this.type="1";
			addBtn.setVisibility(View.VISIBLE);
			// The picked image is shown as a circle on the add button itself, with the default
			// head image as both placeholder and error image.
			GlideProxy.getInstance().loadLocalCircleImage(this, url, R.drawable.chat_head_img_default, R.drawable.chat_head_img_default, addBtn);
		}
	}

	@Override
	public void error(int status, String error) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so that GetLocalImage can handle the camera and gallery requests
		// it started.
		if (localImage != null) {
			localImage.onActivityResult(requestCode, resultCode, data);
		}
	}
}
