package com.raltazo.kids.beans.evaluationreport;

import java.io.Serializable;

/**
 * One evaluation report of a child; reportUrl is opened by the report's view button.
 */
public class ChildEvaluationReportBean implements Serializable {

    public String reportTitle;

    public String academicYear;

    public String reportUrl;
}
