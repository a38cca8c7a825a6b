/*
 * Introductory pager shown before login. It inflates one page per guide drawable, serves the
 * prebuilt pages through a PagerAdapter that adds and removes them, and binds a circle indicator
 * to the pager. Two buttons open registration or the login screen, and this code does not finish
 * the activity in either case.
 */
package com.jalvanor.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.login.LoginActivity;
import com.jalvanor.car.common.Navigation;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {

    /**
     * The array order is the page order; the page count and the views list are both derived from
     * this array.
     */
    private int[] guideImages = {
            R.drawable.page_1,
            R.drawable.page_2,
            R.drawable.page_3};

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private LayoutInflater mInflater;
    private CirclePageIndicator indicator;
    private ImageButton btn_login;
    private ImageButton btn_register;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);

        // All pages are inflated once up front and reused, so the adapter never creates views on
        // demand.
        final ArrayList<View> views = new ArrayList<View>();

        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        btn_login = (ImageButton) findViewById(R.id.login);
        btn_register = (ImageButton) findViewById(R.id.register);

        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        mInflater = LayoutInflater.from(this);

        for (int i = 0; i < guideImages.length; i++) {
            View view = mInflater.inflate(R.layout.guide_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.guide_image);
            img.setImageResource(guideImages[i]);
            views.add(view);
        }

        mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // A page is matched by the view itself, because instantiateItem returns the view
                // as its key.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt view for this position. destroyItem removes it again, so the
                // same view can be re-added when the user swipes back.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return null;
            }
        };

        mViewPager.setAdapter(mPagerAdapter);
        // Must come after setAdapter, because the indicator reads the pager's adapter and rejects
        // a pager without one.
        indicator.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                Navigation.goRegisterSetup1(this);
                break;
            case R.id.login:
                startActivity(new Intent(this, LoginActivity.class));
                // Login slides in from the bottom, unlike the left-push transition the splash uses
                // to open this screen.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }
    }
}
