/*
 * Supplies the icon resource ids for one report field, with each list position standing for one
 * rating choice.
 */
package com.raltazo.kids.utils;

import com.raltazo.kids.R;

import java.util.ArrayList;

public class ReportUtils {

    public enum REPORT_FIELDS {MOOD, FOOD, WATER, MILK}


    /**
     * Returns four ids: three field icons at indexes 0 to 2, then the na icon at index 3. MOOD and
     * FOOD run from low to high, while WATER and MILK run from full to empty, so the same index
     * means opposite amounts across fields. A null field throws NullPointerException at the
     * switch.
     */
    public static ArrayList<Integer> getDrawableList(REPORT_FIELDS reportFields) {

        ArrayList<Integer> drawableArrayList = new ArrayList<>();
        switch (reportFields) {

            case MOOD: {

                drawableArrayList.add(R.drawable.sadface);
                drawableArrayList.add(R.drawable.neutralface);
                drawableArrayList.add(R.drawable.happyface);
                break;

            }
            case FOOD: {

                drawableArrayList.add(R.drawable.emptystomach);
                drawableArrayList.add(R.drawable.halffullstomach);
                drawableArrayList.add(R.drawable.fullstomach);
                break;

            }
            case WATER: {

                drawableArrayList.add(R.drawable.water_full);
                drawableArrayList.add(R.drawable.water_half);
                drawableArrayList.add(R.drawable.water_empty);
                break;

            }
            case MILK: {

                drawableArrayList.add(R.drawable.milk_full);
                drawableArrayList.add(R.drawable.milk_half);
                drawableArrayList.add(R.drawable.milk_empty);
                break;

            }

        }

        // Add N\A Drawable for position 4
        drawableArrayList.add(R.drawable.na);

        return drawableArrayList;


    }


}
