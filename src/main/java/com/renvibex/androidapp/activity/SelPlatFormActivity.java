/*
 * Shows three platform pages in a ViewPager, with a tappable header row for each. initData builds
 * the fragment list in the order phone, computer, game, so pager index 0, 1 and 2 map to those
 * fragments and to the matching header text and underline. Every highlight change goes through
 * clearAll, which greys all three headers, followed by setColor, which colours one header and
 * moves the pager to the same index. Header clicks call this pair directly, and pager swipes call
 * it from the scroll-state listener. initData relies on the views found in initViews.
 */
package com.renvibex.androidapp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.FragmentViewPagerAdapter;
import com.renvibex.androidapp.fragment.ComputerFragment;
import com.renvibex.androidapp.fragment.GameFragment;
import com.renvibex.androidapp.fragment.PhoneFragment;

import java.util.ArrayList;

public class SelPlatFormActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_iv_back;
    private TextView title_tv_name;
    private String title = "平台选择";
    private ViewPager platFormVp;
    private PhoneFragment phoneFragment;
    private ComputerFragment computerFragment;
    private GameFragment gameFragment;
    private RelativeLayout phone_layout;
    private RelativeLayout computer_layout;
    private RelativeLayout game_layout;
    /**
     * The order of this list fixes the page index used by setColor and by the header click cases.
     */
    private ArrayList<Fragment> homeFragmentsList;
    private FragmentViewPagerAdapter mAdapter;
    private View top_line;
    private View top_line1;
    private View top_line2;
    private ImageView phone_img;
    private ImageView computer_img;
    private ImageView game_img;
    private TextView phone_txt;
    private TextView computer_txt;
    private TextView game_txt;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_me_choiceplatform);
    }

    @Override
    public void initViews() {
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        platFormVp = (ViewPager) findViewById(R.id.platFormVp);
        phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
        computer_layout = (RelativeLayout) findViewById(R.id.computer_layout);
        game_layout = (RelativeLayout) findViewById(R.id.game_layout);
        top_line = findViewById(R.id.top_line);
        top_line1 = findViewById(R.id.top_line1);
        top_line2 = findViewById(R.id.top_line2);
        phone_img = (ImageView) findViewById(R.id.phone_img);
        computer_img = (ImageView) findViewById(R.id.computer_img);
        game_img = (ImageView) findViewById(R.id.game_img);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        computer_txt = (TextView) findViewById(R.id.computer_txt);
        game_txt = (TextView) findViewById(R.id.game_txt);
    }

    /**
     * Resets all three headers to the unselected look. setColor paints only one header, so
     * skipping this would leave the previous header highlighted as well.
     */
    private void clearAll() {
        phone_txt.setTextColor(getResources().getColor(R.color.gray));
        computer_txt.setTextColor(getResources().getColor(R.color.gray));
        game_txt.setTextColor(getResources().getColor(R.color.gray));
        top_line.setBackgroundColor(getResources().getColor(R.color.panel_bg));
        top_line1.setBackgroundColor(getResources().getColor(R.color.panel_bg));
        top_line2.setBackgroundColor(getResources().getColor(R.color.panel_bg));
    }


    @Override
    public void initListeners() {
        phone_layout.setOnClickListener(this);
        computer_layout.setOnClickListener(this);
        title_iv_back.setOnClickListener(this);
        game_layout.setOnClickListener(this);
        // onPageScrolled and onPageSelected are left empty; only the scroll-state callback updates
        // the header.
        platFormVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The header is repainted only when settling begins, from the page getCurrentItem
                // reports then, so a drag that never settles leaves it unchanged.
                switch (state) {
                    // Idle needs no work because the header was already updated when settling
                    // began.
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        int number = platFormVp.getCurrentItem();
                        clearAll();
                        setColor(number);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);
        homeFragmentsList = new ArrayList<>();
        phoneFragment = new PhoneFragment();
        computerFragment = new ComputerFragment();
        gameFragment = new GameFragment();
        homeFragmentsList.add(phoneFragment);
        homeFragmentsList.add(computerFragment);
        homeFragmentsList.add(gameFragment);
        // The adapter receives the support fragment manager and the three-item list built above.
        mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), homeFragmentsList);
        platFormVp.setAdapter(mAdapter);
        // The screen starts on the phone page: every header is greyed, then index 0 is highlighted
        // and the pager is set to page 0.
        clearAll();

        setColor(0);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            // Each header row maps to its page index. For example, tapping the computer row greys
            // all headers, highlights the computer header and moves the pager to page 1.
            case R.id.phone_layout:
                clearAll();
                setColor(0);
                break;
            case R.id.computer_layout:
                clearAll();
                setColor(1);
                break;
            case R.id.game_layout:
                clearAll();
                setColor(2);
                break;
        }
    }

    /**
     * Highlights the header for index i in the theme colour and selects that pager page. A value
     * other than 0, 1 or 2 matches no case, so after clearAll nothing is highlighted and the pager
     * stays where it is.
     */
    private void setColor(int i) {
        switch (i) {
            case 0:
                phone_txt.setTextColor(getResources().getColor(R.color.theme_color));
                top_line.setBackgroundColor(getResources().getColor(R.color.theme_color));
                platFormVp.setCurrentItem(0);
                break;
            case 1:
                computer_txt.setTextColor(getResources().getColor(R.color.theme_color));
                top_line1.setBackgroundColor(getResources().getColor(R.color.theme_color));
                platFormVp.setCurrentItem(1);
                break;
            case 2:
                game_txt.setTextColor(getResources().getColor(R.color.theme_color));
                top_line2.setBackgroundColor(getResources().getColor(R.color.theme_color));
                platFormVp.setCurrentItem(2);
                break;
        }
    }


}
