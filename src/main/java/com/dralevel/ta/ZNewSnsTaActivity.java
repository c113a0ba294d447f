package com.dralevel.ta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.db.RecentDB;
import com.db.RecentItem;
import com.db.easydb4fans.EasyDBService;
import com.glide.GlideProxy;
import com.google.gson.Gson;
import com.dralevel.AbActivity;
import com.dralevel.ChatActivity;
import com.dralevel.JubaoActivity;
import com.dralevel.MyApplication;
import com.dralevel.R;
import com.dralevel.VideoManCallAcitivity;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.buygoods.ZuanshiGoodsActivity;
import com.dralevel.chat.ZuanshiBean;
import com.dralevel.newutils.AdActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.MyDialog;
import com.dralevel.video.ViedoActivity;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.widget.ExpandTextView;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.next.tagview.TagCloudView;

public class ZNewSnsTaActivity extends AbActivity implements TaView {
   
    View commonTitleBackId;
    Context context;
    EasyDBService edb;
    
    
    
    String weixinhao;
    String[] wechatNumbers = new String[]{"wxuser001", "wxuser002", "wxuser003", "wxuser004", "wxuser005", "wxuser006",
            "wxuser007", "wxuser008", "wxuser009", "wxuser010", "wxuser011", "wxuser012", "wxuser013", "wxuser014", "wxuser015",
            "wxuser016", "wxuser017", "wxuser018", "wxuser019", "wxuser020", "wxuser021", "wxuser022", "wxuser023",
            "wxuser024", "wxuser025", "wxuser026", "wxuser027", "wxuser028", "wxuser029", "wxuser030", "wxuser031", "wxuser032",
            "wxuser033", "wxuser034", "wxuser035", "wxuser036", "wxuser037", "wxuser038", "wxuser039", "wxuser040",
            "wxuser041", "wxuser042", "wxuser043", "wxuser044", "wxuser045", "wxuser046", "wxuser047", "wxuser048", "wxuser049",
            "wxuser050", "wxuser051", "wxuser052", "wxuser053", "wxuser054", "wxuser055", "wxuser056", "wxuser057", "wxuser058",
            "wxuser059", "wxuser016", "wxuser060", "wxuser061", "wxuser062", "wxuser034", "wxuser063", "wxuser064",
            "wxuser065", "wxuser039", "wxuser039", "wxuser066", "wxuser067", "wxuser068", "wxuser069", "wxuser070",
            "wxuser071", "wxuser072", "wxuser073", "wxuser074", "wxuser075", "wxuser076", "wxuser077",
            "wxuser078", "wxuser079", "wxuser080", "wxuser081", "wxuser082", "wxuser083", "wxuser084", "wxuser085",
            "wxuser086", "wxuser087", "wxuser088", "wxuser089", "wxuser090", "wxuser091", "wxuser092",
            "wxuser093", "wxuser094", "wxuser095", "wxuser096", "wxuser097", "wxuser098", "wxuser099", "wxuser100",
            "wxuser101", "wxuser102", "wxuser103", "wxuser104", "wxuser105", "wxuser106", "wxuser107", "wxuser108",
            "wxuser109", "wxuser110"};
    boolean goLetter = false;
    
    TaPresenter taPresenter;
    TextView tv_data_age;
    ExpandTextView tv_content;
    LinearLayout rv_title;
    ImageView iv_head, zuanshi_chongzhi;
    MyDialog dialog;

    String avatar, sign, nickname, age, userid, height;

    boolean hasRecommend = false;
    String dynamicId = "";

    boolean isfromvideo = false;
    ImageView iv_video_frame;
    TagCloudView tagCloudView;
    
