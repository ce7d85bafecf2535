/*
 * Lists the member's money transactions page by page in a pull-to-refresh list. initData requests
 * page 0. Pull-to-refresh clears the rows and asks for page 0 again. Load-more asks for the next
 * page while the last response's total says rows remain. Every response goes through
 * MoneyDetailRequest, which appends to or replaces listData depending on pageNum, rebuilds the
 * adapter and shows or hides the empty-data layout. pageNum and moneyDetailResult are the state
 * shared between the listeners and that callback.
 */
package com.renvibex.androidapp.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.MoneyDetailAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.MoneyDetail;
import com.renvibex.androidapp.model.MoneyDetailResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.listview.OnRefreshListener;
import com.renvibex.androidapp.widget.listview.RefreshListView;

import java.util.ArrayList;

/**
 * 收支明细
 */
public class MoneyDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_iv_back; // 标题栏
    private TextView title_tv_name; // 标题栏
    private String title = "收支详情"; // 标题

    private RefreshListView refreshlistview;//刷新控件

    private View no_data_lay;

    private MoneyDetailAdapter adapter;
    /**
     * Zero-based index of the page last requested. The load-more test counts 10 rows per page.
     */
    private int pageNum = 0;
    private int clickId = 1;
    /**
     * Rows shown by the list. After a page-0 response it is the response's own list, so later
     * appends and the refresh clear act on that list.
     */
    ArrayList<MoneyDetail> listData = new ArrayList<MoneyDetail>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_listview);
    }

    @Override
    public void initViews() {
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
        no_data_lay = findViewById(R.id.no_data_lay);
        refreshlistview = (RefreshListView) findViewById(R.id.publich_lv);
        refreshlistview.setPullToRefreshEnable(true);
        refreshlistview.setLoadingMoreEnable(true);
    }

    @Override
    public void initListeners() {
        title_iv_back.setOnClickListener(this);
        refreshlistview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs after a 1000 ms delay. The list is emptied and the adapter
                // notified at once, before page 0 arrives. The refresh indicator is closed without
                // waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listData.clear();
                        pageNum = 0;
                        HttpMethod.getMoneyDetail(pageNum, mContext, new MoneyDetailRequest());

                        if (adapter != null) adapter.notifyDataSetChanged();
                        refreshlistview.onRefreshFinish();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMoreData() {
                // Pages hold 10 rows. With a total of 25, pages 1 and 2 are requested (10 < 25, 20
                // < 25). At pageNum 3, 30 < 25 fails and nothing is sent, but pageNum stays
                // incremented. Before any successful response there is no total, and page 0 is
                // asked again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 每页10条，还有未加载的数据时请求下一页
                        if(moneyDetailResult == null || ++pageNum*10 < moneyDetailResult.getTotal()){
                            HttpMethod.getMoneyDetail(pageNum, mContext, new MoneyDetailRequest());

                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                        refreshlistview.onRefreshFinish();
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void initData() {
        title_tv_name.setText(title);

        // 数据
        HttpMethod.getMoneyDetail(pageNum, mContext, new MoneyDetailRequest());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取交易数据
     */
    class MoneyDetailRequest implements RequestInterface {
        @Override
        public void requestSuccess(String json) {
            try {
                Log.i("url", json);

                if (JsonUtils.jiexiResult(json, MoneyDetailResult.class).toString().equals(Constants.SuccessCode)) {
                    MoneyDetailResult result = (MoneyDetailResult) JsonUtils.jiexiResult(json, MoneyDetailResult.class);
                    // 列表显示
                    moneyDetailResult = result;
                    // Later pages are appended to the rows already held, and page 0 replaces them.
                    // Example: after page 0 with 10 rows, page 1 with 10 more leaves 20 rows.
                    if(pageNum>0){
                        for(int i=0;i<result.getResult().size();i++){
                            listData.add(result.getResult().get(i));
                        }
                    }else
                        listData = result.getResult();
                    // A new adapter over the whole listData is built and set on every successful
                    // response.
                    adapter = new MoneyDetailAdapter(mContext, listData);
                    refreshlistview.setAdapter(adapter);
                    no_data_lay.setVisibility(View.GONE);

                    Log.i("error", result.toString());
                } else {
                    // Any non-success code shows the empty layout, whatever page was requested.
                    no_data_lay.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                ToastUtils.shortToast(mContext, "获取数据失败");
            }
        }

        @Override
        public void requestError(VolleyError e) {
            Log.i("url", e.toString());
            // The page that failed is asked again by the next load more.
            if (pageNum > 0) pageNum--;
        }
    }
    /**
     * Last successful response. Load-more reads its total to decide whether another page exists.
     * It is null until the first success, and load-more then asks for page 0.
     */
    MoneyDetailResult moneyDetailResult; // 收支详情

}
