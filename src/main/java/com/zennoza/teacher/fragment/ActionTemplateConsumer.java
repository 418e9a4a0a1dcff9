/*
 * Receives the template list emitted by an RxJava stream, logs its size and stores it on the
 * fragment. It then builds a new ActionTemplateAdapter from the fragment's context and item click
 * listener and installs it on the RecyclerView. Each emission replaces the adapter rather than
 * updating the old one, and the value must be an ArrayList or the cast fails.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.adapter.ActionTemplateAdapter;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class ActionTemplateConsumer implements Consumer
{
    final ActionTemplateFragment fragment;

    ActionTemplateConsumer(ActionTemplateFragment actionTemplatefragment)
    {
        fragment = actionTemplatefragment;
    }

    @Override
    public final void accept(@NonNull Object obj)
    {
        ArrayList arraylist = (ArrayList)obj;
        AppLogger.debug((new StringBuilder("--------templateList.size() = ")).append(arraylist.size()).toString());
        fragment.templates = arraylist;
        fragment.adapter = new ActionTemplateAdapter(fragment.context, arraylist);
        fragment.adapter.setOnItemClickListener(fragment.itemClickListener);
        fragment.recyclerView.setAdapter(fragment.adapter);
    }
}