    ImageView playIv;
    ImageView iv_1,iv_2,iv_3, iv_4;
    FrameLayout videoBody;
    View ll_qq,ll_weixin,ll_phone;
    TextView tv_follow_state;
    String[] personalities = { "温柔", "温柔", "温柔", "开放", "爽朗", "理智", "宅", "可爱", "可爱", "小资"};
    String[] hobbies = {"上网", "上网", "音乐", "电影", "逛街", "旅游", "摄影", "电影", "电影", "逛街"}; 
    String[] tagWords = {"\u670b\u514b\u8303", "\u5927\u767d\u817f", "\u94a2\u7434\u5c11\u5973", "\u957f\u53d1\u53ca\u8170",
            "\u59a9\u5a9a", "\u5996\u5a06", "\u4f60\u53eb\u5b89\u742a\u62c9", "\u69a8\u6c41\u673a",
            "\u6a21\u7279\u5c0f\u59d0\u59d0", "\u7a7a\u59d0", "\u5c0f\u8179\u5e73\u5766",
            "\u6597\u5730\u4e3b\u9ad8\u624b", "\u7cbe\u81f4", "\u5706\u6da6", "\u6296\u97f3\u59d0\u59d0",
            "\u7f8e\u98df\u5bb6", "\u62cd\u7167\u8fbe\u4eba", "\u6d3b\u597d\u4e0d\u6577\u884d",
            "\u7d20\u98df\u4e3b\u4e49\u8005", "\u5929\u751f\u5c24\u7269", "\u5929\u771f\u65e0\u90aa",
            "\u5c0f\u5bb6\u78a7\u7389", "\u6d3b\u6cfc\u53ef\u7231", "\u6700\u6bd2\u5987\u4eba\u5fc3",
            "\u7ea2\u7c89\u4f73\u4eba", "\u98ce\u534e\u7edd\u4ee3", "\u558a\u7834\u5929", "\u7f51\u7ea2",
            "\u6709\u6545\u4e8b\u7684\u4eba", "\u4f5b\u7cfb\u5c11\u5973", "\u4f34\u4fa3",
            "\u7ea2\u8272\u9ad8\u8ddf\u978b", "\u79c0\u8272\u53ef\u9910", "\u7f8e", "\u8d5e", "\u7edd\u8272",
            "\u767d\u9886ol", "\u804c\u573a\u5973\u738b", "\u9b54\u5973", "\u5b85\u5973", "\u5feb\u9910\u59d0\u59d0",
            "\u5531\u6b4c\u597d\u542c", "\u5c0f\u5de7\u73b2\u73d1", "\u7231\u5403\u96f6\u98df",
            "\u8868\u91cc\u5982\u4e00", "\u4e0d\u77e5\u672a\u6765\u4fbf\u5b9c\u4e86\u8c01", "\u8f66\u7978\u73b0\u573a",
            "\u7f8e\u675c\u838e\u5973\u738b", "\u5c0f\u59d0\u59d0", "\u751f\u6c14\u65f6\u597d\u770b",
            "\u5b89\u9759\u7684\u5973\u5b69", "\u5982\u6c90\u6625\u98ce", "\u82f1\u59ff\u98d2\u723d",
            "\u5ffd\u51b7\u5ffd\u70ed", "\u5014\u813e\u6c14", "\u5927\u773c\u7f8e\u5973", "\u5fc3\u52a8\u611f\u89c9",
            "\u767d\u9aa8\u7cbe", "\u4ed9\u5973\u4e0b\u51e1", "\u975e\u4f60\u83ab\u5c5e", "\u4f60\u662f\u7cd6",
            "\u751c\u5230\u5fe7\u4f24", "\u7231\u7b11\u7684\u773c\u775b", "\u9aa8\u611f", "\u968f\u4fbf\u4eba",
            "\u5b89\u7136\u9759\u7f8e", "\u5929\u4f7f\u9b54\u9b3c", "\u8fdf\u65e9\u8fd8", "\u7eb9\u8eab\u597d\u770b",
            "\u793e\u4f1a\u6211\u59d0", "\u6709\u7231\u5fc3", "\u51b0\u96ea\u806a\u660e", "\u5584\u89e3\u4eba\u610f",
            "\u592a\u7626\u4e86", "\u8db3\u7403\u5c11\u5973", "\u8fd0\u52a8\u5973\u90ce", "\u745c\u4f3d\u8fbe\u4eba",
            "\u771f\u4eba\u6bd4\u7167\u7247\u597d\u770b", "\u9ad8\u8ddf\u978b\u63a7", "\u559c\u6b22\u5403\u6c34\u679c",
            "\u7231\u7b11\u7684\u5973\u5b69", "\u989c\u503c\u9ad8", "\u6e29\u6587\u5c14\u96c5", "\u9ad8\u51b7",
            "\u9ed1\u957f\u76f4", "\u6e29\u67d4\u8fd8\u6709\u8089", "\u5927\u957f\u817f", "\u4f1a\u5bb3\u7f9e",
            "\u8138\u7ea2\u597d\u53ef\u7231", "\u94c1\u9505\u7096\u81ea\u5df1", "\u96be\u5fd8", "\u5c0f\u8089\u8089",
            "\u767d\u5bcc\u7f8e", "\u5973\u6c49\u5b50", "\u6c14\u573a\u597d\u5f3a\u5927",
            "\u5e26\u4e0a\u773c\u955c\u6bd4\u8f83\u597d\u770b", "\u4e0d\u9519", "\u7ea6\u8fc7\u90fd\u8bf4\u597d",
            "\u9753\u59b9", "\u840c\u840c\u54d2", "\u4e00\u822c\u822c", "\u773c\u955c\u59b9",
            "\u8d70\u80be\u4e0d\u8d70\u5fc3", "\u50cf\u4f60\u81f4\u656c", "\u811a\u597d\u770b",
            "\u82ad\u6bd4\u5a03\u5a03", "\u6c89\u9c7c\u843d\u96c1", "\u95ed\u6708\u7f9e\u82b1",
            "\u77ed\u53d1\u7684\u6837\u5b50\u597d\u5e05", "\u597d\u9ad8\u554a", "\u58f0\u97f3\u751c\u7f8e",
            "\u5c11\u5987", "\u738b\u8005\u59b9\u59b9", "\u5403\u9e21\u8fbe\u4eba", "\u6e05\u7eaf\u5c11\u5973",
            "\u5361\u5e03\u5947\u8bfa\u5973\u738b", "\u4e1d\u889c\u7f8e\u817f"};


