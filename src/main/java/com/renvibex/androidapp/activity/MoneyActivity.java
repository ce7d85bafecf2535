/*
 * Shows the wallet balance and a pie chart of one month's income split by platform, with links to
 * the transaction list and the withdrawal screen. initData fills the month and year spinners,
 * selects a default month and fires both requests. The balance is reloaded again on every onStart
 * and after any returned result. Each spinner change updates moon or year and requests that
 * month's analysis. MemberChangeRequest writes the balance text. IncomeRequest turns the income
 * list into PieData through getPieData and draws it with showChart, or shows the no-data text when
 * the request does not succeed.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.SpinnerAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.IncomeResult;
import com.renvibex.androidapp.model.MemberResultEntity;
import com.renvibex.androidapp.utils.DateUtil;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.Date;

/**
 * 我的余额
 */
public class MoneyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_iv_back,money_iv_moon,money_iv_year; // 标题栏返回、月份和年份图标
    private TextView title_tv_name, money_tv_moneySum, money_tv_noDate; // 标题、余额、无数据提示
    private String title = "我的余额"; // 标题栏
    private LinearLayout money_lay_cash, money_lay_detail; // 提现和收支明细
    private Spinner money_spinner_moon,money_spinner_year; // 月份和年份选择
    private double moneySum = 0d;//余额

    private SpinnerAdapter adapterMoon, adapterYear;//年份月份适配器
    /**
     * Selected month, 1-based: month spinner index i maps to i + 1, so index 0 is month 1.
     */
    private int moon = 1; // 月份
    /**
     * Selected year. Year spinner index 0 stands for 2016, so index i maps to 2016 + i and year -
     * 2016 maps back to the index.
     */
    private int year = 2016; // 年份
    private PieChart mChart; // 饼图控件
    private PieData mPieData; // 饼图数据

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_money);
    }

    @Override
    public void initViews() {
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        money_lay_cash = (LinearLayout) findViewById(R.id.money_lay_cash);
        money_lay_detail = (LinearLayout) findViewById(R.id.money_lay_detail);
        money_spinner_moon = (Spinner) findViewById(R.id.money_spinner_moon);
        money_spinner_year = (Spinner) findViewById(R.id.money_spinner_year);
        money_tv_noDate = (TextView) findViewById(R.id.money_tv_noDate);
        money_tv_moneySum = (TextView) findViewById(R.id.money_tv_moneySum);
        money_iv_year = (ImageView) findViewById(R.id.money_iv_year);
        money_iv_moon = (ImageView) findViewById(R.id.money_iv_moon);

        mChart = (PieChart) findViewById(R.id.pieChart);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the balance each time the screen becomes visible, so a change made while another
        // screen was in front shows on return.
        HttpMethod.getMemberChange(mContext, new MemberChangeRequest());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the balance after any returned result, whatever the requestCode or resultCode.
        HttpMethod.getMemberChange(mContext, new MemberChangeRequest());
    }

    @Override
    public void initListeners() {
        title_iv_back.setOnClickListener(this);
        money_lay_detail.setOnClickListener(this);
        money_lay_cash.setOnClickListener(this);
        money_spinner_moon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Drops the old chart data before the new month's request. It is set again only
                // when that request succeeds.
                mPieData = null;
                moon = i + 1;
                HttpMethod.getIncomeAnalysis(year, moon, mContext, new IncomeRequest());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        money_spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: index 1 gives year 2017, and the month kept from the other spinner is
                // requested with it.
                year = i + 2016;
                mPieData = null;
                HttpMethod.getIncomeAnalysis(year, moon, mContext, new IncomeRequest());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);
        adapterMoon = new SpinnerAdapter(mContext, 0);
        money_spinner_moon.setAdapter(adapterMoon);
        adapterYear = new SpinnerAdapter(mContext, 1);
        money_spinner_year.setAdapter(adapterYear);

        moon = DateUtil.getMonth(new Date());
        year = DateUtil.getYear(new Date());
        // January has no earlier month in the same year, so it selects December of the previous
        // year. Example: a date in January 2017 gives moon 12 and year 2016, so the spinners
        // select index 11 and index 0. In every other month the month and year are used as
        // DateUtil returns them.
        if(moon == 1){
            moon = 12;
            year--;
        }
        // Spinner positions are zero-based, hence the - 1 here and the - 2016 below.
        money_spinner_moon.setSelection(moon - 1);
        money_spinner_year.setSelection(year - 2016);

        // Both requests are fired here. Their callbacks fill the balance text and the chart
        // whenever they return, in either order.
        HttpMethod.getMemberChange(mContext, new MemberChangeRequest());//钱包余额
        //饼图数据
        HttpMethod.getIncomeAnalysis(year, moon, mContext, new IncomeRequest());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_lay_detail: //收支明细
                myStartIntent(mContext, MoneyDetailActivity.class);
                break;
            case R.id.money_lay_cash: //我要提现
                myStartIntent(mContext, TakeCashActivity.class);
                break;
            case R.id.title_iv_back: //返回
                finish();
                break;
            default:
                break;
        }
    }


    private void showChart(PieChart pieChart, PieData pieData) {
        // Sets up a full pie with no centre hole, starting at the top (-90 degrees) and fixed
        // against rotation and touch. It then attaches pieData and places the legend centred below
        // the chart.
        pieChart.setTransparentCircleRadius(0f);// 去掉中心透明圆
        pieChart.setHoleRadius(0f);// 去掉中心空心
        pieChart.setDescription("");// 去掉右下方专属label
        pieChart.setRotationAngle(-90);//起始角度
        pieChart.setRotationEnabled(false);// false为不可转动，true为可转动

        // Slices show each platform's share of the month as a percentage. The raw amount appears
        // only in the slice label.
        pieChart.setUsePercentValues(true);//表中数据为百分比
        mChart.setTouchEnabled(false);

        pieChart.setData(pieData);
        Legend mLegend = pieChart.getLegend(); // 获得图例
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER); // 设置图例在下侧居中
        mLegend.setXEntrySpace(5f);//设置水平图例间间距
        mLegend.setTextSize(12f);//设置图例的大小
        mLegend.setTextColor(getResources().getColor(R.color.text_1));//图例内容字体颜色
        mLegend.setYEntrySpace(5f);//设置垂直图例间间距
    }

    /**
     * 饼状图数据
     */
    private PieData getPieData(ArrayList<IncomeResult.Income> income) {

        // Builds one slice per income entry, in list order. Example: platforms A with 30 and B
        // with 70 give labels A:30 and B:70 (as the totals print), entries 30 at index 0 and 70 at
        // index 1, and the first two palette colours. With percent values on, the slices read 30%
        // and 70%.
        ArrayList<String> xValues = new ArrayList<>();  //xVals用来表示每个饼块上的内容
        ArrayList<Entry> yValues = new ArrayList<>();  //yVals用来表示封装每个饼块的实际数据

        ArrayList<Integer> colorsAll = new ArrayList<>();
        colorsAll.add(getResources().getColor(R.color.piechart1));
        colorsAll.add(getResources().getColor(R.color.piechart2));
        colorsAll.add(getResources().getColor(R.color.piechart3));
        colorsAll.add(getResources().getColor(R.color.piechart4));
        colorsAll.add(getResources().getColor(R.color.piechart5));
        colorsAll.add(getResources().getColor(R.color.piechart6));
        colorsAll.add(getResources().getColor(R.color.piechart7));
        colorsAll.add(getResources().getColor(R.color.piechart8));

        ArrayList<Integer> colors = new ArrayList<>();

        // 饼状图数据
        for (int i = 0; i < income.size(); i++) {
            xValues.add(income.get(i).getPlatName() + ":" + income.get(i).getTotalMoney());
            // The x index i ties each entry to the label at the same position in xValues.
            yValues.add(new Entry((float) (income.get(i).getTotalMoney()), i));
            // The eight colours repeat for a ninth platform and later ones.
            colors.add(colorsAll.get(i % colorsAll.size()));
        }

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离

        pieDataSet.setColors(colors);

        // 在饼状图上显示百分比数据
        pieDataSet.setValueTextColor(getResources().getColor(R.color.white));
        pieDataSet.setValueTextSize(12f);

        // Labels and data set are paired by index when the PieData is built.
        return new PieData(xValues, pieDataSet);
    }

    /**
     * 钱包余额
     */
    class MemberChangeRequest implements RequestInterface {
        @Override
        public void requestSuccess(String json) {
            try {
                // The parsed result's toString is compared with the success code. Only on a match
                // is the response parsed again as MemberResultEntity and the wallet shown. An
                // exception while parsing or reading it is caught and reported as a failure toast.
                if (JsonUtils.jiexiResult(json, MemberResultEntity.class).toString().equals(Constants.SuccessCode)) {
                    MemberResultEntity memberResult = (MemberResultEntity) JsonUtils.jiexiResult(json, MemberResultEntity.class);
                    moneySum = memberResult.getResult().getWallet();
                    money_tv_moneySum.setText("" + moneySum);
                }
                Log.i("banner", json);
            } catch (Exception e) {
                ToastUtils.shortToast(mContext, "获取数据失败");
            }
        }

        @Override
        public void requestError(VolleyError e) {
            Log.i("banner", e.toString());
        }
    }

    /**
     * 月收支分析
     */
    class IncomeRequest implements RequestInterface {
        @Override
        public void requestSuccess(String json) {
            Log.i("url", json);

            // On the success code the chart is shown and the no-data text hidden before the slices
            // are built. Any other code, and a network error below, hide the chart and show the
            // no-data text instead.
            if (JsonUtils.jiexiResult(json, IncomeResult.class).toString().equals(Constants.SuccessCode)) {

                mChart.setVisibility(View.GONE);
                mChart.setVisibility(View.VISIBLE);
                money_tv_noDate.setVisibility(View.GONE);

                IncomeResult result = (IncomeResult) JsonUtils.jiexiResult(json, IncomeResult.class);
                // mPieData is rebuilt from the response's income list and drawn at once.
                mPieData = getPieData(result.getResult());
                showChart(mChart, mPieData);
            } else {
                mChart.setVisibility(View.GONE);
                money_tv_noDate.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void requestError(VolleyError e) {
            Log.i("url", e.toString());
            mChart.setVisibility(View.GONE);
            money_tv_noDate.setVisibility(View.VISIBLE);
        }
    }


}
