/*
 * Shows a purchase screen that pitches three benefits in a swipeable image pager and lets the user
 * choose between a monthly subscription and a one-time purchase, then starts the chosen purchase
 * through BillingManager. The layout is picked from the screen's height-to-width ratio. The
 * pager's selected page drives the three dot indicators and the benefit icon and text. The two
 * plan tiles set the mChecked flags that the prime button reads. Purchase results come back
 * through onPurchasesUpdated, which records each recognised product as a boolean in default shared
 * preferences, and a local "receiver_finish" broadcast, the back key or the back button closes the
 * screen.
 */
package com.camera.function.main.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.g;
import com.google.android.material.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PrimeActivity extends AppCompatActivity implements View.OnClickListener, BillingManager.PurchaseListener{
    private FrameLayout primeButton;
    private ImageView backButton;
    private BillingManager billingManager;
    /**
     * Height divided by width, computed once in onCreate and used only to choose between the two
     * layouts.
     */
    private float screenRatio;

    ImageView point1;
    ImageView point2;
    ImageView point3;
    ImageView benefitIcon;
    TextView benefitText;
    private ViewPager viewPager;
    private LinearLayout monthLinearLayout;
    private LinearLayout yearLinearLayout;
    private TextView month_text1,month_text2,year_text1,year_text2,primeText;


    /**
     * The three pager pages, in page order, built once in onCreate; ImagePagerAdapter adds and
     * removes these same instances, so its page count is this list's size.
     */
    private ArrayList<ImageView> pageViews = new ArrayList<>();
    /**
     * True when the monthly subscription tile is selected; the plan tiles always set this and
     * mChecked_one_time to opposite values.
     */
    private boolean mChecked = false;
    /**
     * Starts true so the one-time purchase is the default plan before any tile is tapped, which
     * means the prime button always has a product to buy.
     */
    private boolean mChecked_one_time = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int defaultScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int defaultScreenHeight = getResources().getDisplayMetrics().heightPixels;
        float screenWidth = defaultScreenWidth * 1.0f;
        // For example a 1080x2220 screen gives about 2.06 and gets the tall layout, while
        // 1080x1920 gives about 1.78 and gets the standard one.
        screenRatio = defaultScreenHeight * 1.0f / screenWidth;

        if (screenRatio > 1.9)
            setContentView(com.ultra.selfie.expert.oppo.camera.R.layout.activity_prime_s8);
        else
            setContentView(com.ultra.selfie.expert.oppo.camera.R.layout.activity_prime);


        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_finish");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);

        getWindow().setBackgroundDrawable(null);
        // This activity implements BillingManager.PurchaseListener and is passed as the listener,
        // so purchase results arrive in onPurchasesUpdated.
        billingManager = new BillingManager(this, this);

        backButton = findViewById(com.ultra.selfie.expert.oppo.camera.R.id.back);
        primeButton = findViewById(com.ultra.selfie.expert.oppo.camera.R.id.prime);

        point1= findViewById(com.ultra.selfie.expert.oppo.camera.R.id.point1);
        point2= findViewById(com.ultra.selfie.expert.oppo.camera.R.id.point2);
        point3= findViewById(com.ultra.selfie.expert.oppo.camera.R.id.point3);
        benefitIcon= findViewById(R.id.custom);
        benefitText= findViewById(R.id.customPanel);

        viewPager = findViewById(com.ultra.selfie.expert.oppo.camera.R.id.viewPager);

        final ImageView imageView1 = new ImageView(this);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_ad_max);

        final ImageView imageView2 = new ImageView(this);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_sticker_max);

        final ImageView imageView3 = new ImageView(this);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_filter_max);

        // List order is page order: 0 is the ad page, 1 stickers, 2 filters, and onPageSelected
        // assumes exactly this order.
        pageViews.add(imageView1);
        pageViews.add(imageView2);
        pageViews.add(imageView3);

        // The page-change listener is not called for the starting page, so the page-0 dot and
        // benefit are set directly here to match it.
        viewPager.setCurrentItem(0);
        point1.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_select);
        point2.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_unselect);
        point3.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_unselect);
        benefitIcon.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_no_ad);
        benefitText.setText("No ads");

        // Each branch marks exactly one dot as selected and swaps the benefit icon and text; a
        // position above 2 leaves everything unchanged.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    point1.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_select);
                    point2.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_unselect);
                    point3.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_unselect);
                    benefitIcon.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_no_ad);
                    benefitText.setText("No ads");
                }else if(position==1){
                    point1.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_unselect);
                    point2.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_select);
                    point3.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_unselect);
                    benefitIcon.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_sticker_store);
                    benefitText.setText("More stickers");
                }else if(position==2){
                    point1.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_unselect);
                    point2.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_unselect);
                    point3.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_point_select);
                    benefitIcon.setImageResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_filter_store);
                    benefitText.setText("More filters");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setAdapter(new ImagePagerAdapter());


        monthLinearLayout= findViewById(com.ultra.selfie.expert.oppo.camera.R.id.prime_monthly);
        yearLinearLayout= findViewById(com.ultra.selfie.expert.oppo.camera.R.id.prime_year);

        // If any view here is missing or a font asset fails to load, the exception is swallowed
        // and the rest of this block is skipped, including the terms click listener, while the
        // code after the block still runs.
        try {
            TextView free_text = findViewById(com.ultra.selfie.expert.oppo.camera.R.id.free_text);
            free_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView desc_1 = findViewById(com.ultra.selfie.expert.oppo.camera.R.id.desc_1);
            desc_1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView desc_2 = findViewById(com.ultra.selfie.expert.oppo.camera.R.id.desc_2);
            desc_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView renewNote = findViewById(R.id.transition_current_scene);
            renewNote.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView termsText = findViewById(R.id.transition_position);
            termsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf"));
            termsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(PrimeActivity.this, PrimeDetailActivity.class);
                    // The "prime" value makes PrimeDetailActivity load the prime detail page; any
                    // other value loads the privacy page.
                    detailIntent.putExtra("is_prime_detail", "prime");
                    startActivity(detailIntent);
                    overridePendingTransition(R.anim.design_bottom_sheet_slide_in, 0);
                }
            });
        } catch (Exception e) {
        }
        month_text1=findViewById(com.ultra.selfie.expert.oppo.camera.R.id.prime_monthly_text1);
        month_text2=findViewById(com.ultra.selfie.expert.oppo.camera.R.id.prime_monthly_text2);
        year_text1=findViewById(com.ultra.selfie.expert.oppo.camera.R.id.prime_year_text1);
        year_text2=findViewById(com.ultra.selfie.expert.oppo.camera.R.id.prime_year_text2);
        primeText=findViewById(com.ultra.selfie.expert.oppo.camera.R.id.prime_text);

        // All four clickable views share the single onClick below, which branches on the view id.
        backButton.setOnClickListener(this);
        primeButton.setOnClickListener(this);
        monthLinearLayout.setOnClickListener(this);
        yearLinearLayout.setOnClickListener(this);
        MobclickAgent.onEvent(PrimeActivity.this, "prime_show_para", "a");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng's onResume and onPause calls are paired so its session and page timing stay
        // balanced.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PrimeActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PrimeActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finishReceiver is set by a field initializer, so this check always passes in the shown
        // code.
        if (finishReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (billingManager != null) {
            // Released and nulled so no further billing calls go through this instance.
            billingManager.release();
            billingManager = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ultra.selfie.expert.oppo.camera.R.id.prime:
                // A monthly choice buys the "subs" product and a one-time choice the "inapp"
                // product; because the tiles keep the two flags opposite, one branch always runs.
                if(mChecked) {
                    billingManager.purchase("one_s_cam_monthly", "subs");
                } else if(mChecked_one_time) {
                    billingManager.purchase("s10_camera_one_time_pay", "inapp");
                }
                MobclickAgent.onEvent(PrimeActivity.this, "prime_click");
                break;
            case com.ultra.selfie.expert.oppo.camera.R.id.back:
                finish();
                break;
            // Selecting monthly highlights its tile and text in purple (0xFF9D5FFF), greys the
            // other tile's text (0xFF666666) and relabels the buy button.
            case com.ultra.selfie.expert.oppo.camera.R.id.prime_monthly:
                mChecked = true;
                mChecked_one_time = false;
                yearLinearLayout.setBackgroundResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_year_bg);
                monthLinearLayout.setBackgroundResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_month_selected_bg);
                year_text1.setTextColor(0xFF666666);
                year_text2.setTextColor(0xFF666666);
                month_text1.setTextColor(0xFF9D5FFF);
                month_text2.setTextColor(0xFF9D5FFF);
                primeText.setText("Subscribe Now");
                MobclickAgent.onEvent(PrimeActivity.this, "prime_click_monthly");
                break;
            // The prime_year tile selects the one-time purchase, not a subscription, and mirrors
            // the monthly case with the colours swapped.
            case com.ultra.selfie.expert.oppo.camera.R.id.prime_year:
                mChecked = false;
                mChecked_one_time = true;
                yearLinearLayout.setBackgroundResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_year_selected_bg);
                monthLinearLayout.setBackgroundResource(com.ultra.selfie.expert.oppo.camera.R.drawable.ic_prime_month_bg);
                year_text1.setTextColor(0xFF9D5FFF);
                year_text2.setTextColor(0xFF9D5FFF);
                month_text1.setTextColor(0xFF666666);
                month_text2.setTextColor(0xFF666666);
                primeText.setText("Buy Now");
                MobclickAgent.onEvent(PrimeActivity.this, "prime_click_one_time_pay");
                break;
        }
    }



    // Closes this screen when a local "receiver_finish" broadcast arrives.
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent or any action other than the one registered in onCreate.
            if (intent == null || !intent.getAction().equals("receiver_finish")) {
                return;
            }
            finish();
            // Uses the same exit animation as the back-key path.
            overridePendingTransition(0, R.anim.design_snackbar_in);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the custom exit animation and consumes the event, so
        // the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.design_snackbar_in);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPurchasesUpdated(List<g> purchases) {
        if(purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                g purchase = purchases.get(i);
                String sku = purchase.a();
                if (TextUtils.equals(sku, "one_s_cam_monthly")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", true).apply();
                    MobclickAgent.onEvent(PrimeActivity.this, "month_success");
                } else if (TextUtils.equals(sku, "s10_camera_one_time_pay")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();
                    MobclickAgent.onEvent(PrimeActivity.this, "one_time_pay_success");

                }
            }
        }
    }


    /**
     * Serves the prebuilt pageViews directly, with no view recycling.
     */
    final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the page view itself as the page key, which is why isViewFromObject can
            // compare by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same instance that instantiateItem added for this position.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


}