    String id, renzhengvideourl;
    
    PersonBean bean;
    TextView tv_id,tv_monologue, tv_nickname, tv_location, tv_follow_number, tv_state,tv_height,
    tv_level,tv_occupation,tv_emotion,tv_age;
    TextView tv_diamonds_minute;
    View btnGreet1;
    View scrollviewta;
    String weixinshow;
    private String videoUrl = "";
    TextView zuanshi_num;
    View gift_a;
    ImageView gift_two,gift_three,gift_four,gift_five,gift_six,gift_seven,gift_eight,gift_nine;
    
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.znew_sns_ta_dynamic);
        context = this;
        taPresenter = new TaPresenter().addTaskListener(this);

        initView();

        initData();

    }
    private void initView() {
    	
    	scrollviewta = findViewById(R.id.scrollviewta);
    	
    	iv_head = findViewById(R.id.iv_head);
    	int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = iv_head.getLayoutParams();
        params.height = width;
        params.width = width;
        iv_head.setLayoutParams(params);
        
        tv_follow_state = findViewById(R.id.tv_follow_state);
        
    	tv_nickname = findViewById(R.id.tv_nickname);
    	tv_state = findViewById(R.id.tv_state);
    	tv_age = findViewById(R.id.tv_age);
    	tv_id = findViewById(R.id.tv_id);
    	tv_level = findViewById(R.id.tv_level);
    	tv_location = findViewById(R.id.tv_location);
    	tv_follow_number = findViewById(R.id.tv_follow_number);
    	tv_diamonds_minute = findViewById(R.id.tv_diamonds_minute);
        
    	ll_qq = findViewById(R.id.ll_qq);
    	ll_weixin = findViewById(R.id.ll_weixin);
    	ll_phone = findViewById(R.id.ll_phone);
    	
    	tv_data_age = findViewById(R.id.tv_data_age);
    	tv_height = findViewById(R.id.tv_height);
    	tv_occupation = findViewById(R.id.tv_occupation);
    	tv_emotion = findViewById(R.id.tv_emotion);
    	
    	
    	commonTitleBackId = findViewById(R.id.common_title_back_id);
    	zuanshi_num = findViewById(R.id.zuanshi_num);
    	
        btnGreet1 = findViewById(R.id.btn_greet_1);
        tv_monologue = findViewById(R.id.tv_monologue);
        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        tagCloudView = findViewById(R.id.tag_cloud_view);
        rv_title = findViewById(R.id.rv_title);
        tv_content = findViewById(R.id.tv_content);
        videoBody = findViewById(R.id.videoBody);
        playIv = findViewById(R.id.playIv);
        iv_video_frame = findViewById(R.id.iv_video_frame);
        
        
        gift_two = findViewById(R.id.gift_two);
        gift_two.setOnClickListener(chongzhilistener);
        gift_three = findViewById(R.id.gift_three);
        gift_three.setOnClickListener(chongzhilistener);
        gift_four = findViewById(R.id.gift_four);
        gift_four.setOnClickListener(chongzhilistener);
        gift_five = findViewById(R.id.gift_five);
        gift_five.setOnClickListener(chongzhilistener);
        gift_six = findViewById(R.id.gift_six);
        gift_six.setOnClickListener(chongzhilistener);
        gift_seven = findViewById(R.id.gift_seven);
        gift_seven.setOnClickListener(chongzhilistener);
        gift_eight = findViewById(R.id.gift_eight);
        gift_eight.setOnClickListener(chongzhilistener);     
        gift_nine = findViewById(R.id.gift_nine);
        gift_nine.setOnClickListener(chongzhilistener);
        
        zuanshi_chongzhi = findViewById(R.id.zuanshi_chongzhi);
        zuanshi_chongzhi.setOnClickListener(chongzhilistener);
        
        if (GoToTheMain.isVideoOpen()){
        	zuanshi_chongzhi.setVisibility(View.GONE);
        }
        
        
        btn_gofriends = findViewById(R.id.btn_gofriends);
        
        scrollviewta = findViewById(R.id.scrollviewta);
        
        btn_givegift = findViewById(R.id.btn_givegift);
        btn_govideo = findViewById(R.id.btn_govideo);
        
        gift_a = findViewById(R.id.gift_a);
        
        
        btn_givegift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				gift_a.setVisibility(View.VISIBLE);
			}
		});
        btn_gofriends.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ishave) {
                    Toast.makeText(ZNewSnsTaActivity.this, "已是好友可直接发起聊天。", Toast.LENGTH_LONG).show();
                } else {
                    ishave = true;
                    Toast.makeText(ZNewSnsTaActivity.this, "添加好友成功。", Toast.LENGTH_LONG).show();
                    tv_follow_state.setText("已加好友");
                    tv_follow_state.setVisibility(View.VISIBLE);
                    edb.save(userid, avatar, nickname, age, sign, height);
                }
            }
        });
        
        scrollviewta.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				gift_a.setVisibility(View.GONE);
				return false;
			}
		});
        
    }
    private void toVideo(){
        Intent it = new Intent(this, ViedoActivity.class);
        it.putExtra("renzhengvideourl", renzhengvideourl);
        startActivity(it);
    }
	View btn_gofriends;
	View btn_go_chat;
    private void initData() {
        edb = new EasyDBService(this);
        
        
        zuanshi_num.setText("剩余钻石数量: "+AbConstant.zuanshinum+"个");
        randoma = new Random().nextInt(111);
        
        id = getIntent().getExtras().getString("id");
        taPresenter.getUserInfo(id + "");
        goLetter = getIntent().getExtras().getBoolean("goLetter");
        RecentDB db = new RecentDB(this);
        RecentItem item = db.getRecent(Integer.parseInt(id));
        if (item != null) {
            goLetter = true;
        }
        isfromvideo = getIntent().getExtras().getBoolean("isfromvideo", false);
        super.setiscomevideopage(isfromvideo);
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        dynamicId = getIntent().getExtras().getString("dynamicId");
        if(!TextUtils.isEmpty(dynamicId)&&!"null".equals(dynamicId)){
            taPresenter.getDynamicsAbout(id + "", dynamicId);
        }
        btn_go_chat = findViewById(R.id.btn_go_chat);
        btn_go_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AbConstant.baoyuexiexin!=0){
					if (bean != null)
						ChatActivity.launch(ZNewSnsTaActivity.this, id, bean.getNickname(), bean.getAvatar());
				}else{
		    		MyMonthDialogShow("您没有开通畅聊服务,不能发起主动聊天,开通畅聊服务主动撩TA,今晚就约!");
				}
			}
		});
        btn_govideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if (GoToTheMain.isVip){
					 if (bean != null)
						 VideoManCallAcitivity.launch(ZNewSnsTaActivity.this, bean.getNickname(), "", bean.getAvatar(), "" + bean.getId());
				 }else{
						MyVipDialogShow("您没有开通VIP会员服务,开通VIP会员与TA畅快视频！现在开通即刻视频！今晚就约！");
				 }
			}
		});
		
        
        ll_qq.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				if (AbSharedUtil.getInt(ZNewSnsTaActivity.this, "has_vip") != 1) {
					MyVipDialogShow(" 升级VIP,查看TA任意联系方式,今晚就约!");
				} else {
					MyMonthDialogShow("用户暂未设置QQ号码,您想要和女用户无限畅聊么?开通畅聊包吧!");
				}
			}
		});
        ll_phone.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				if (AbSharedUtil.getInt(ZNewSnsTaActivity.this, "has_vip") != 1) {
					MyVipDialogShow(" 升级VIP,查看TA任意联系方式,今晚就约!");
				} else {
					MyMonthDialogShow("用户暂未验证手机号码,您想要和女用户无限畅聊么?开通畅聊包吧!");
				}
			}
		});
        ll_weixin.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				if (AbSharedUtil.getInt(ZNewSnsTaActivity.this, "has_vip") != 1) {
					MyVipDialogShow(" 升级VIP,查看TA微信联系方式,今晚就约!");
				} else {
			        initWechatNo();
					MyMonthDialogShow("微信号为" + weixinshow + ",想要和女用户无限畅聊么?开通畅聊包吧!");
				}
			}
		});
      
       
        urls = new ArrayList<>();
        
        if (GoToTheMain.isVideoOpen()){
        	tagCloudView.setVisibility(View.GONE);
        	tv_follow_state.setVisibility(View.VISIBLE);
        	
        	
        	tv_follow_state.setOnClickListener(new NoDoubleClickListener() {
				
				@Override
				public void onNoDoubleClick(View v) {
					JubaoActivity.launch(ZNewSnsTaActivity.this);
				}
			});
        	findViewById(R.id.ll_contact_way).setVisibility(View.GONE);
        	findViewById(R.id.ll_contact_way_title).setVisibility(View.GONE);
        	findViewById(R.id.cloud_title).setVisibility(View.GONE);
        }else{
        	tv_follow_state.setVisibility(View.GONE);
        }
        
    }
    // 每个用户的微信号只生成一次，之后从本地缓存读取
    private void initWechatNo() {
        SharedPreferences share = getSharedPreferences("weixinhao", MODE_PRIVATE);
        weixinhao = share.getString(id, "0");
        int lookups = GoToTheMain.fiveWechat(context);
        if (weixinhao.equals("0")) {
            if (lookups >= 5) {
                SharedPreferences.Editor edit = share.edit();
                edit.putString(id, wechatNumbers[randoma]);
                edit.commit();
                weixinshow = wechatNumbers[randoma];
            } else {
                String[] fivewechatno = new String[]{"wxcontact1", "wxcontact2", "wxcontact3", "wxcontact4", "wxcontact5"};
                SharedPreferences.Editor edit = share.edit();
                edit.putString(id, fivewechatno[lookups - 1]);
                edit.commit();
                weixinshow = fivewechatno[lookups - 1];
            }
        } else {
            weixinshow = weixinhao;
        }
    }
    @Override
    public void setData(PersonBean bean) {
        this.bean = bean;
        userid = bean.getId() + "";
        age = bean.getAge();
        sign = bean.getSign();
        avatar = bean.getAvatar();
        nickname = bean.getNickname();
       ishave = edb.ishave(userid+"");
        height = bean.getHeight();
        if(ishave) {
        	tv_follow_state.setText("已加好友");
        }
        
        //标签
        SharedPreferences share = getSharedPreferences("pingjia", MODE_PRIVATE);
        String pingjiaString = share.getString(id, "A");
        List<String> tags = new ArrayList<String>();
        if (pingjiaString.equals("A")) {
            int tagCount = tagWords.length;
            Random randomTag = new Random();
            int tagNum = randomTag.nextInt(4) + 3;

            for (int i = 0; i < tagNum; i++) {
                Random randomIndex = new Random();
                int index = randomIndex.nextInt(tagCount);
                tags.add(tagWords[index]);
            }
            SharedPreferences.Editor editor = share.edit();
            editor.putString(id, tags.toString());
            editor.commit();
        } else {
            // 缓存内容是 List.toString() 的结果，去掉首尾的方括号
            String inner = pingjiaString.substring(1, pingjiaString.length() - 1);
            String[] parts = inner.split(",");

            for (int i = 0; i < parts.length; i++) {
                tags.add(parts[i]);
            }
        }
        tagCloudView.setTags(tags);
        
        //昵称
        tv_nickname.setText(bean.getNickname());
        //年龄
        String age = bean.getAge();
        age = TextUtils.isEmpty(age) ? "保密" : age;
        age = age.equals("保密") ? "保密" : age + "岁";
        //身高
        String height = bean.getHeight();
        height = TextUtils.isEmpty(height) ? "保密" : height;
        height = height.equals("保密") ? "保密" : height + "cm";
        //体重
        String weight = bean.getWeight();
        weight = TextUtils.isEmpty(weight) ? "保密" : weight;
        weight = weight.equals("保密") ? "保密" : weight + "KG";
        
        String address = AbSharedUtil.getString(this, "city");
        SharedPreferences addressshare = getSharedPreferences("addressshow", MODE_PRIVATE);
        String addressString = addressshare.getString(id, "A");
        if (addressString.equals("A")) {
            randoma = new Random().nextInt(20);
            SharedPreferences.Editor editor = addressshare.edit();
            if (address != null && randoma < 6 && !address.equals("中国")) {
                tv_location.setText(address);
                editor.putString(id, address);
            } else {
                tv_location.setText("保密");
                editor.putString(id, "保密");
            }
            editor.commit();
        } else {
            tv_location.setText(addressString);
        }
        
        
        //工作
        String job = bean.getJob();
        job = TextUtils.isEmpty(job) ? "保密" : job;
        job = job.equals("保密") ? "保密" : "" + job;
        
        
        //情感
        String marry = bean.getMarry();
        marry = TextUtils.isEmpty(marry) ? "保密" : marry;
        marry = marry.equals("保密") ? "保密" : "" + marry;
        
        //内心独白
        String monologue = bean.getSign();
        monologue = TextUtils.isEmpty(monologue) ? "保密" : monologue;
        monologue = monologue.equals("保密") ? "保密" : "" + monologue;
        
        //初始化数据
        tv_id.setText("ID:" + bean.getId());
        tv_monologue.setText(monologue);
        tv_age.setText(age + "");
        tv_data_age.setText(age);
        tv_height.setText(height);
        tv_occupation.setText(job);
        tv_emotion.setText(marry);


        GlideProxy.getInstance().loadNetImage(this, bean.getAvatar(), R.mipmap.bg_user_detail, R.mipmap.bg_user_detail, iv_head);
        if (!TextUtils.isEmpty(bean.dynamicId) && TextUtils.isEmpty(dynamicId)) {
            dynamicId = bean.dynamicId;
            taPresenter.getDynamicsAbout(id + "", bean.dynamicId);
        }

    }

    public static String areaFormat(String area) {
        if (TextUtils.isEmpty(area)) {
            area = "中国";
        } else {
            String[] split = area.split("-");
            area = split[split.length - 1];
            area = area.replace("省", "");
            area = area.replace("市", "");
            area = area.replace("区", "");
        }
        return area;
    }
    
    
    
    private ArrayList<String> urls;
    int randoma = 0;
    List<String> urlsa = new ArrayList<String>();
    
    @Override
    public void setAvatarList(List<String> urls) {
    	if (AbSharedUtil.getInt(this, "has_vip")==1){
    		islook = true;
    	}else{
    		islook = false;
    	}
    	iv_1.setOnClickListener(img_listener);
    	iv_2.setOnClickListener(img_listener);
    	iv_3.setOnClickListener(img_listener);
    	iv_4.setOnClickListener(img_listener);
    	urlsa.clear();
    	
        this.urls.clear();
        this.urls.addAll(urls);
        urlsa = urls;
        if (urlsa != null && urlsa.size() >0) {
        	if(urlsa.size()==1){
        		if (islook){
        			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(0)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_1);
                }else{
                	showImg(urlZoomReplace1(urlsa.get(0)), iv_1);
                }
        	}
        	if(urlsa.size()==2){
        		iv_2.setVisibility(View.VISIBLE);
        		if (islook){
        			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(0)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_1);
        			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(1)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_2);
                }else{
                	showImg(urlZoomReplace1(urlsa.get(0)), iv_1);
                	showImg(urlZoomReplace1(urlsa.get(1)), iv_2);
                }
        	}
        	if(urlsa.size()==3){
        		iv_3.setVisibility(View.VISIBLE);
        		iv_2.setVisibility(View.VISIBLE);
        		if (islook){
        			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(0)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_1);
        			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(1)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_2);
        			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(2)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_3);
                }else{
                	showImg(urlZoomReplace1(urlsa.get(0)), iv_1);
                	showImg(urlZoomReplace1(urlsa.get(1)), iv_2);
                	showImg(urlZoomReplace1(urlsa.get(2)), iv_3);
                }
        	}
        	if(urlsa.size()==4 || urlsa.size()>4){
        		iv_4.setVisibility(View.VISIBLE);
        		iv_3.setVisibility(View.VISIBLE);
        		iv_2.setVisibility(View.VISIBLE);
        		
	        	if (islook){
	    			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(0)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_1);
	    			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(1)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_2);
	    			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(2)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_3);
	    			GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(3)), R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_4);
	            }else{
	            	iv_4.setVisibility(View.VISIBLE);
	        		iv_3.setVisibility(View.VISIBLE);
	        		iv_2.setVisibility(View.VISIBLE);
	        		iv_1.setVisibility(View.VISIBLE);
	            	showImg(urlZoomReplace1(urlsa.get(0)), iv_1);
	            	showImg(urlZoomReplace1(urlsa.get(1)), iv_2);
	            	showImg(urlZoomReplace1(urlsa.get(2)), iv_3);
	            	showImg(urlZoomReplace1(urlsa.get(3)), iv_4);
	            }
        	}
          
        }
        
    }
    View.OnClickListener img_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(islook){
				Intent it = new Intent();
                it.setClass(ZNewSnsTaActivity.this.context, AdActivity.class);
                it.putStringArrayListExtra("pic", (ArrayList<String>) urlsa);
                startActivity(it);
			}else{
				MyVipDialogShow("该用户设置了隐私，您暂时无法查看，升级VIP后可以查看并获取更多信息.");
			}
		}
	};
    private void showImg(final String imageurl, final ImageView head_image) {
        Glide.with(this).load(imageurl).dontAnimate().placeholder(R.mipmap.icon_my_album).error(R.mipmap.icon_my_album)
                .bitmapTransform(new BlurTransformation(this, 14, 3)).into(head_image);
    }
    boolean ishave = false;
    boolean islook = false;
    int simi = 0;
    //联系方式
    @Override
    public void setContact(int type, String contact) {
        switch (type) {
            case 1://qq
                showNotQQNote(contact);
                break;

            case 2://phone
                showNotPhoneNote(contact);

                break;
            case 3://wechat
                showNotWchatNote(contact);

                break;
        }


    }

    @Override
    public void loadTaDynamicModel(TaDynamicModel taDynamicModel) {
        if (taDynamicModel != null && taDynamicModel.isSuc()) {
            rv_title.setVisibility(View.VISIBLE);
            tv_content.setText(taDynamicModel.textcontent);
            if (!TextUtils.isEmpty(taDynamicModel.statetype) && taDynamicModel.statetype.equals("2")) {
            	videoBody.setVisibility(View.VISIBLE);
            	videoBody.setVisibility(View.GONE);
            	playIv.setVisibility(View.VISIBLE);
            	videoUrl = taDynamicModel.mediaaddress;
            } else if (!TextUtils.isEmpty(taDynamicModel.statetype) && taDynamicModel.statetype.equals("1")) {
            	videoBody.setVisibility(View.VISIBLE);
            	playIv.setVisibility(View.GONE);
                GlideProxy.getInstance().loadNetImage(this, taDynamicModel.mediaaddress, R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv_video_frame);
            } else {
            	videoBody.setVisibility(View.GONE);
            }
        } else {
            rv_title.setVisibility(View.GONE);
        }
    }
    //获取联系方式
    @Override
    public void getPhoneSuc(String vipphone) {
        showNotPhoneNote(vipphone);
        AbSharedUtil.putInt(this, "get_contact_count", AbSharedUtil.getInt(this, "get_contact_count") + 1);
    }
    @Override
    public void getPhoneFail() {
        Toast.makeText(this, "该查询使用频繁，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    //打招呼
    @Override
    public void greetSuccess(String statusDes) {
    }

    private void showNotQQNote(String content) {
        content = content == null ? "对不起用户设置保密。" : "对方的号码是" + content;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showNotPhoneNote(String content) {
        content = content == null ? "对不起用户设置保密。" : content;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showNotWchatNote(String content) {
        content = content == null ? "对不起用户设置保密。" : "对方的微信号是" + content;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    public static String urlZoomReplace1(String url){
    	return url;
    }
  View.OnClickListener listener = new View.OnClickListener() {

  	@Override

  	public void onClick(View v) {

  		switch (v.getId()) {

  		case R.id.go_vip:

  			if (GoToTheMain.isMessage) {
  				startActivity(new Intent(ZNewSnsTaActivity.this, VipGoodsActivity.class));
  			} else {
  				startActivity(new Intent(ZNewSnsTaActivity.this, BaoyueGoodsActivity.class));
  			}
  			break;

 		 case R.id.go_zuanshi:
  		 
  		 startActivity(new Intent(ZNewSnsTaActivity.this, ZuanshiGoodsActivity.class));
  		 
  		 break;
  		 
  		case R.id.zuanshi_chongzhi:
  		 startActivity(new Intent(ZNewSnsTaActivity.this, ZuanshiGoodsActivity.class));
  		 
  		 break;

  		case R.id.go_baoyue:

  			startActivity(new Intent(ZNewSnsTaActivity.this, BaoyueGoodsActivity.class));

  			break;

  		case R.id.go_cloes:

  			dialog.dismiss();

  			break;

  		}
  		}

  	};

  View.OnClickListener chongzhilistener = new View.OnClickListener() {

  	@Override

  	public void onClick(View v) {

  		switch (v.getId()) {

  		case R.id.gift_eight:
  			zuanshiyue(999, "/android_asset/givegift_seven.png");
  			break;

  		case R.id.gift_five:
  			zuanshiyue(299, "/android_asset/givegift_four.png");
  			break;

  		case R.id.gift_four:
  			zuanshiyue(99, "/android_asset/givegift_three.png");
  			break;

  		case R.id.gift_nine:
  			zuanshiyue(1999, "/android_asset/givegift_eight.png");
  			break;

  		case R.id.gift_seven:
  			zuanshiyue(599, "/android_asset/givegift_six.png");
  			break;

  		case R.id.gift_six:
  			zuanshiyue(399, "/android_asset/givegift_five.png");
  			break;

  		case R.id.gift_three:
  			zuanshiyue(59, "/android_asset/givegift_two.png");
  			break;

  		case R.id.gift_two:
  			zuanshiyue(10, "/android_asset/givegift_one.png");
  			break;

  		case R.id.go_baoyue:
  			startActivity(new Intent(ZNewSnsTaActivity.this, BaoyueGoodsActivity.class));
  			break;

  		case R.id.go_cloes:
  			dialog.dismiss();
  			break;

  		case R.id.go_vip:
  			startActivity(new Intent(ZNewSnsTaActivity.this, VipGoodsActivity.class));
  			break;

  		case R.id.go_zuanshi:
  			startActivity(new Intent(ZNewSnsTaActivity.this, ZuanshiGoodsActivity.class));
  			break;

  		case R.id.zuanshi_chongzhi:
  			startActivity(new Intent(ZNewSnsTaActivity.this, ZuanshiGoodsActivity.class));
  			break;

  		}
  		}

  	};
  	
  	private void MyVipDialogShow(String content) {
		dialog = new MyDialog.Builder(this).cancelTouchout(false).view(R.layout.mydialog)
				.heightDimenRes(R.dimen.dialog_loginerror_height)
				.widthDimenRes(R.dimen.dialog_loginerror_width).style(R.style.myDialog)
				.addTextViewChar(R.id.mydialog_tv, content).addViewOnclick(R.id.go_vip, listener)
				.addViewOnclick(R.id.go_cloes, listener).build();
		dialog.show();
	}
	private void MyMonthDialogShow(String content) {
		dialog = new MyDialog.Builder(this).cancelTouchout(false).view(R.layout.mymonthdialog)
				.heightDimenRes(R.dimen.dialog_loginerror_height)
				.widthDimenRes(R.dimen.dialog_loginerror_width).style(R.style.myDialog)
				.addTextViewChar(R.id.mydialog_tv, content).addViewOnclick(R.id.go_baoyue, listener)
				.addViewOnclick(R.id.go_cloes, listener).build();
		dialog.show();
	}
  	
  	private void zuanshiyue(int moneynum,final String image){
  		final int yue = AbConstant.zuanshinum-moneynum;
  		if(yue>=0){
  		StringRequest sr = new StringRequest(Request.Method.GET,
				"http://api.backend.example/od-api/mobile/reduceHongdou?uid=" + AbConstant.userid + "&num=" + moneynum,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ZuanshiBean bean = new Gson().fromJson(response, ZuanshiBean.class);
						if (bean.getStatusMsg().equals("OK")){
							AbConstant.zuanshinum = bean.getBeannum();
							zuanshi_num.setText("剩余钻石数量: "+ bean.getBeannum()+"个");
                            Toast.makeText(ZNewSnsTaActivity.this, "赠送礼物成功,女用户收到后会立即给您回复,如未回复将退回您所送礼物!", Toast.LENGTH_LONG).show();
							
						} 
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();
					}
				},
				null

		);
		MyApplication.getInstance().addToRequestQueue(sr);
  		}else{
  			MyZuanshiDialogShow("亲,您的钻石不足哦,请充值后赠送礼物.");
  			
  		}
  	}
  	private void MyZuanshiDialogShow(String content) {
		dialog = new MyDialog.Builder(this).cancelTouchout(false).view(R.layout.myzuanshidialog)
				.heightDimenRes(R.dimen.dialog_loginerror_height)
				.widthDimenRes(R.dimen.dialog_loginerror_width).style(R.style.myDialog)
				.addTextViewChar(R.id.mydialog_tv, content).addViewOnclick(R.id.go_zuanshi, listener)
				.addViewOnclick(R.id.go_cloes, listener).build();
		dialog.show();
	}
  	
  	
  	View btn_givegift,btn_govideo;
}
