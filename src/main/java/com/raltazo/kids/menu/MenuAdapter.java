/*
 * Fills each row of a day's menu list with one item's title, description, start and end times and
 * photo, reusing recycled row views and alternating two green row shades.
 */
package com.raltazo.kids.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltazo.kids.R;

import java.util.List;

/**
 * Custom ListView Adapter for Menu Fragment.
 */

public class MenuAdapter extends ArrayAdapter<MenuItemBean> {

    private int layoutResID;
    private Context context;

    /**
     * context must be an Activity, because getView casts it to get a layout inflater.
     */
    public MenuAdapter(Context context, int layoutResourceID, List<MenuItemBean> objects) {
        super(context, layoutResourceID, objects);
        this.layoutResID = layoutResourceID;
        this.context = context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuItemBean data = getItem(position);

        if (convertView == null)
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResID, parent, false);

        // Odd positions get one shade and even positions the other, so neighbouring rows always
        // differ.
        if (position % 2 == 1)
            convertView.findViewById(R.id.menuitem).setBackgroundColor(Color.parseColor("#A8DEA7"));
        else
            convertView.findViewById(R.id.menuitem).setBackgroundColor(Color.parseColor("#BCE6BB"));

        ((TextView) convertView.findViewById(R.id.tvmenutitle)).setText(data.title);
        ((TextView) convertView.findViewById(R.id.tvmenudesc)).setText(data.description);
        ((TextView) convertView.findViewById(R.id.tvmenutime)).setText(data.startTime + "\n" + data.endTime);

        // Glide shows the loading image until the photo arrives and the no-picture image if it
        // fails.
        ImageView logo = (ImageView) convertView.findViewById(R.id.imgfoodicon);

        // Load item photo
        Glide.with(context).load(data.itemPhoto).placeholder(R.drawable.loading).error(R.drawable.nopic).into(logo);

        return convertView;

    }
}
