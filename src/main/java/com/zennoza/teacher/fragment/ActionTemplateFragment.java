/*
 * Fetches the action template list from the API and shows it in a three-column vertical grid.
 * onCreateView inflates the layout and binds the recycler view, and onActivityCreated then sets up
 * the grid and starts the request. The response passes through a parser built with this fragment
 * and is delivered on the main thread to a consumer or an error consumer, both also built with the
 * fragment. The subscription is kept in disposable so that onDestroyView can cancel it before the
 * views are unbound.
 */
package com.zennoza.teacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ActionTemplateAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ActionTemplateFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    ActionTemplateAdapter adapter;
    ArrayList<ActTemplateInfo> templates;
    Context context;
    Disposable disposable;

    /**
     * Built with this fragment when the fragment is constructed, so it exists before any view or
     * adapter does.
     */
    OnRecyclerItemClickListener itemClickListener = new ActionTemplateItemClickListener(this);

    /**
     * Attaches an empty arguments bundle so that setArguments has already run before the fragment
     * is added.
     */
    public static ActionTemplateFragment newInstance() {
        Bundle args = new Bundle();
        ActionTemplateFragment fragment = new ActionTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_template, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onAttach normally sets context first, and getActivity is only a fallback when it did
        // not.
        if(context == null) {
            context = getActivity();
        }

        // 动作模板列表
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only observeOn is set, so the parser runs on whatever thread getActTemplateList emits
        // on. The two consumers always run on the main thread, where they may touch views.
        disposable = ApiClient.getInstance()
                .getActTemplateList()
                .map(new ActTemplateParser(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionTemplateConsumer(this), new ActionTemplateErrorConsumer(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing before unbind stops a late response from reaching a recyclerView that is about
        // to be nulled. Clearing the field means a second pass skips the dispose.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Relies on onCreateView having run and set unbinder for this view.
        this.unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
