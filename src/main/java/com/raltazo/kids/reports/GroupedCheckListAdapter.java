/*
 * Turns a checklist bean into a flat list of rows for a ListView, where each group gives a title
 * row followed by one row per item text. The constructor does the flattening once into elements,
 * and getCount, getItemViewType and getView then index that same list by position. Title rows and
 * item rows use different layouts, and the two view-type values come from the REPORT_LIST_GROUP
 * constants in ReportActivity.
 */
package com.raltazo.kids.reports;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.raltazo.kids.R;
import com.raltazo.kids.beans.report.CheckListBean;
import com.raltazo.kids.beans.report.CheckListGroup;
import com.raltazo.kids.beans.report.ReportListViewElement;
import com.raltazo.kids.customwidgets.CustomTextView;

import java.util.ArrayList;

class GroupedCheckListAdapter extends ArrayAdapter<String>
{
    private LayoutInflater inflater;
    private ArrayList<ReportListViewElement> elements;

    /**
     * The resource passed to super is not used for rows, because the base list stays empty and
     * rows come from elements instead. Example: group A with items x and y, then group B with item
     * z, becomes A, x, y, B, z at positions 0 to 4, with view types 0, 1, 1, 0, 1.
     */
    GroupedCheckListAdapter(Context context, int resources, CheckListBean checkLists)
    {
        super(context, resources);
        inflater = LayoutInflater.from(context);
        elements = new ArrayList<>();
        for (CheckListGroup group : checkLists.listGroups)
        {
            ReportListViewElement element = new ReportListViewElement();
            element.isTitle = true;
            element.text = group.groupTitle;
            elements.add(element);
            for (String itemtext : group.groupItems)
            {
                ReportListViewElement groupItem = new ReportListViewElement();
                groupItem.isTitle = false;
                groupItem.text = itemtext;
                elements.add(groupItem);
            }
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        ViewHolder holder;
        int rowType = getItemViewType(position);

        // A new row gets a layout chosen by its view type, plus a holder that caches its text view
        // in the view tag, so recycled rows skip the lookup.
        if (convertView == null)
        {
            holder = new ViewHolder();
            if(rowType == ReportActivity.REPORT_LIST_GROUP_TITLE)
            {
                convertView = inflater.inflate(R.layout.list_group_title, null);
                holder.textView = (CustomTextView) convertView.findViewById(R.id.tvGroupTitle);
            }
            else
            {
                convertView = inflater.inflate(R.layout.list_item, null);
                holder.textView = (CustomTextView) convertView.findViewById(R.id.listtext);
            }
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(elements.get(position).text);
        return convertView;
    }

    @Override
    public int getCount()
    {
        // This override is required because the base adapter was given no items and would
        // otherwise report zero rows.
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
        private CustomTextView textView;
    }

    @Override
    public int getViewTypeCount()
    {
        // Values returned by getItemViewType must stay below this count, so titles use 0 and items
        // use 1.
        return 2;
    }
}
