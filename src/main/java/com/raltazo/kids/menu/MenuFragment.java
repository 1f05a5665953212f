/*
 * Shows one day's menu as a page of the pager. newInstance packs the menu, its position and the
 * page count into arguments, and onCreate reads the menu back. onCreateView binds the list and
 * fills it through MenuAdapter with the day's items.
 */
package com.raltazo.kids.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.kids.R;
import com.raltazo.kids.common.PagerFragment;

/**
 *  Menu Fragment Pager
 */
public class MenuFragment extends PagerFragment {

    @BindView(R.id.listmenu)
    ListView menuList;

    public   MenuBean menuBean;

    public static MenuFragment newInstance(int itemNumber, int numberOfItems, MenuBean menuObject) {
        MenuFragment f = new MenuFragment();

        // Pass the menu, its position and the page count as arguments.
        Bundle args = new Bundle();
        // The key, trailing space included, must match the one read in onCreate or the menu comes
        // back null.
        args.putSerializable("ARG_CHILD_SCHEDULE ", menuObject);
        args.putInt("ARG_OBJECT_POSITION", itemNumber);
        args.putInt("ARG_OBJECTS_COUNT", numberOfItems);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuBean = (MenuBean) getArguments().getSerializable("ARG_CHILD_SCHEDULE ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.menu_fragment, container, false);

        // The returned unbinder is kept so the bindings can be cleared later.
        unbinder = ButterKnife.bind(this, rootView);

        // Shows the menu's date as the page heading.
        tvDayTitle.setText(menuBean.menuDate);
        setRightLeftAction(true);

        // ListView Adapter
        MenuAdapter adapter = new MenuAdapter(getActivity(), R.layout.menu_listitem, menuBean.menuData.data);
        //Assign adapter to ListView
        menuList.setAdapter(adapter);


        return rootView;
    }
}
