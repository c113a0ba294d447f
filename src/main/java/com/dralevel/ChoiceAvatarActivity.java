/*
 * Screen for choosing a profile avatar from the camera or the gallery, or for skipping straight to
 * the main screen. launch puts a hasDaily flag into the intent and initData reads it back.
 * initView must run before initData, because initData sets text and images on the views it looks
 * up. Once GetLocalImage returns a picture through setLocalImgV, the path is saved in AvatarDB and
 * shown, a notice is stored and observers are notified, and goMain then opens the main screen.
 * Back, the title back button and skip also lead to goMain.
 */
package com.dralevel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.db.AvatarDB;
import com.db.NoteDB;
import com.glide.GlideProxy;
import com.msg.ObserverService;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbSharedUtil;
import com.util.GetLocalImage;
import com.util.ISetLocalLargeImgView;
import com.widget.CircleImageView;
import com.widget.NoDoubleClickListener;

/*
* 选择头像
* */
public class ChoiceAvatarActivity extends AbActivity implements ISetLocalLargeImgView<Bitmap,String> {
	CircleImageView  avatar_id;
	TextView titleTv;
	TextView commonTitleBackId;
	TextView btn_camel;
	TextView btn_photo;
	TextView skipBtn;
	private GetLocalImage localImage;
	boolean hasDaily;
	 /**
	  * Start this screen through launch, because initData calls getExtras and expects the extras
	  * bundle to exist.
	  */
	 public static void launch(Context context,boolean hasDaily){
		 Intent intent = new Intent(context,ChoiceAvatarActivity.class);
		 intent.putExtra("hasDaily",hasDaily);
		 context.startActivity(intent);
	 }
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_avatar);
		initView();
		initData();
	}
	
	private void initData() {
		titleTv.setText("上传头像");
		localImage = new GetLocalImage(this, this);
		hasDaily = getIntent().getExtras().getBoolean("hasDaily");
		// When the has_girl preference is true, the default avatar is replaced with the girl icon
		// before any picture is chosen.
		if (AbSharedUtil.getBoolean(this,"has_girl",false)){
			avatar_id.setImageResource(R.drawable.ic_girl_icon);
		}
	}
	
	private void initView() {
		titleTv = findViewById(R.id.title_tv);
		commonTitleBackId = findViewById(R.id.common_title_back_id);
		avatar_id = findViewById(R.id.avatar_id);
		btn_camel = findViewById(R.id.btn_camel);
		btn_photo = findViewById(R.id.btn_photo);
		skipBtn = findViewById(R.id.skip_btn);
		
		commonTitleBackId
				.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_back), null, null,
						null);
		commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				goMain();
			}
		});
		
		skipBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				goMain();
			}
		});
		
		btn_camel.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				localImage.doTakePhoto();// 用户点击了从照相机获取
			}
		});
		
		btn_photo.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				localImage.doPickPhotoFromGallery();// 从相册中去获取
			}
		});
	}
	
	@Override
	public void setLocalImgV(Bitmap bitmap, String url) {
		// Saves the returned path under the login_account from shared preferences and closes the
		// database straight away.
		AvatarDB avatarDB = new AvatarDB(this);
		avatarDB.insertAvatar(AbSharedUtil.getString(this,"login_account"),url);
		avatarDB.close();
		if (!TextUtils.isEmpty(url))
			GlideProxy.getInstance().loadLocalCircleImage(this,url,R.drawable.chat_head_img_default, R.drawable.chat_head_img_default,avatar_id);

		// Saving a picture also ends this screen: the tip and navigation run right after the save.
		updateTip();
		goMain();
	}
	
	/**
	 * 修改头像后提示
	 */
	public void updateTip() {
		// Stores the notice with the current time and the flag true, closes NoteDB, then calls
		// notifyObserver with a null payload and code 1.
		NoteDB noteDB = new NoteDB(MyApplication.getInstance());
		String content = "恭喜您，个人头像修改成功，祝您交友成功！";
		noteDB.saveNote(content, System.currentTimeMillis(), true);
		noteDB.close();
		ObserverService.getInstance().notifyObserver(null, 1);
	}
	
	@Override
	public void error(int status, String error) {
	
	}
	
	/**
	 * Back is consumed and goes to the main screen on its down event only; other keys, such as
	 * the volume, are left to the system.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
				goMain();
			}
			// Returning true for the up event as well keeps the system from handling back itself,
			// so goMain runs only once, on the down event.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void goMain() {
		// The dialog shown here is dismissed in onDestroy, which runs after the finish below.
		showDialog("","正在跳转中...");
		if (!hasDaily){
			GoToTheMain.launchMainActivityWithYouYuan(this);
		}else {
			GoToTheMain.launchMainActivityWithYouYuan(this);
		}
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so that GetLocalImage can handle the camera and gallery requests
		// started by the two buttons.
		if (localImage != null) {
			localImage.onActivityResult(requestCode, resultCode, data);
		}
	}
}
