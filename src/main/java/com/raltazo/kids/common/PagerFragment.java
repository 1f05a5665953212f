/*
 * Base page fragment that shows left and right arrows and moves its host pager one page either
 * way. In onCreate it reads its own index and the total page count from its arguments, and it
 * keeps the host only if that host is a PagerActivity. Subclasses bind the views and store the
 * unbinder. setRightLeftAction must run after binding because it touches the arrow views.
 */
package com.raltazo.kids.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.raltazo.kids.R;

public class PagerFragment extends Fragment {
    protected static final String ARG_OBJECT_POSITION = "ARG_OBJECT_POSITION";
    protected static final String ARG_OBJECTS_COUNT = "ARG_OBJECTS_COUNT";
    protected static final String ARG_CHILD_OBJECT = "ARG_CHILD_SCHEDULE ";
    protected int position;
    protected int totalCount;
    protected PagerActivity parentActivity;
    @BindView(R.id.tvday)
    protected TextView tvDayTitle;
    @BindView(R.id.btnright)
    protected ImageView btnMoveRight;
    @BindView(R.id.btnleft)
    protected ImageView btnMoveLeft;
    protected Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the fragment has to be created with a Bundle. A
        // missing key falls back to 0.
        position = getArguments().getInt(
                ARG_OBJECT_POSITION, 0);
        totalCount = getArguments().getInt(
                ARG_OBJECTS_COUNT, 0);
        // A host of any other type leaves parentActivity null, and then both arrow clicks do
        // nothing.
        if (getActivity() instanceof PagerActivity)
            parentActivity = (PagerActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null when a subclass never bound views. Unbinding clears the view fields
        // so the destroyed views are not held.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * This method only hides arrows and never shows them again. With totalCount 1 both arrows
     * hide. With the default count of 0 only the left arrow hides, since the last index would be
     * -1.
     */
    protected void setRightLeftAction(boolean withActions) {
        if (position == 0) {
            btnMoveLeft.setVisibility(View.GONE);
        }
        if (position == totalCount - 1) {
            btnMoveRight.setVisibility(View.GONE);
        }
        if (withActions) {
            btnMoveLeft.setOnClickListener(leftAction);
            btnMoveRight.setOnClickListener(rightAction);
        }
    }

    View.OnClickListener rightAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (parentActivity != null) {
                // Clamps to the last page: with 5 pages, page 3 moves to 4 and page 4 stays at 4.
                int right = (position < totalCount - 1) ? position + 1
                        : totalCount - 1;
                parentActivity.movePagerToPosition(right, true);
            }
        }
    };

    View.OnClickListener leftAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (parentActivity != null) {
                // Clamps at 0, so on the first page the click leaves the pager where it is.
                int left = (position > 0) ? position - 1 : 0;
                parentActivity.movePagerToPosition(left, true);
            }
        }
    };
}
