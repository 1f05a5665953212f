/*
 * Renders one report as a page, with sections for mood, hygiene, food, drinks, sleep, notes and
 * remarks, and up to four grouped lists. newInstance packs the report into the arguments, onCreate
 * reads it back, and onCreateView fills or hides each section from it. A value of -1 marks a
 * missing field and hides its section, while image fields use their value as an index into a
 * drawable list from ReportUtils. Once every visibility is set, the lists are sized to their full
 * content and the visible sections get alternating background colors.
 */
package com.raltazo.kids.reports;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.kids.R;
import com.raltazo.kids.beans.report.CheckListBean;
import com.raltazo.kids.beans.report.NumberListBean;
import com.raltazo.kids.beans.report.ReportDataBean;
import com.raltazo.kids.common.PagerFragment;
import com.raltazo.kids.utils.ReportUtils;

import java.util.List;

public class ReportFragment extends PagerFragment
{
    /**
     * The direct RelativeLayout children of parentLayout are the sections that RelativeColors
     * stripes.
     */
    @BindView(R.id.parentLayout) RelativeLayout parentLayout;

    @BindView(R.id.mood) RelativeLayout fieldMood;
    @BindView(R.id.hygeine) RelativeLayout fieldHygiene;
    @BindView(R.id.food) RelativeLayout fieldFood;
    @BindView(R.id.water) RelativeLayout fieldWater;
    @BindView(R.id.milk) RelativeLayout fieldMilk;
    @BindView(R.id.drink) RelativeLayout fieldDrink;
    @BindView(R.id.sleep) RelativeLayout fieldSleep;

    @BindView(R.id.imgafternoonmood) ImageView imgMoodAfterNoon;
    @BindView(R.id.imgnoonmood) ImageView imgMoodNoon;
    @BindView(R.id.imgmorningmood) ImageView imgMoodMorning;

    @BindView(R.id.imgwater)    ImageView imgWater;
    @BindView(R.id.imgmilk)     ImageView imgMilk;

    @BindView(R.id.imgfoodsnack)        ImageView imgFoodSnack;
    @BindView(R.id.imgfoodbreakfast)    ImageView imgFoodBreakfast;
    @BindView(R.id.imgfoodlunch)        ImageView imgFoodLunch;

    @BindView(R.id.tvnotestext)   TextView tvNotes;
    @BindView(R.id.tvremarkstext) TextView tvRemarks;
    @BindView(R.id.tvbmnumber)    TextView tvPoop;
    @BindView(R.id.tvwetnumber)   TextView tvPee;
    @BindView(R.id.tvsleeptime)   TextView tvSleep;

    @BindView(R.id.List1)   ListView    List1;
    @BindView(R.id.List2)   ListView    List2;
    @BindView(R.id.List3)   ListView    List3;
    @BindView(R.id.List4)   ListView    List4;

    @BindView(R.id.List1Layout)     RelativeLayout List1Layout;
    @BindView(R.id.List2Layout)     RelativeLayout List2Layout;
    @BindView(R.id.List3Layout)     RelativeLayout List3Layout;
    @BindView(R.id.List4Layout)     RelativeLayout List4Layout;

    @BindView(R.id.List1Title) TextView  List1Title;
    @BindView(R.id.List2Title) TextView  List2Title;
    @BindView(R.id.List3Title) TextView  List3Title;
    @BindView(R.id.List4Title) TextView  List4Title;

    /**
     * onCreate reads this from the arguments, and onCreateView dereferences it with no null check,
     * so the fragment must be created through newInstance.
     */
    private ReportDataBean reportBean;

