/*
 * Builds a home screen with a title bar, a banner carousel filled by a network request, and a
 * three-page ViewPager holding phone, computer and game fragments. A row of three tabs, each with
 * a text and an underline, is kept in step with the pager. Tapping a tab calls clearAll and then
 * setColor, which lights that tab and moves the pager. When a swipe starts settling, the listener
 * reads the pager's current item, stores it in selectId and repaints the same way. onStart
 * repaints from selectId, and onCreateView must call initViews before initData and initListeners
 * because both use the views it finds.
 */
package com.renvibex.androidapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.FragmentViewPagerAdapter;
import com.renvibex.androidapp.adapter.RollPagerViewAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Banner;
import com.renvibex.androidapp.model.BannerResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.rollviewpager.RollPagerView;

import java.util.ArrayList;

/**
 * Function: 首页主页面
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private ImageView title_iv_back;
    private TextView title_tv_name;
    /**
     * Text put into the title bar by initViews.
     */
    private String title = "示例直播";
    private View nowifi_lay, wifi_lay_yes;
    private Button nowifi_reload;
    /**
     * Filled only by a successful banner response, so it stays null until the first one arrives.
     */
    ArrayList<Banner> listBanner;
    private RollPagerView mRollViewPager;
    private ViewPager platFormVp;
    private RelativeLayout phone_layout, computer_layout, game_layout;
    private View top_line, top_line1, top_line2;
    private TextView phone_txt, computer_txt, game_txt;
    private ImageView phone_img, computer_img, game_img;
    /**
     * The order of this list sets the page index: 0 is phone, 1 is computer, 2 is game. These
     * match the cases in setColor and onClick.
     */
    private ArrayList<Fragment> homeFragmentsList;

    private PhoneFragment phoneFragment;
    private ComputerFragment computerFragment;
    private GameFragment gameFragment;

    private FragmentViewPagerAdapter mAdapter;

    /**
     * Index of the last settled page. It is written only in the settling branch of the page
     * listener. It starts at 0, so the first onStart lights the phone tab.
     */
    private int selectId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, then wires it. The order matters: initData and initListeners use
        // fields that only initViews assigns.
        View view = inflater.inflate(R.layout.activity_me_choiceplatform, container, false);
        initViews(view);
        initData();
        initListeners();
        return view;
    }

    /**
     * Finds every view this fragment touches and stores it in a field. It also hides the back
     * arrow and sets the title text.
     */
    public void initViews(View view) {
        title_iv_back = (ImageView) view.findViewById(R.id.title_iv_back);
        title_tv_name = (TextView) view.findViewById(R.id.title_tv_name);
        title_iv_back.setVisibility(View.GONE);
        title_tv_name.setText(title);
        nowifi_lay = view.findViewById(R.id.nowifi_lay);
        wifi_lay_yes = view.findViewById(R.id.wifi_lay_yes);
        nowifi_reload = (Button) view.findViewById(R.id.nowifi_reload);

        mRollViewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager2);
        // The carousel is made visible here, before its adapter is set by the banner response.
        mRollViewPager.setVisibility(View.VISIBLE);
        //获取平台分类viewpager
        platFormVp = (ViewPager) view.findViewById(R.id.platFormVp);

        phone_layout = (RelativeLayout) view.findViewById(R.id.phone_layout);
        computer_layout = (RelativeLayout) view.findViewById(R.id.computer_layout);
        game_layout = (RelativeLayout) view.findViewById(R.id.game_layout);
        top_line = view.findViewById(R.id.top_line);
        top_line1 = view.findViewById(R.id.top_line1);
        top_line2 = view.findViewById(R.id.top_line2);
        phone_img = (ImageView) view.findViewById(R.id.phone_img);
        computer_img=(ImageView) view.findViewById(R.id.computer_img);
        game_img=(ImageView) view.findViewById(R.id.game_img);

        phone_txt = (TextView) view.findViewById(R.id.phone_txt);
        computer_txt = (TextView) view.findViewById(R.id.computer_txt);
        game_txt = (TextView) view.findViewById(R.id.game_txt);
    }

    /**
     * 初始化让图片和线色不亮
     */
    private void clearAll() {
        // Greys out all three tab texts and resets all three underlines, so setColor only has to
        // light one tab. Without this step the previously chosen tab would stay lit.
        phone_txt.setTextColor(getResources().getColor(R.color.gray));
        computer_txt.setTextColor(getResources().getColor(R.color.gray));
        game_txt.setTextColor(getResources().getColor(R.color.gray));

        top_line.setBackgroundColor(getResources().getColor(R.color.panel_bg));
        top_line1.setBackgroundColor(getResources().getColor(R.color.panel_bg));
        top_line2.setBackgroundColor(getResources().getColor(R.color.panel_bg));
    }

    /**
     * Registers this fragment as click listener for the three tabs and the back arrow, then adds
     * the page listener that syncs the tabs after a swipe.
     */
    public void initListeners() {
        phone_layout.setOnClickListener(this);
        computer_layout.setOnClickListener(this);
        title_iv_back.setOnClickListener(this);
        game_layout.setOnClickListener(this);
        //参看选中的设置颜色
        platFormVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // getCurrentItem already reports the page being settled to, so the highlight follows
                // a swipe before it ends.
                if (ViewPager.SCROLL_STATE_SETTLING == state) {
                    //获取选中ID
                    selectId = platFormVp.getCurrentItem();
                    //初始化让图片和线色不亮
                    clearAll();
                    // setColor also calls setCurrentItem with the page the pager is already
                    // settling to.
                    setColor(selectId);
                }
            }
        });
    }


    /**
     * Creates the three child pages and binds them through the child fragment manager, so they
     * live inside this fragment. It then starts the banner request and sets the carousel timing.
     */
    public void initData() {
        homeFragmentsList = new ArrayList<>();
        phoneFragment = new PhoneFragment();
        computerFragment = new ComputerFragment();
        gameFragment = new GameFragment();

        homeFragmentsList.add(phoneFragment);
        homeFragmentsList.add(computerFragment);
        homeFragmentsList.add(gameFragment);

        mAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), homeFragmentsList);
        // The pager gets its adapter here, before any setColor call moves it to a page.
        platFormVp.setAdapter(mAdapter);

        initBannerData();
        //设置切换动画时长
        mRollViewPager.setAnimationDurtion(1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        //先全部置灰，再设置选中项
        clearAll();
        // Restores the highlight each time the fragment starts. For example, with selectId 2 the
        // game text and underline turn theme-coloured and the pager is set to page 2.
        setColor(selectId);
    }

    //轮播
    void initBannerData() {
        // The request is asynchronous, and the views are only updated inside these callbacks.
        HttpMethod.getBanner(getActivity(), new RequestInterface() {
            @Override
            public void requestSuccess(String result) {
                try {
                    Log.i("url------------", result);
                    // The response is parsed and its object's toString() is compared with
                    // Constants.SuccessCode. The check relies on BannerResult's toString producing
                    // the result code.
                    String code = JsonUtils.jiexiResult(result, BannerResult.class).toString();
                    if (code.equals(Constants.SuccessCode)) {
                        BannerResult bannerResult = (BannerResult) JsonUtils.jiexiResult(result, BannerResult.class);
                        listBanner = bannerResult.getResult();
                        // Each successful response installs a new carousel adapter built from the
                        // parsed banner list.
                        mRollViewPager.setAdapter(new RollPagerViewAdapter(getActivity(), bannerResult.getResult()));
                    } else {
                        // On a non-success code, the raw response is handed to
                        // JsonUtils.ToastError together with the activity.
                        JsonUtils.ToastError(result, getActivity(), "成功");
                    }

                } catch (Exception e) {
                    // Any exception from parsing or from building the adapter ends here as a short
                    // failure toast.
                    ToastUtils.shortToast(getActivity(), "获取数据失败");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // Network errors are only logged, and the carousel keeps whatever adapter it had.
                Log.i("banner", error.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps a tab's view id to its page index. Clicks on the back arrow reach the default case
        // and do nothing.
        switch (v.getId()) {
            //电话
            case R.id.phone_layout:
                //每次点击都初始化
                clearAll();
                setColor(0);
                break;
            //电脑
            case R.id.computer_layout:
                clearAll();
                setColor(1);
                break;
            //游戏
            case R.id.game_layout:
                clearAll();
                setColor(2);
                break;
            default:
                break;
        }
    }

    /**
     * 设置选中的颜色
     *
     * @param option
     */
    private void setColor(int option) {
        // Lights only the chosen tab and moves the pager to it. An option outside 0 to 2 matches
        // no case, so after clearAll every tab stays grey.
        switch (option) {
            case 0:
                phone_txt.setTextColor(getResources().getColor(R.color.theme_color));
                top_line.setBackgroundColor(getResources().getColor(R.color.theme_color));
                //切换到对应页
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
            default:
                break;
        }
    }


}
