/*
 * Full-screen image pager over the URL list in the "pic" extra. Each page is an ImageView built on
 * demand and loaded with a placeholder, and tapping any image finishes the activity. A page
 * listener keeps the current/total label in step with the pager. A missing extra becomes an empty
 * list, so there are no pages and the label shows 0/0.
 */
package com.dralevel.newutils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.glide.GlideProxy;

import java.util.ArrayList;

/**
 * 相册大图：左右翻看 "pic" 里的图片，点图片返回
 */
public class AdActivity extends AbActivity {
    ViewPager viewPager;
    TextView indexTv;
    ArrayList<String> pics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_ad_activity);
        pics = getIntent().getStringArrayListExtra("pic");
        if (pics == null) {
            pics = new ArrayList<>();
        }
        viewPager = findViewById(R.id.ad_pager);
        indexTv = findViewById(R.id.ad_index);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(AdActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                GlideProxy.getInstance().loadNetImage(AdActivity.this, pics.get(position),
                        R.mipmap.icon_my_album, R.mipmap.icon_my_album, iv);
                // The pager expects instantiateItem to add its own view to the container.
                // destroyItem removes that same view when the page leaves the pager's kept range.
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected does not fire for the first page shown, so the label is set once by hand.
        showIndex(0);
    }

    private void showIndex(int position) {
        // Positions start at zero, so the third of five images shows "3/5".
        indexTv.setText(pics.isEmpty() ? "0/0" : (position + 1) + "/" + pics.size());
    }
}
