/*
 * Fills a RecyclerView with evaluation reports, one row each showing academic year and title plus
 * a button that opens the report's URL in a view intent. The adapter holds the caller's list
 * itself rather than a copy, and updateData swaps it and redraws every row. A single click
 * listener serves all buttons, finding its report through the row position stored in the button's
 * tag.
 */
package com.raltazo.kids.evaluation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.kids.R;
import com.raltazo.kids.beans.evaluationreport.ChildEvaluationReportBean;

import java.util.ArrayList;

class EvaluationReportAdapter extends RecyclerView.Adapter<EvaluationReportAdapter.ViewHolder>
{

    private Context mContext;
    /**
     * Read by getItemCount and on every click, so it must not be null.
     */
    private ArrayList<ChildEvaluationReportBean> evaluationReports;


    EvaluationReportAdapter(Context context, ArrayList<ChildEvaluationReportBean> evaluationReports)
    {
        this.mContext = context;
        this.evaluationReports = evaluationReports;
    }

    /**
     * No diffing: every visible row is rebound after the swap.
     */
    void updateData(ArrayList<ChildEvaluationReportBean> evaluationReports)
    {
        this.evaluationReports = evaluationReports;
        notifyDataSetChanged();
    }


    @Override
    public EvaluationReportAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {

        // attachToRoot is false because RecyclerView adds the row itself.
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_evaluation_report, viewGroup, false);
        return new ViewHolder(rowView);
    }

    private View.OnClickListener downloadFile = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag holds the position from the last bind, and the lookup runs against the list
            // current at click time.
            int itemPos = (int) v.getTag();
            ChildEvaluationReportBean childEvaluationReportBean = evaluationReports.get(itemPos);
            // ACTION_VIEW on the URL lets the system choose an app to open the report.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(childEvaluationReportBean.reportUrl));
            mContext.startActivity(viewIntent);
        }
    };

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position)
    {
        viewHolder.attachedObject = evaluationReports.get(position);
        // Recycled rows get this tag overwritten on each bind, so a button always points at the
        // row it now shows.
        viewHolder.downloadButton.setTag(position);
        viewHolder.downloadButton.setOnClickListener(downloadFile);
        viewHolder.vAcademicYear.setText(viewHolder.attachedObject.academicYear);
        viewHolder.vReportTitle.setText(viewHolder.attachedObject.reportTitle);
    }

    @Override
    public int getItemCount()
    {
        return evaluationReports.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView vAcademicYear;
        private final TextView vReportTitle;
        private final AppCompatButton downloadButton;
        private ChildEvaluationReportBean attachedObject;

        ViewHolder(View itemView)
        {
            super(itemView);
            vAcademicYear = (TextView) itemView.findViewById(R.id.tvAcademicYear);
            vReportTitle = (TextView) itemView.findViewById(R.id.tvReportTitle);
            downloadButton = (AppCompatButton) itemView.findViewById(R.id.btnViewReport);
        }
    }
}
