/*
 * Lists platforms with their image and an application-state label, and opens PlatformInfoActivity
 * for the platform that is tapped. getView reuses rows through a Holder tag and maps the numeric
 * state to a label. It sets click listeners on both the image and the label; each passes the
 * platform id and state and starts the activity for a result with request code 1001.
 */
package com.renvibex.androidapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.activity.PlatformInfoActivity;
import com.renvibex.androidapp.model.Platform;
import com.renvibex.androidapp.utils.ImageLoderUtil;

import java.util.ArrayList;

/**
 * 作用：申请平台
 */
public class PlatFormListAdapter extends BaseAdapter {

    Activity context;
    ArrayList<Platform> list;
    /**
     * Reassigned at the start of each getView call and only meaningful during that call; the click
     * listeners do not read it.
     */
    Holder holder;


    public PlatFormListAdapter(Activity context, ArrayList<Platform> list) {
        this.context = context;
        this.list = list;
    }



    @Override
    public int getCount(){
        return list.size();
    }



    @Override
    public Object getItem(int i)
    {
        return list.get(i);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        holder=null;
        if(view==null)
        {
            holder=new Holder();
            view= LayoutInflater.from(context).inflate(R.layout.item_platform,null);

            holder.iv= (ImageView) view.findViewById(R.id.platform_iv);
            holder.tv= (TextView) view.findViewById(R.id.platform_tv);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }

        ImageLoderUtil.simpleImageLoder(holder.iv,list.get(position).getImageUrl(),R.drawable.default_platform);

        // Only states -1, 0, 1 and 2 set the label, and state 0 sets it to empty text.
        switch (list.get(position).getState()){
            case -1:
                holder.tv.setText("已拒绝");
                break;
            case 0:
                holder.tv.setText("");
                break;
            case 1:
                holder.tv.setText("审核中");
                break;
            case 2:
                holder.tv.setText("已开播");
                break;
        }

        // position is final so the listener can use it. The list is read when the click happens,
        // so the extras come from whichever platform sits at that position at click time.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlatformInfoActivity.class);
                // The extra key is spelled plataformId, and the receiving activity must read that
                // exact key.
                intent.putExtra("plataformId",list.get(position).getPlatformId());
                intent.putExtra("state",list.get(position).getState());
                // Needs an Activity rather than a plain Context to call startActivityForResult;
                // the hosting activity receives request code 1001 in onActivityResult.
                context.startActivityForResult(intent,1001);
            }
        });
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlatformInfoActivity.class);
                intent.putExtra("plataformId",list.get(position).getPlatformId());
                intent.putExtra("state",list.get(position).getState());
                context.startActivityForResult(intent,1001);
            }
        });
        return view;
    }


    class Holder
    {

        ImageView iv;
        TextView tv;

    }

}
