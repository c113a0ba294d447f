/*
 * Shared goods-list screen. A subclass supplies, through goods(), a title string and four parallel
 * resource arrays, and onCreate turns them into list rows. Tapping a row passes that row's id, raw
 * price and name to YuanShengPayActivity.launch, along with the pay type read from the radio
 * group. Subclasses call the static launch helper, and the boolean it stores in the intent is read
 * back in onCreate and passed to setiscomevideopage.
 */
package com.dralevel.buygoods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.dralevel.newutils.YuanShengPayActivity;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表（VIP / 包月 / 钻石共用）：商品取自 res/values/pay.xml，点一项按所选支付方式进入 YuanShengPayActivity 下单。
 */
public abstract class BaseGoodsActivity extends AbActivity {
    /**
     * launch writes this extra key and onCreate reads it, with false as the default when it is
     * absent.
     */
    static final String ISCOMEVIDEOPAGE = "iscomevideopage";
    TextView titleTv;
    TextView commonTitleBackId;
    ListView goodsList;
    RadioGroup payTypeGroup;
    int[] ids;
    String[] names;
    String[] prices;

    /** 标题、商品 id（integer-array）、名称、价格（分）、说明 */
    abstract int[] goods();

    static void launch(Context context, Class<?> cls, boolean iscomevideopage) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(ISCOMEVIDEOPAGE, iscomevideopage);
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws. An activity context starts it in its own task
        // instead.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_goods);
        setiscomevideopage(getIntent().getBooleanExtra(ISCOMEVIDEOPAGE, false));
        titleTv = findViewById(R.id.title_tv);
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        goodsList = findViewById(R.id.goods_list);
        payTypeGroup = findViewById(R.id.pay_type_group);
        int[] res = goods();
        titleTv.setText(res[0]);
        // The ids are an integer array, while names, prices and descs are string arrays. Each must
        // have at least ids.length entries, or the loop below throws an index exception.
        ids = getResources().getIntArray(res[1]);
        names = getResources().getStringArray(res[2]);
        prices = getResources().getStringArray(res[3]);
        String[] descs = getResources().getStringArray(res[4]);
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Map<String, String> m = new HashMap<>();
            m.put("name", names[i]);
            // Prices are stored in fen and shown in whole yuan by int division, so "3000" shows as
            // ¥30. A non-numeric entry makes parseInt throw.
            m.put("price", "¥" + Integer.parseInt(prices[i]) / 100);
            m.put("desc", descs[i]);
            data.add(m);
        }
        goodsList.setAdapter(new SimpleAdapter(this, data, R.layout.item_goods,
                new String[]{"name", "price", "desc"}, new int[]{R.id.goods_name, R.id.goods_price, R.id.goods_desc}));
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The raw fen string is passed on, not the yuan text. payType is read at tap time,
                // so changing the radio button before tapping takes effect.
                YuanShengPayActivity.launch(BaseGoodsActivity.this, ids[position], prices[position], payType(), names[position]);
            }
        });
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /** 1 微信，2 支付宝，5 网页支付 */
    int payType() {
        int checked = payTypeGroup.getCheckedRadioButtonId();
        // Any other id falls to 1, including -1 when no button is checked.
        return checked == R.id.pay_ali ? 2 : checked == R.id.pay_h5 ? 5 : 1;
    }
}
