/*
 * Runs a swipeable first-launch guide with one full-screen page per image in guideImages and a row
 * of indicator dots. onCreate builds the pages and the dots, hands the page list to
 * GuidePagerAdapter, and repaints the dots on each page change. The start button shows only on the
 * last page; tapping it opens MainActivity and closes the guide. initPages and initIndicators must
 * run after setContentView and before the adapter is set, because the adapter reads pageViews and
 * the listener reads indicators.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.wsagvideo.R;

import java.util.ArrayList;
import java.util.List;

public class SecondWelComeActivity extends AppCompatActivity{
    private static final String TAG = SecondWelComeActivity.class.getSimpleName();
    private ViewPager viewPager;
    private LayoutInflater inflater;
    private List<View> pageViews;
    private ImageView[] indicators;
    private ImageView startImage;

    /**
     * This array sets both the page count and the indicator count, so the last-page check in
     * onPageSelected stays correct only while both come from it.
     */
    private int guideImages[] = {R.drawable.start1, R.drawable.start2, R.drawable.start3, R.drawable.start4, R.drawable.start5};
    /**初始化指示图标*/
    public void initIndicators(){
        // The layout must hold at least guideImages.length ImageView children; a missing child
        // makes getChildAt return null, and the next call then throws.
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ll_id);
        indicators = new ImageView[guideImages.length];

        for(int i = 0;i < guideImages.length; i ++){
            indicators[i] = (ImageView) layout.getChildAt(i);
            // Page 0 is shown first, so its dot starts highlighted; after that only onPageSelected
            // repaints the dots.
            if(i == 0) {
                indicators[i].setImageResource(R.drawable.starticon);
            }else {
                indicators[i].setImageResource(R.drawable.icon02);
            }
        }
    }

    /**初始化引导页面*/
    public void initPages(){

        pageViews = new ArrayList<View>();
        inflater = LayoutInflater.from(getApplicationContext());
        for (int i = 0; i < guideImages.length; i++) {
            // Each page gets its own inflated view, because a view can sit in only one parent at a
            // time.
            View view = inflater.inflate(R.layout.start_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_start);
            imageView.setImageResource(guideImages[i]);
            pageViews.add(view);
        }

    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome2);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        startImage= (ImageView)findViewById(R.id.start_image);
        //创建引导页视图
        initPages();
        initIndicators();
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example with five images: selecting position 4 paints dot 4 as starticon and
                // dots 0 to 3 as icon02, and because 4 equals indicators.length - 1 the start
                // button becomes visible; selecting 2 afterwards hides it again.
                for(int i =0; i< indicators.length; i ++){
                    if(position ==i){
                        indicators[i].setImageResource(R.drawable.starticon);
                    }else {
                        indicators[i].setImageResource(R.drawable.icon02);
                    }
                    if(indicators.length -1 ==position){
                        startImage.setVisibility(View.VISIBLE);
                        startImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SecondWelComeActivity.this,MainActivity.class);
                                startActivity(intent);
                                // Finishing here keeps Back in MainActivity from returning to the
                                // guide.
                                finish();
                            }
                        });
                    }else {
                        startImage.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

    }
    /**
     * Serves the pre-inflated pageViews. The page view itself is the key returned from
     * instantiateItem.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison matches each
            // key to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view is added as it is, so it must have no parent yet; destroyItem
            // detaches it so it can be added again when the user pages back.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(pageViews.get(position));
        }
    }
}
