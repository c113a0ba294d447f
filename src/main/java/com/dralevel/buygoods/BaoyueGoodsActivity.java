/*
 * Monthly-subscription goods. launch opens the shared goods screen for this class. goods() hands
 * it the title and four arrays in the order BaseGoodsActivity reads them.
 */
package com.dralevel.buygoods;

import android.content.Context;

import com.dralevel.R;

/**
 * 包月商品
 */
public class BaoyueGoodsActivity extends BaseGoodsActivity {

    /** iscomevideopage：从视频页进入（关闭后视频页继续播放） */
    public static void launch(Context context, boolean iscomevideopage) {
        launch(context, BaoyueGoodsActivity.class, iscomevideopage);
    }

    @Override
    int[] goods() {
        return new int[]{R.string.baoyue_goods_title, R.array.baoyue_goods_id, R.array.baoyue_goods_name,
                R.array.baoyue_goods_price, R.array.baoyue_goods_desc};
    }
}
