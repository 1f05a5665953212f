/*
 * A LinearLayout that inflates a title and a detail TextView into itself and fills them from
 * string resources named in XML attributes. Both default to R.string.emptyString. Only the detail
 * text can be changed afterwards, through setDetail.
 */
package com.raltazo.kids.customwidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltazo.kids.R;

public class HorizontalTitleDetailLayout extends LinearLayout {

    private TextView tvDetail;
    private int titleStringRes = R.string.emptyString;
    private int detailStringRes = R.string.emptyString;

    public HorizontalTitleDetailLayout(Context context) {
        super(context);
        initLayout(context, null);
    }

    public HorizontalTitleDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    public HorizontalTitleDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }

    private void initLayout(Context context, AttributeSet attrs){
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTitleDetailLayout);
            // Indices follow the attribute order of R.styleable.HorizontalTitleDetailLayout: index
            // 1 holds the title and index 0 the detail. A missing attribute keeps the current
            // default.
            titleStringRes = a.getResourceId(1, titleStringRes);
            detailStringRes = a.getResourceId(0, detailStringRes);
            a.recycle();
        }
        // Inflating with this as the root attaches the layout's views here, so the findViewById
        // calls below can find tvTitle and tvDetail.
        LayoutInflater.from(context).inflate(R.layout.layout_horizontal_title_detail, this);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        tvTitle.setText(context.getResources().getString(titleStringRes));
        tvDetail.setText(context.getResources().getString(detailStringRes));
    }

    public void setDetail(String detail){
        tvDetail.setText(detail);
    }
}
