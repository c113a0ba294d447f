/*
 * Diamond goods. launch opens the shared goods screen for this class. goods() supplies the diamond
 * title and the four diamond arrays, in the same order BaseGoodsActivity indexes them.
 */
package com.dralevel.buygoods;

import android.content.Context;

import com.dralevel.R;

/**
 * 钻石商品
 */
public class ZuanshiGoodsActivity extends BaseGoodsActivity {

    /** iscomevideopage：从视频页进入（关闭后视频页继续播放） */
    public static void launch(Context context, boolean iscomevideopage) {
        launch(context, ZuanshiGoodsActivity.class, iscomevideopage);
    }

    @Override
    int[] goods() {
        return new int[]{R.string.zuanshi_goods_title, R.array.zuanshi_goods_id, R.array.zuanshi_goods_name,
                R.array.zuanshi_goods_price, R.array.zuanshi_goods_desc};
    }
}
