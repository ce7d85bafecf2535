/*
 * Lists the platforms whose type is game in a pull-to-refresh list view. The same
 * HttpMethod.getPlatform call runs when the view is created and again one second after each pull.
 * PlatformRequest keeps only the game entries in listPlatform and then sets a new adapter on
 * game_lv.
 */
package com.renvibex.androidapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.PlatFormListAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Platform;
import com.renvibex.androidapp.model.PlatformResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.listview.OnRefreshListener;
import com.renvibex.androidapp.widget.listview.RefreshListView;

import java.util.ArrayList;

public class GameFragment extends Fragment {


    RefreshListView game_lv;
    ArrayList<Platform> listPlatform = new ArrayList<Platform>();
    /**
     * requestSuccess replaces this adapter, building a new one over listPlatform each time a reply
     * succeeds.
     */
    PlatFormListAdapter adapter = new PlatFormListAdapter(getActivity(), listPlatform);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    /**
     * 组件初始化
     *
     * @param view
     */
    private void initView(View view) {
        game_lv = (RefreshListView) view.findViewById(R.id.phone_lv);
        game_lv.setAdapter(adapter);
        // onLoadMoreData has an empty body, so only the pull gesture reloads.
        game_lv.setPullToRefreshEnable(true);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        HttpMethod.getPlatform(getActivity(), new PlatformRequest());
    }

    void initListener() {
        game_lv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Emptying the list is what lets the next successful reply fill it again.
                        listPlatform.clear();
                        HttpMethod.getPlatform(getActivity(), new PlatformRequest());
                        // This notify and onRefreshFinish both run before the reply, so the list
                        // stays empty until requestSuccess sets its new adapter.
                        adapter.notifyDataSetChanged();
                        game_lv.onRefreshFinish();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMoreData() {
            }
        });
    }

    class PlatformRequest implements RequestInterface {

        @Override
        public void requestSuccess(String result) {
            try {
                Log.i("banner", result);
                // The reply is parsed twice: first to compare its string form with
                // Constants.SuccessCode, then again to read the PlatformResult.
                if (JsonUtils.jiexiResult(result, PlatformResult.class).toString().equals(Constants.SuccessCode)) {
                    PlatformResult platFormResult = (PlatformResult) JsonUtils.jiexiResult(result, PlatformResult.class);
                    // The list is filled only when it is empty. For example, a reply with three
                    // game entries and one pc entry adds three, and a second reply before the next
                    // clear adds none.
                    if (listPlatform.size() == 0) {
                        for (int i = 0; i < platFormResult.getResult().size(); i++) {
                            if (platFormResult.getResult().get(i).getType().equals("game")) {
                                listPlatform.add(platFormResult.getResult().get(i));
                            }

                        }
                    }
                    adapter = new PlatFormListAdapter(getActivity(), listPlatform);
                    game_lv.setAdapter(adapter);
                } else {
                    // For a reply without the success code, the parsed string form is logged and
                    // the list is left unchanged.
                    Log.i("error", JsonUtils.jiexiResult(result, PlatformResult.class).toString());
                }
            } catch (Exception e) {
                ToastUtils.shortToast(getActivity(), "获取数据失败");
            }
        }

        @Override
        public void requestError(VolleyError error) {
            // A failed request is only logged, with no toast.
            Log.i("banner", error.toString());
        }

    }

}
