package com.cytato.liveui.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Does nothing for a null or finishing activity, or when this fragment is already added or its
     * dialog is showing.
     */
    public void show(FragmentActivity fragmentActivity, String tag){
        if(fragmentActivity == null || fragmentActivity.isFinishing()){
            return;
        }
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        if(ft!=null){
            ft.remove(this);
        }
        // The removal above is only committed together with the add below, so isAdded here still
        // reflects the state before the removal above.
        if (isAdded() || (getDialog() != null && getDialog().isShowing())) {
            return;
        }
        try {
            if (!isAdded()) {
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
                ft.show(this);
            }
        } catch (IllegalStateException e) {
        }
    }
}
