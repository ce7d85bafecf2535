/*
 * Binds a list of Platform objects to rows of the item_platform layout, showing each platform's
 * image and a live-stream label chosen from its type string. getView inflates a row only when no
 * recycled view is passed in. It stores the row's image and text views in a Holder set as the view
 * tag, and later calls reuse that holder instead of looking the views up again.
 */
package com.renvibex.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.model.Platform;
import com.renvibex.androidapp.utils.ImageLoderUtil;

import java.util.ArrayList;

/**
 * 作用：我的平台
 */
public class MyPlatFormListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Platform> list;
    /**
     * Reset at the start of every getView call, so it only holds the row being bound during that
     * call and carries nothing from one row to the next.
     */
    Holder holder;




    public MyPlatFormListAdapter(Context context, ArrayList<Platform> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
               holder=null;
        if(convertView==null)
        {
            holder= new Holder();

            // Inflated with a null parent, so the parent's layout params are not applied to the
            // row's root view.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_platform,null);


            holder.iv= (ImageView) convertView.findViewById(R.id.platform_iv);
            holder.tv= (TextView) convertView.findViewById(R.id.platform_tv);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }

        // Loads the platform's image URL into the icon, passing default_income to the helper as
        // the placeholder drawable.
        ImageLoderUtil.simpleImageLoder(holder.iv,list.get(position).getImageUrl(),R.drawable.default_income);

        // Only "mobile", "pc" and "game" set a label, any other type clears it, and a null type
        // throws NullPointerException here.
        if (list.get(position).getType().equals("mobile"))
            holder.tv.setText("手机直播");
        else if (list.get(position).getType().equals("pc"))
            holder.tv.setText("电脑直播");
        else if(list.get(position).getType().equals("game"))
            holder.tv.setText("游戏直播");
        else
            holder.tv.setText("");





        return convertView;
    }




    class Holder
    {

        ImageView iv;
        TextView tv;

    }








}
