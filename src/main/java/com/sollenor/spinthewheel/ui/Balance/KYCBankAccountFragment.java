/*
 * Inflates the fragment_kyc_bank_account layout with no bound views or logic, and on creation
 * clears the host's action bar title.
 */
package com.sollenor.spinthewheel.ui.Balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.R;

public class KYCBankAccountFragment extends Fragment {


    public KYCBankAccountFragment() {
        // Required empty public constructor
    }

    /**
     * The cast needs the fragment to be attached to a DrawerActivity by onCreate; any other host
     * throws ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_kyc_bank_account, container, false);
        return  v;
    }
}
