/*
 * Shows a pull-to-refresh list of platforms whose type is "mobile". The initial load and every
 * refresh call HttpMethod.getPlatform with a PlatformRequest callback. The callback filters the
 * response into the shared listPlatform and binds a new adapter. A refresh waits one second,
 * empties the list, and starts a new request. It then ends the refresh indicator right away, while
 * the new rows arrive later through the callback.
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
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.listview.OnRefreshListener;
import com.renvibex.androidapp.widget.listview.RefreshListView;

import java.util.ArrayList;

public class PhoneFragment extends Fragment {
    RefreshListView phone_lv;
    /**
     * Shared by the adapter, the refresh runnable and the PlatformRequest callback.
     */
    ArrayList<Platform> listPlatform = new ArrayList<Platform>();
    /**
     * Replaced by a new adapter on each successful response.
     */
    PlatFormListAdapter adapter = new PlatFormListAdapter(getActivity(), listPlatform);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View view) {
        phone_lv = (RefreshListView) view.findViewById(R.id.phone_lv);
        phone_lv.setAdapter(adapter);
        // Enables pull-down refresh, which calls the listener set in initListener.
        phone_lv.setPullToRefreshEnable(true);
    }

    private void initData() {
        // The first load goes through the same callback that refreshes use.
        HttpMethod.getPlatform(getActivity(), new PlatformRequest());
    }


    void initListener() {
        phone_lv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload runs 1000 ms after the pull, on a Handler bound to the calling
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing comes first because requestSuccess only fills the list while it
                        // is empty. Without it, a refresh would keep the old rows.
                        listPlatform.clear();
                        HttpMethod.getPlatform(getActivity(), new PlatformRequest());
                        // Shows the emptied list immediately; the new rows appear only when the
                        // response is handled.
                        adapter.notifyDataSetChanged();
                        // Ends the refresh indicator without waiting for the network request to
                        // finish.
                        phone_lv.onRefreshFinish();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMoreData() {

            }
        });

    }


    /**
     * Parses the platform response and fills listPlatform. Every branch either rebinds the list,
     * logs the outcome, or shows a toast.
     */
    class PlatformRequest implements RequestInterface {
        @Override
        public void requestSuccess(String result) {
            try {
                Log.i("banner", result);
                // Success is decided by comparing the parsed object's toString() with
                // Constants.SuccessCode.
                String code = JsonUtils.jiexiResult(result, PlatformResult.class).toString();
                if (code.equals(Constants.SuccessCode)) {
                    PlatformResult platFormResult = (PlatformResult) JsonUtils.jiexiResult(result, PlatformResult.class);
                    //判断一下这个listPlatform有没有得到数据
                    if (listPlatform.size() == 0) {
                        // Keeps only entries whose type is exactly "mobile". For example, a result
                        // of mobile, pc and mobile adds two rows.
                        for (int i = 0; i < platFormResult.getResult().size(); i++) {
                            if (platFormResult.getResult().get(i).getType().equals("mobile")) {
                                listPlatform.add(platFormResult.getResult().get(i));
                            }
                        }
                    }
                    // A new adapter is built and bound each time, even when the list was already
                    // filled and no rows were added.
                    adapter = new PlatFormListAdapter(getActivity(), listPlatform);
                    phone_lv.setAdapter(adapter);


                } else {
                    // On a non-success code, the body is parsed again and only logged, and the
                    // list is left as it was.
                    ResultEntity errorResult = (ResultEntity) JsonUtils.jiexiResult(result, PlatformResult.class);
                    Log.i("error", errorResult.toString());

                }

            } catch (Exception e) {
                // Any exception, including an entry with a null type during filtering, ends here
                // as a short toast.
                ToastUtils.shortToast(getActivity(), "获取数据失败");
            }

        }

        @Override
        public void requestError(VolleyError error) {
            // Network errors are only logged.
            Log.i("banner", error.toString());
        }
    }
}
