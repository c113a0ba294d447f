/*
 * VIP membership goods. launch opens the shared goods screen for this class. goods() points it at
 * the VIP title and the four VIP arrays, in the order BaseGoodsActivity reads them.
 */
package com.dralevel.buygoods;

import android.content.Context;

import com.dralevel.R;

/**
 * VIP会员商品
 */
public class VipGoodsActivity extends BaseGoodsActivity {

    /** iscomevideopage：从视频页进入（关闭后视频页继续播放） */
    public static void launch(Context context, boolean iscomevideopage) {
        launch(context, VipGoodsActivity.class, iscomevideopage);
    }

    @Override
    int[] goods() {
        return new int[]{R.string.vip_goods_title, R.array.vip_goods_id, R.array.vip_goods_name,
                R.array.vip_goods_price, R.array.vip_goods_desc};
    }
}
