/*
 * Flattens a number-list bean into ListView rows: a title row per group, then one row per item
 * carrying both a title and a value. The constructor builds elements once, and getCount,
 * getItemViewType and getView read it by position. getView picks one of two layouts by view type.
 * A title row's holder has only a title view, while an item row's holder also has a value view.
 */
package com.raltazo.kids.reports;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.raltazo.kids.R;
import com.raltazo.kids.beans.report.NumberListBean;
import com.raltazo.kids.beans.report.NumberListGroup;
import com.raltazo.kids.beans.report.NumberListGroupItem;
import com.raltazo.kids.beans.report.ReportListViewElement;
import com.raltazo.kids.customwidgets.CustomTextView;

import java.util.ArrayList;

class GroupedNumberListAdapter extends ArrayAdapter<String>
{
    private LayoutInflater inflater;
    private ArrayList<ReportListViewElement> elements;
    /**
     * Example: one group G with items (a, 1) and (b, 2) yields rows G, a, b at positions 0, 1, 2,
     * and only a and b carry a value.
     */
    GroupedNumberListAdapter(Context context, int resources, NumberListBean numberLists)
    {
        super(context, resources);
        inflater = LayoutInflater.from(context);
        elements = new ArrayList<>();
        for (NumberListGroup group : numberLists.listGroups)
        {
            ReportListViewElement element = new ReportListViewElement();
            element.isTitle = true;
            element.text = group.groupTitle;
            elements.add(element);
            for (NumberListGroupItem groupItem : group.groupItems)
            {
                ReportListViewElement item = new ReportListViewElement();
                item.isTitle = false;
                item.text = groupItem.itemTitle;
                item.value = groupItem.itemValue;
                elements.add(item);
            }
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        int rowType = getItemViewType(position);
        ReportListViewElement element = elements.get(position);
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Title rows never look up tvItemValue, so it stays null in their holder, and the null
            // check further down relies on this to skip the value for title rows.
            if(rowType == ReportActivity.REPORT_LIST_GROUP_TITLE)
            {
                convertView = inflater.inflate(R.layout.list_group_title, null);
                holder.tvItemTitle = (CustomTextView) convertView.findViewById(R.id.tvGroupTitle);
            }
            else
            {
                convertView = inflater.inflate(R.layout.numberlist_item, null);
                holder.tvItemTitle = (CustomTextView) convertView.findViewById(R.id.itemname);
                holder.tvItemValue = (CustomTextView) convertView.findViewById(R.id.itemvalue);
            }
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title text, and an item row's value, are written on every call, for new and
        // recycled views alike.
        holder.tvItemTitle.setText(element.text);
        if (holder.tvItemValue != null)
            holder.tvItemValue.setText(element.value);
        return convertView;
    }

    @Override
    public int getCount()
    {
        // This override is required because the base adapter holds no items of its own, and
        // returning elements.size() is what makes any rows appear.
        return elements.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return elements.get(position).isTitle ? ReportActivity.REPORT_LIST_GROUP_TITLE : ReportActivity.REPORT_LIST_GROUP_ITEM;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private class ViewHolder
    {
        private CustomTextView tvItemTitle;
        private CustomTextView tvItemValue;
    }

    @Override
    public int getViewTypeCount()
    {
        // Title rows use type 0 and item rows type 1, both within the two types declared here.
        return 2;
    }
}
