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

public class ZSnsTaActivity extends AbActivity implements TaView {
    View btn_gofriends, commonTitleBackId;
    LinearLayout rv_title;
    TextView tv_nickname, tv_follow_state, tv_state, tv_age, tv_id, tv_level, tv_location, tv_height, tv_occupation,
            tv_emotion, tv_data_age, tv_follow_number, tv_diamonds_minute, zuanshi_num;
    View ll_qq, ll_weixin, ll_phone;
    ExpandTextView tv_content;
    TextView tv_monologue;
    View scrollviewta, btn_go_chat;
    ImageView iv_head, iv_1, iv_2, iv_3, iv_4;
    ImageView iv_video_frame;
    FrameLayout videoBody;
    TagCloudView tagCloudView;
    View btnGreet1;
    ImageView playIv, gift_two, gift_three, gift_four, gift_five, gift_six, gift_seven, gift_eight, gift_nine,zuanshi_chongzhi;
    View gift_a;
    String weixinhao, weixinshow;
    String[] wechatNumbers = {"wx_demo_001", "wx_demo_002", "wx_demo_003", "wx_demo_004", "wx_demo_005", "wx_demo_006",
            "wx_demo_007", "wx_demo_008",
            "wx_demo_009", "wx_demo_010", "wx_demo_011", "wx_demo_012", "wx_demo_013", "wx_demo_014", "wx_demo_015",
            "wx_demo_016",
            "wx_demo_017", "wx_demo_018", "wx_demo_019", "wx_demo_020", "wx_demo_021", "wx_demo_022", "wx_demo_023",
            "wx_demo_024",
            "wx_demo_025", "wx_demo_026", "wx_demo_027", "wx_demo_028", "wx_demo_029", "wx_demo_030", "wx_demo_031",
            "wx_demo_032",
            "wx_demo_033", "wx_demo_034", "wx_demo_035", "wx_demo_036", "wx_demo_037", "wx_demo_038", "wx_demo_039",
            "wx_demo_040",
            "wx_demo_041", "wx_demo_042", "wx_demo_043", "wx_demo_044", "wx_demo_045", "wx_demo_046", "wx_demo_047",
            "wx_demo_048", "wx_demo_049",
            "wx_demo_050", "wx_demo_051", "wx_demo_052", "wx_demo_053", "wx_demo_054", "wx_demo_055", "wx_demo_056",
            "wx_demo_057", "wx_demo_058",
            "wx_demo_059", "wx_demo_016", "wx_demo_061", "wx_demo_062", "wx_demo_063", "wx_demo_034", "wx_demo_065",
            "wx_demo_066",
            "wx_demo_067", "wx_demo_039", "wx_demo_039", "wx_demo_070", "wx_demo_071", "wx_demo_072", "wx_demo_073",
            "wx_demo_074",
            "wx_demo_075", "wx_demo_076", "wx_demo_077", "wx_demo_078", "wx_demo_079", "wx_demo_080", "wx_demo_081",
            "wx_demo_082", "wx_demo_083", "wx_demo_084", "wx_demo_085", "wx_demo_086", "wx_demo_087", "wx_demo_088",
            "wx_demo_089",
            "wx_demo_090", "wx_demo_091", "wx_demo_092", "wx_demo_093", "wx_demo_094", "wx_demo_095", "wx_demo_096",
            "wx_demo_097", "wx_demo_098", "wx_demo_099", "wx_demo_100", "wx_demo_101", "wx_demo_102", "wx_demo_103",
            "wx_demo_104",
            "wx_demo_105", "wx_demo_106", "wx_demo_107", "wx_demo_108", "wx_demo_109", "wx_demo_110", "wx_demo_111",
            "wx_demo_112",
            "wx_demo_113", "wx_demo_114"};
    boolean goLetter = false;
    boolean hasRecommend = false;
    String userid, height, age, sign, avatar, nickname;
    String id, dynamicId = "";
    private ArrayList<String> urls;
    TaPresenter taPresenter;

