/*
 * Serializable report row holding a text, a value and a title flag.
 */
package com.raltazo.kids.beans.report;

import java.io.Serializable;

public class ReportListViewElement implements Serializable {
    public String text;

    public String value;

    public boolean isTitle;
}
