/*
 * Builds each fragment's screen in two stages. First, onCreateView checks for a connected Wi-Fi
 * network and, if there is one, runs the subclass hooks setContentView, initViews, initData and
 * initListeners in that order. Otherwise, or if any hook throws, it shows the shared no-network
 * layout. That layout's reload button repeats the Wi-Fi check and, when it passes, runs the same
 * hooks and places the new content inside the no-network container.
 */
package com.renvibex.androidapp.fragment;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.utils.LogUtils;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private View nowifi_lay;
    private View nowifi_reload;
    protected static final String TAG = "BaseFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set here, before any hook runs, so subclasses can use it from setContentView
        // onward.
        mContext = getActivity();
        View view;
        // Only Wi-Fi counts, so a device on mobile data alone also gets the no-network layout.
        if (!isWifiAvailable(mContext)) {
            view = setContentViewNowifi(inflater, container);
        } else {
            try {
                view = setContentView(inflater, container);
                initViews(view);
                initData();
                initListeners();
            } catch (Exception e) {
                // Any exception from the hooks, whatever its cause, is logged, and the screen
                // falls back to the no-network layout.
                LogUtils.e(TAG, e.getMessage(), e);
                view = setContentViewNowifi(inflater, container);
            }
        }
        return view;
    }

    /**
     * 设置无网络状态下界面
     */
    public View setContentViewNowifi(final LayoutInflater inflater, final ViewGroup container) {
        View view_nowifi = inflater.inflate(R.layout.no_wifi, container, false);
        nowifi_lay = view_nowifi.findViewById(R.id.nowifi_lay);
        nowifi_lay.setVisibility(View.VISIBLE);
        nowifi_reload = view_nowifi.findViewById(R.id.nowifi_reload);
        nowifi_reload.setOnClickListener(new View.OnClickListener() {
            private View view;

            @Override
            public void onClick(View v) {
                // If Wi-Fi is still down, the click does nothing and the no-network layout stays.
                if (isWifiAvailable(mContext)) {
                    try {
                        view = setContentView(inflater, container);
                        initViews(view);
                        initData();
                        initListeners();
                        // The content takes the place of the no-network view inside the page.
                        ((ViewGroup) nowifi_lay).removeAllViews();
                        ((ViewGroup) nowifi_lay).addView(view);
                    } catch (Exception e) {
                        // A failure on reload is only logged, and the no-network layout stays in
                        // place.
                        LogUtils.e(TAG, e.getMessage(), e);
                    }
                }

            }
        });
        return view_nowifi;
    }

    /**
     * 判定WIFI是否已连接
     */
    public boolean isWifiAvailable(Context ctx) {
        ConnectivityManager conMan = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without Wi-Fi has no Wi-Fi network info.
        NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns true only for a Wi-Fi network in the CONNECTED state; connecting or disconnected
        // states give false.
        return info != null && NetworkInfo.State.CONNECTED == info.getState();
    }

    /**
     * 加载布局
     */
    public abstract View setContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * 加载数据
     */
    public abstract void initData();

    /**
     * 初始化组件
     */
    public abstract void initViews(View view);

    //initListeners 设置监听
    public abstract void initListeners();


}