    public static ReportFragment newInstance(int position, int count, ReportDataBean reportBean)
    {
        ReportFragment fragment = new ReportFragment();
        Bundle bdl = new Bundle();
        // The bean is serialized into the arguments, and onCreate must use this exact key string,
        // trailing space included, to read it back.
        bdl.putSerializable("ARG_CHILD_SCHEDULE ", reportBean);
        bdl.putInt("ARG_OBJECT_POSITION", position);
        bdl.putInt("ARG_OBJECTS_COUNT", count);
        fragment.setArguments(bdl);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        reportBean = (ReportDataBean) getArguments().getSerializable("ARG_CHILD_SCHEDULE ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.report_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        boolean dataAvailable = false;
        setRightLeftAction(true);
        tvDayTitle.setText(reportBean.reportDate);

        // Hygiene is shown only when both counts are present, and either one at -1 hides the whole
        // section. Example: pee 3 and poop 1 show "3X" and "1X".
        if (reportBean.pee != -1 && reportBean.poop != -1)
        {
            tvPee.setText(String.valueOf(reportBean.pee).concat("X"));
            tvPoop.setText(String.valueOf(reportBean.poop).concat("X"));
        }
        else
        {
            fieldHygiene.setVisibility(View.GONE);
        }

        tvNotes.setText(reportBean.notes);
        tvRemarks.setText(reportBean.remarks);

        // Example: sleep 2 shows "2" followed by a space and the hours string.
        if (reportBean.sleep != -1)
        {
            tvSleep.setText(reportBean.sleep + " " + this.getString(R.string.hours));
        }
        else
        {
            fieldSleep.setVisibility(View.GONE);
        }

        // The food section needs all three values to differ from -1. Inside it, each value of 0 or
        // more picks the drawable at that index, and any other value leaves that image as the
        // layout has it. Example: breakfastFood 2 shows foodIDs.get(2).
        if (reportBean.breakfastFood != -1 && reportBean.lunchFood != -1 && reportBean.snackFood != -1)
        {
            List<Integer> foodIDs = ReportUtils.getDrawableList(ReportUtils.REPORT_FIELDS.FOOD);
            if (reportBean.breakfastFood >= 0)
                imgFoodBreakfast.setImageResource(foodIDs.get(reportBean.breakfastFood));
            if (reportBean.lunchFood >= 0)
                imgFoodLunch.setImageResource(foodIDs.get(reportBean.lunchFood));
            if (reportBean.snackFood >= 0)
                imgFoodSnack.setImageResource(foodIDs.get(reportBean.snackFood));
        }
        else
        {
            fieldFood.setVisibility(View.GONE);
        }

        // The three mood images follow the same rule as food.
        if (reportBean.morningMood != -1 && reportBean.noonMood != -1 && reportBean.afternoonMood != -1)
        {
            List<Integer> moodIDs = ReportUtils.getDrawableList(ReportUtils.REPORT_FIELDS.MOOD);
            if (reportBean.morningMood >= 0)
                imgMoodMorning.setImageResource(moodIDs.get(reportBean.morningMood));
            if (reportBean.noonMood >= 0)
                imgMoodNoon.setImageResource(moodIDs.get(reportBean.noonMood));
            if (reportBean.afternoonMood >= 0)
                imgMoodAfterNoon.setImageResource(moodIDs.get(reportBean.afternoonMood));
        }
        else
        {
            fieldMood.setVisibility(View.GONE);
        }

        // Unlike food and mood, water and milk are tested separately with >= 0. Each drink that is
        // shown sets dataAvailable, so the shared drink section is hidden only when neither drink
        // is shown.
        if (reportBean.water >= 0)
        {
            List<Integer> waterIDs = ReportUtils.getDrawableList(ReportUtils.REPORT_FIELDS.WATER);
            imgWater.setImageResource(waterIDs.get(reportBean.water));
            dataAvailable = true;
        }
        else
        {
            fieldWater.setVisibility(View.GONE);
        }

        if (reportBean.milk >= 0)
        {
            List<Integer> milkIDs = ReportUtils.getDrawableList(ReportUtils.REPORT_FIELDS.MILK);
            imgMilk.setImageResource(milkIDs.get(reportBean.milk));
            dataAvailable = true;
        }
        else
        {
            fieldMilk.setVisibility(View.GONE);
        }
        // Example: water -1 and milk 1 hide the water row, show milk image 1 and keep the drink
        // section, while both below 0 hide it.
        if (!dataAvailable)
            fieldDrink.setVisibility(View.GONE);

        // reportListsData itself must not be null, because it is dereferenced before checkLists is
        // tested for null.
        if (reportBean.reportListsData.checkLists != null && reportBean.reportListsData.checkLists.size() > 0)
        {
            for (CheckListBean checkList : reportBean.reportListsData.checkLists)
            {
                // Checklists go to slots 1 and 2 by identifier, any other identifier is ignored,
                // and a repeated identifier replaces the earlier list in that slot.
                switch (checkList.listIdentifier)
                {
                    case 1:
                        List1Title.setText(checkList.listTitle);
                        List1.setAdapter(new GroupedCheckListAdapter(getActivity(), R.layout.list_item, checkList));
                        List1Layout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        List2Title.setText(checkList.listTitle);
                        List2.setAdapter(new GroupedCheckListAdapter(getActivity(), R.layout.list_item, checkList));
                        List2Layout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        if (reportBean.reportListsData.numberLists != null && reportBean.reportListsData.numberLists.size() > 0)
        {
            for (NumberListBean numberList : reportBean.reportListsData.numberLists)
            {
                // Number lists fill slots 3 and 4 under the same rules.
                switch (numberList.listIdentifier)
                {
                    case 3:
                        List3.setAdapter(new GroupedNumberListAdapter(getActivity(), R.layout.numberlist_item, numberList));
                        List3Title.setText(numberList.listTitle);
                        List3Layout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        List4.setAdapter(new GroupedNumberListAdapter(getActivity(), R.layout.numberlist_item, numberList));
                        List4Title.setText(numberList.listTitle);
                        List4Layout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        // This runs after the adapters are set, and a list left without an adapter returns at once
        // and keeps its layout height.
        setListViewHeightBasedOnChildren(List1);
        setListViewHeightBasedOnChildren(List2);
        setListViewHeightBasedOnChildren(List3);
        setListViewHeightBasedOnChildren(List4);
        // This runs last so it sees the final visibility of every section.
        RelativeColors();
        return rootView;
    }

    /**
     * Stripes the visible RelativeLayout children of parentLayout with two alternating colors,
     * counting only visible ones so a hidden section does not break the alternation. Example: mood
     * shown, hygiene gone and food shown give mood the first color and food the second.
     */
    private void RelativeColors()
    {
        int cnt = 0;
        for (int i = 0; i < parentLayout.getChildCount(); i++)
        {
            View layout = parentLayout.getChildAt(i);
            if (layout instanceof RelativeLayout && layout.getVisibility() != View.GONE)
            {
                if (cnt % 2 == 0)
                    parentLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#A8DEA7"));
                else
                    parentLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#BCE6BB"));
                cnt++;
            }
        }
    }

    @SuppressLint("InlinedApi")
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // In UNSPECIFIED mode the width is not a limit during measuring.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // Rows are measured one after another, and the previous row is passed back as
            // convertView so the adapter can reuse it instead of inflating a new one.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows measuring 40 px with 2 px dividers give 3 × 40 + 2 × 2 = 124 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Setting the params and requesting layout applies the new height on the next layout pass.
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
