/*
 * Shows a dialog listing evaluation reports. newInstance puts the list in the fragment arguments,
 * onCreate reads it back, onCreateView inflates the layout and wires a RecyclerView with a linear
 * layout manager and the adapter, and onResume sizes the dialog window. The fragment needs to be
 * built through newInstance, since onCreate reads the arguments without a null check.
 */
package com.raltazo.kids.evaluation;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.kids.R;
import com.raltazo.kids.beans.evaluationreport.ChildEvaluationReportBean;

import java.util.ArrayList;

public class EvaluationReportFragment extends DialogFragment
{

    private static final String ARG_EVALUATION_REPORTS = "ARG_EVALUATION_REPORTS";

    private RecyclerView rvAttachments;
    private ArrayList<ChildEvaluationReportBean> evaluationReports;
    private EvaluationReportAdapter reportsAdapter;

    /**
     * Arguments are restored when the system recreates the fragment, so the list survives that.
     */
    public static EvaluationReportFragment newInstance(ArrayList<ChildEvaluationReportBean> evaluationReports)
    {
        Bundle args = new Bundle();
        EvaluationReportFragment fragment = new EvaluationReportFragment();
        args.putSerializable(ARG_EVALUATION_REPORTS, evaluationReports);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the Serializable stored by newInstance.
        evaluationReports = (ArrayList<ChildEvaluationReportBean>) getArguments().getSerializable(ARG_EVALUATION_REPORTS);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set the dialog size from the default dialog width dimension
        if (getDialog().getWindow() != null)
        {
            // Both sizes come from the same width dimension, so the window is set to a square of
            // that many pixels.
            final int DEFAULT_DIALOG_WIDTH = getResources().getDimensionPixelSize(R.dimen.dialog_fragment_default_width);
            final int DEFAULT_DIALOG_HEIGHT = getResources().getDimensionPixelSize(R.dimen.dialog_fragment_default_width);
            this.getDialog().getWindow().setLayout(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialogue_evaluation_reports, container, false);
        TextView tvTitleText = (TextView) view.findViewById(R.id.tvHomeworkWizardTitle);
        rvAttachments = (RecyclerView) view.findViewById(R.id.rvHomeworkAttachments);

        tvTitleText.setText(getString(R.string.evaluationReportTitle));

        initializeRecyclerView();
        return view;
    }

    private void initializeRecyclerView()
    {
        // Tells RecyclerView that adapter changes do not alter its own size, so it skips a
        // relayout for them.
        rvAttachments.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvAttachments.setLayoutManager(llm);
        setAttachmentsAdapter();
    }

    private void setAttachmentsAdapter()
    {
        // With no list no adapter is set, and the RecyclerView stays empty.
        if (evaluationReports != null)
        {
            // An existing adapter is reused and only refreshed, so the list is not rebuilt from
            // scratch. A view created again gets it too.
            if (reportsAdapter == null)
            {
                reportsAdapter = new EvaluationReportAdapter(getActivity(), evaluationReports);
            }
            else
            {
                reportsAdapter.updateData(evaluationReports);
            }
            rvAttachments.setAdapter(reportsAdapter);
        }
    }
}
