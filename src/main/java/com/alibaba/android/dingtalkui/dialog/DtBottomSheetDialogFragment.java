/*
 * Builds a bottom-anchored dialog from a list of row builders and reports clicks by row index. The
 * Builder fills the fragment's rows and listener before show. Later, onCreateDialog turns each row
 * builder into a view, in list order. Both the rows and the listener live only in fields of this
 * instance.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of rows at the bottom of the screen; a click on a clickable row tells the listener its
 * position and closes the sheet.
 */
public class DtBottomSheetDialogFragment extends DialogFragment {
    /**
     * Empty by default, so a sheet shown without setItems has no rows.
     */
    private List<DtActionSheetItemBuilder> mItems = new ArrayList<>();
    private DialogInterface.OnClickListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows and listener live only in this instance: a sheet the system rebuilds closes
        // instead of showing empty.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mItems.size(); i++) {
            // Captured index: the listener's which is the row's position in mItems, counting every
            // row, clickable or not.
            final int which = i;
            DtActionSheetItemBuilder item = mItems.get(i);
            View row = item.build();
            // Rows that are not clickable get no click handler, so tapping them neither notifies
            // the listener nor closes the sheet.
            if (item.isClickable()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, with this dialog as its interface;
                        // without a listener a click still closes the sheet.
                        if (mListener != null) {
                            mListener.onClick(dialog, which);
                        }
                        dismiss();
                    }
                });
            }
            list.addView(row);
        }
        dialog.setContentView(list);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private final DtBottomSheetDialogFragment mFragment = new DtBottomSheetDialogFragment();

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        @SuppressWarnings("unchecked")
        public Builder setItems(List items, DialogInterface.OnClickListener listener) {
            // Copies the list, so later edits to the caller's list do not change the rows; a null
            // list throws here, and an element of another type fails only when onCreateDialog
            // reads it.
            mFragment.mItems = new ArrayList<>((List<DtActionSheetItemBuilder>) items);
            mFragment.mListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mFragment.setCancelable(cancelable);
            return this;
        }

        public DtBottomSheetDialogFragment show() {
            mFragment.show(mFragmentManager, "DtBottomSheetDialogFragment");
            return mFragment;
        }
    }
}
