/*
 * Placeholder fragment that inflates an empty-state layout and, when it is given a non-empty
 * "Title" argument, shows that title in place of the layout's own text.
 */
package com.dalravex.assistance.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;

/**
 * 空Fragment对象类
 */
public class EmptyFragment extends Fragment {
    private TextView mZyt_empty;

    String mTitle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments Bundle at creation, or getArguments() returns null and this line
        // throws.
        mTitle = getArguments().getString("Title", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zyt_workspace_empty, container, false);
        mZyt_empty = (TextView) view.findViewById(R.id.zyt_empty);

        if (!TextUtils.isEmpty(mTitle)) {
            mZyt_empty.setText(mTitle);
        }
        return view;
    }
}