    PersonBean bean;
    boolean isfromvideo = false;
    String renzhengvideourl;
    String[] personalities = {"温柔", "温柔", "温柔", "开放", "爽朗", "理智", "宅", "可爱", "可爱", "小资"}; // 性格
    String[] hobbies = {"上网", "上网", "音乐", "电影", "逛街", "旅游", "摄影", "电影", "电影", "逛街"}; // 爱好
    String[] tagWords = {"朋克范", "大白腿", "钢琴少女", "长发及腰", "妩媚", "妖娆", "你叫安琪拉", "榨汁机", "模特小姐姐", "空姐",
            "小腹平坦", "斗地主高手", "精致", "圆润", "抖音姐姐", "美食家", "拍照达人", "活好不敷衍", "素食主义者", "天生尤物",
            "天真无邪", "小家碧玉", "活泼可爱", "最毒妇人心", "红粉佳人", "风华绝代", "喊破天", "网红", "有故事的人", "佛系少女",
            "伴侣", "红色高跟鞋", "秀色可餐", "美", "赞", "绝色", "白领ol", "职场女王", "魔女", "宅女", "快餐姐姐",
            "唱歌好听", "小巧玲珑", "爱吃零食", "表里如一", "不知未来便宜了谁", "车祸现场", "美杜莎女王", "小姐姐", "生气时好看",
            "安静的女孩", "如沐春风", "英姿飒爽", "忽冷忽热", "倔脾气", "大眼美女", "心动感觉", "白骨精", "仙女下凡",
            "非你莫属", "你是糖", "甜到忧伤", "爱笑的眼睛", "骨感", "随便人", "安然静美", "天使魔鬼", "迟早还", "纹身好看",
            "社会我姐", "有爱心", "冰雪聪明", "善解人意", "太瘦了", "足球少女", "运动女郎", "瑜伽达人", "真人比照片好看",
            "高跟鞋控", "喜欢吃水果", "爱笑的女孩", "颜值高", "温文尔雅", "高冷", "黑长直", "温柔还有肉", "大长腿", "会害羞",
            "脸红好可爱", "铁锅炖自己", "难忘", "小肉肉", "白富美", "女汉子", "气场好强大", "带上眼镜比较好看", "不错", "约过都说好",
            "靓妹", "萌萌哒", "一般般", "眼镜妹", "走肾不走心", "像你致敬", "脚好看", "芭比娃娃", "沉鱼落雁", "闭月羞花",
            "短发的样子好帅", "好高啊", "声音甜美", "少妇", "王者妹妹", "吃鸡达人", "清纯少女", "卡布奇诺女王", "丝袜美腿"};//评价标签
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_zuanshi:
                    startActivity(new Intent(ZSnsTaActivity.this, ZuanshiGoodsActivity.class));
                    break;
                case R.id.go_vip:
                    if (GoToTheMain.isMessage){
                        startActivity(new Intent(ZSnsTaActivity.this, VipGoodsActivity.class));
                    }else {
                        startActivity(new Intent(ZSnsTaActivity.this, BaoyueGoodsActivity.class));
                    }
                    break;
                case R.id.go_baoyue:
                    startActivity(new Intent(ZSnsTaActivity.this, BaoyueGoodsActivity.class));
                    break;
                case R.id.go_cloes:
                    dialog.dismiss();
                    break;
                case R.id.zuanshi_chongzhi:
                    startActivity(new Intent(ZSnsTaActivity.this, ZuanshiGoodsActivity.class));
                    break;
            }
        }
    };
    boolean ishave = false;
    List<String> urlsa = new ArrayList<>();
    int simi = 0;
    boolean islook = false;
    View.OnClickListener img_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (islook) {
                Intent it = new Intent();
                it.setClass(context, AdActivity.class);
                it.putStringArrayListExtra("pic", (ArrayList<String>) urlsa);
                startActivity(it);
            } else {
                MyVipDialogShow("该用户设置了隐私，您暂时无法查看，升级VIP后可以查看并获取更多信息.");
            }
        }
    };
    View.OnClickListener chongzhilistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_zuanshi:
                    startActivity(new Intent(ZSnsTaActivity.this, ZuanshiGoodsActivity.class));
                    break;
                case R.id.go_vip:
                    startActivity(new Intent(ZSnsTaActivity.this, VipGoodsActivity.class));
                    break;
                case R.id.go_baoyue:
                    startActivity(new Intent(ZSnsTaActivity.this, BaoyueGoodsActivity.class));
                    break;
                case R.id.go_cloes:
                    dialog.dismiss();
                    break;
                case R.id.gift_two:
                    zuanshiyue(10, "/android_asset/givegift_one.png");
                    break;
                case R.id.gift_three:
                    zuanshiyue(59, "/android_asset/givegift_two.png");
                    break;
                case R.id.gift_four:
                    zuanshiyue(99, "/android_asset/givegift_three.png");
                    break;
                case R.id.gift_five:
                    zuanshiyue(299, "/android_asset/givegift_four.png");
                    break;
                case R.id.gift_six:
                    zuanshiyue(399, "/android_asset/givegift_five.png");
                    break;
                case R.id.gift_seven:
                    zuanshiyue(599, "/android_asset/givegift_six.png");
                    break;
                case R.id.gift_eight:
                    zuanshiyue(999, "/android_asset/givegift_seven.png");
                    break;
                case R.id.gift_nine:
                    zuanshiyue(1999, "/android_asset/givegift_eight.png");
                    break;
                case R.id.zuanshi_chongzhi:
                    startActivity(new Intent(ZSnsTaActivity.this, ZuanshiGoodsActivity.class));
                    break;
            }
        }
    };
    Context context;
    int randoma = 0;
    EasyDBService edb;
    private String videoUrl = "";
    View btn_givegift, btn_govideo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_sns_ta_dynamic);

        context = this;
        taPresenter = new TaPresenter().addTaskListener(this);
        initView();
        initData();
    }

    private void initView() {
        btn_gofriends = findViewById(R.id.btn_gofriends);
        scrollviewta = findViewById(R.id.scrollviewta);
        btnGreet1 = findViewById(R.id.btn_greet_1);

        iv_head = findViewById(R.id.iv_head);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = iv_head.getLayoutParams();//得到了ImageView本身的布局参数
        params.height = width;//使它的高等于宽
        params.width = width;
        iv_head.setLayoutParams(params);//再重新设置进去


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
        scrollviewta.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gift_a.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void toVideo() {

        Intent it = new Intent(this, ViedoActivity.class);
        it.putExtra("renzhengvideourl", renzhengvideourl);
        startActivity(it);

    }
    String fivewechatno[] = {"wx_demo_a", "wx_demo_b", "wx_demo_c", "wx_demo_d", "wx_demo_e"};

    private void initData() {
        edb = new EasyDBService(this);
        btn_gofriends.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ishave) {
                    Toast.makeText(ZSnsTaActivity.this, "已是好友可直接发起聊天。", Toast.LENGTH_LONG).show();
                } else {
                    ishave = true;
                    Toast.makeText(ZSnsTaActivity.this, "添加好友成功。", Toast.LENGTH_LONG).show();
                    tv_follow_state.setText("已加好友");
                    tv_follow_state.setVisibility(View.VISIBLE);
                    edb.save(userid, avatar, nickname, age, sign, height);
                }
            }
        });
        zuanshi_num.setText("剩余钻石数量: " + AbConstant.zuanshinum + "个");
        randoma = new Random().nextInt(111);
        id = getIntent().getExtras().getString("id");
        taPresenter.getUserInfo("" + id);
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
        if (!TextUtils.isEmpty(dynamicId) && !"null".equals(dynamicId)) {
            taPresenter.getDynamicsAbout("" + id, dynamicId);
        }
        btn_go_chat = findViewById(R.id.btn_go_chat);
        btn_go_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AbConstant.baoyuexiexin!=0) {
                    if (bean != null)
                        ChatActivity.launch(ZSnsTaActivity.this, id, bean.getNickname(), bean.getAvatar());
                } else {
                    MyMonthDialogShow("您没有开通畅聊服务,不能发起主动聊天,开通畅聊服务主动撩TA,今晚就约!");
                }
            }
        });
        btn_govideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoToTheMain.isVip) {
                    if (bean != null)
                        VideoManCallAcitivity.launch(ZSnsTaActivity.this, bean.getNickname(), "", bean.getAvatar(), bean.getId() + "");
                } else {
                    MyVipDialogShow("您没有开通VIP会员服务,开通VIP会员与TA畅快视频！现在开通即刻视频！今晚就约！");
                }

            }
        });
        ll_qq.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (AbSharedUtil.getInt(ZSnsTaActivity.this, "has_vip") != 1) {
                    MyVipDialogShow(" 升级VIP,查看TA任意联系方式,今晚就约!");
                } else {
                    MyMonthDialogShow("用户暂未设置QQ号码,您想要和女用户无限畅聊么?开通畅聊包吧!");
                }
            }
        });

        ll_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (AbSharedUtil.getInt(ZSnsTaActivity.this, "has_vip") != 1) {
                    MyVipDialogShow(" 升级VIP,查看TA任意联系方式,今晚就约!");
                } else {
                    MyMonthDialogShow("用户暂未验证手机号码,您想要和女用户无限畅聊么?开通畅聊包吧!");
                }
            }
        });
        ll_weixin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (AbSharedUtil.getInt(ZSnsTaActivity.this, "has_vip") != 1) {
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
                    JubaoActivity.launch(ZSnsTaActivity.this);
                }
            });
            findViewById(R.id.ll_contact_way).setVisibility(View.GONE);
            findViewById(R.id.ll_contact_way_title).setVisibility(View.GONE);
            findViewById(R.id.cloud_title).setVisibility(View.GONE);
        }
    }

    private void initWechatNo() {
        SharedPreferences share = getSharedPreferences("weixinhao", MODE_PRIVATE);
        weixinhao = share.getString(id, "0");
        int lookups = GoToTheMain.fiveWechat(context);
        if (weixinhao.equals("0")) {
            if (lookups>=5){
                SharedPreferences.Editor editor = share.edit();
                editor.putString(id, wechatNumbers[randoma]);
                editor.commit();
                weixinshow = wechatNumbers[randoma];
            }else {
                SharedPreferences.Editor editor = share.edit();
                editor.putString(id, fivewechatno[lookups-1]);
                editor.commit();
                weixinshow = fivewechatno[lookups-1];
            }
        } else {
            weixinshow = weixinhao;
        }
    }

    @Override
    public void setData(PersonBean bean) {
        this.bean = bean;
        userid = "" + bean.getId();
        this.age = bean.getAge();
        sign = bean.getSign();
        avatar = bean.getAvatar();
        nickname = bean.getNickname();
        ishave = edb.ishave("" + userid);
        this.height = bean.getHeight();
        if (ishave) {
            tv_follow_state.setText("已加好友");
        }
        SharedPreferences share = getSharedPreferences("pingjia", MODE_PRIVATE);
        String pingjiaString = share.getString(id, "A");
        List<String> tags = new ArrayList<>();
        //通过判断最后一个是否有，这个标记来确定是否添加过，如果找不到就对新列表进行填充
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
        } else {//如果找到了添加过标记好的，就把保存的内容填充到新的列表中。
            String inner = pingjiaString.substring(1, pingjiaString.length() - 1);
            String[] parts = inner.split(",");
            for (int i = 0; i < parts.length; i++) {
                tags.add(parts[i]);
            }
        }
        tagCloudView.setTags(tags);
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
        String weight_kg = weight.equals("保密") ? "保密" : weight + "KG";
        //城市
        String address = AbSharedUtil.getString(this, "city");
        SharedPreferences addressshare = getSharedPreferences("addressshow", MODE_PRIVATE);
        String addressString = addressshare.getString(id, "A");
        //如果找不到town就保存，如果有就显示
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

        //职业
        String job = bean.getJob();
        job = TextUtils.isEmpty(job) ? "保密" : job;
        String job_show = job.equals("保密") ? "保密" : "" + job;
        //婚姻
        String marry = bean.getMarry();
        marry = TextUtils.isEmpty(marry) ? "保密" : marry;
        String marry_show = marry.equals("保密") ? "保密" : "" + marry;
        //独白
        String monologue = bean.getSign();
        monologue = TextUtils.isEmpty(monologue) ? "保密" : monologue;
        String monologue_show = monologue.equals("保密") ? "保密" : "" + monologue;
        //显示
        tv_id.setText("ID:" + bean.getId());
        tv_monologue.setText(monologue_show);
        tv_age.setText(age);
        tv_data_age.setText(age);
        tv_height.setText(height);
        tv_occupation.setText(job_show);
        tv_emotion.setText(marry_show);
        //头像
        GlideProxy.getInstance().loadNetImage(this, bean.getAvatar(), R.mipmap.bg_user_detail, R.mipmap.bg_user_detail,
                iv_head);

        if (!TextUtils.isEmpty(bean.dynamicId) && TextUtils.isEmpty(dynamicId)) {
            dynamicId = bean.dynamicId;
            taPresenter.getDynamicsAbout("" + id, bean.dynamicId);
        }
    }

    public static String areaFormat(String area) {
        String result = "中国";
        if (TextUtils.isEmpty(area)) {
            result = "中国";
        } else {
            String[] sp = area.split("-");
            result = sp[sp.length - 1];
            result = result.replace("省", "");
            result = result.replace("市", "");
            result = result.replace("区", "");
        }
        return result;
    }

    @Override
    public void setAvatarList(List<String> urls) {
        if (AbSharedUtil.getInt(this, "has_vip") == 1) {
            islook = true;
        } else {
            islook = false;
        }
        //设置每个头像的点击事件
        iv_1.setOnClickListener(img_listener);
        iv_2.setOnClickListener(img_listener);
        iv_3.setOnClickListener(img_listener);
        iv_4.setOnClickListener(img_listener);
        urlsa.clear();
        this.urls.clear();
        this.urls.addAll(urls);
        urlsa = urls;

        if (urlsa != null && urlsa.size() > 0) {
            //默认全部不显示，如果是一个头像，不显示那三个了，其他类推
            if (urlsa.size() == 1) {

                if (islook) {
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(0)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_1);
                } else {
                    showImg(urlZoomReplace1(urlsa.get(0)), iv_1);
                }

            }
            if (urlsa.size() == 2) {
                iv_2.setVisibility(View.VISIBLE);
                if (islook) {
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(0)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_1);
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(1)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_2);
                } else {
                    showImg(urlZoomReplace1(urlsa.get(0)), iv_1);
                    showImg(urlZoomReplace1(urlsa.get(1)), iv_2);
                }
            }
            if (urlsa.size() == 3) {
                iv_3.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                if (islook) {
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(0)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_1);
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(1)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_2);
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(2)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_3);
                } else {
                    showImg(urlZoomReplace1(urlsa.get(0)), iv_1);
                    showImg(urlZoomReplace1(urlsa.get(1)), iv_2);
                    showImg(urlZoomReplace1(urlsa.get(2)), iv_3);
                }
            }
            if (urlsa.size() == 4 || urlsa.size() > 4) {
                iv_4.setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.VISIBLE);
                if (islook) {
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(0)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_1);
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(1)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_2);
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(2)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_3);
                    GlideProxy.getInstance().loadNetImage(this, urlZoomReplace1(urlsa.get(3)), R.mipmap.icon_my_album,
                            R.mipmap.icon_my_album,
                            iv_4);
                } else {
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

    /*
    * 展示图片
    * */
    private void showImg(String imageurl, ImageView head_image) {
        Glide.with(this).load(imageurl).dontAnimate()
                .placeholder(R.mipmap.icon_my_album).error(R.mipmap.icon_my_album)
                .bitmapTransform(new BlurTransformation(this, 14, 3))
                .into(head_image);
    }

    @Override
    public void setContact(int type, String contact) {
        switch (type) {
            case 1:
                showNotQQNote(contact);
                break;
            case 2:
                showNotPhoneNote(contact);
                break;
            case 3:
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
                GlideProxy.getInstance().loadNetImage(this, taDynamicModel.mediaaddress, R.mipmap.icon_my_album,
                        R.mipmap.icon_my_album,
                        iv_video_frame);
            } else {
                videoBody.setVisibility(View.GONE);
            }
        } else {
            rv_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void getPhoneSuc(String vipphone) {
        showNotPhoneNote(vipphone);
        AbSharedUtil.putInt(this, "get_contact_count", AbSharedUtil.getInt(this, "get_contact_count") + 1);
    }

    @Override
    public void getPhoneFail() {
        Toast.makeText(this, "该查询使用频繁，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void greetSuccess(String statusDes) {

    }

    private void showNotQQNote(String content) {
        String s = "";
        if (content == null) {
            s = "对不起用户设置保密。";
        } else {
            s = "对方的号码是" + content;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showNotPhoneNote(String content) {
        String s = "";
        if (content == null) {
            s = "对不起用户设置保密。";
        } else {
            s = content;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showNotWchatNote(String content) {
        String s = "";
        if (content == null) {
            s = "对不起用户设置保密。";
        } else {
            s = "对方的微信号是" + content;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(s)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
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

    public static String urlZoomReplace1(String url) {
        return url;
    }

    MyDialog dialog;

    private void MyVipDialogShow(String content) {
        dialog = new MyDialog.Builder(this).cancelTouchout(false).view(R.layout
                .mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog).addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_vip, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        dialog.show();
    }

    private void MyMonthDialogShow(String content) {
        dialog = new MyDialog.Builder(this).cancelTouchout(false).view(R.layout
                .mymonthdialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog).addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_baoyue, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        dialog.show();
    }

    /*
    * 赠送礼物，钻石足够时扣除钻石
    * */
    private void zuanshiyue(int cost, String img_url) {
        int yue = AbConstant.zuanshinum - cost;
        if (yue >= 0) {
            StringRequest sr = new StringRequest(Request.Method.GET, "http://api.gifts.example/od-api/mobile/reduceHongdou?uid=" + AbConstant.userid + "&num=" + cost, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ZuanshiBean bean = new Gson().fromJson(response, ZuanshiBean.class);
                    if (bean.getStatusMsg().equals("OK")) {
                        AbConstant.zuanshinum = bean.getBeannum();
                        zuanshi_num.setText("剩余钻石数量: " + bean.getBeannum() + "个");
                        Toast.makeText(ZSnsTaActivity.this, "赠送礼物成功,女用户收到后会立即给您回复,如未回复将退回您所送礼物!", Toast.LENGTH_LONG).show();


                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(MyApplication.getInstance(), "提交失败", Toast.LENGTH_SHORT).show();

                }
            },
                    null);
            MyApplication.getInstance().addToRequestQueue(sr);
        }else {
            MyZuanshiDialogShow("亲,您的钻石不足哦,请充值后赠送礼物.");
        }
    }
    //余额不够支付选择项

    private void MyZuanshiDialogShow(String content) {
        dialog = new MyDialog.Builder(this).cancelTouchout(false).view(R.layout
                .myzuanshidialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog).addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_zuanshi, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();


        dialog.show();
    }
}
