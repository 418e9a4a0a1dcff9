/*
 * Receives a subject's knowledge points and turns them into CreateNewTopicActivity's
 * knowledgeTree. An empty list sends code 12 to uiHandler, which TopicHandler answers by
 * requesting the points over the network. A non-empty list is stored in itemSortList, copied into
 * a new SearchResponseData, and each item whose pid is "0" becomes a top-level TreeNode filled by
 * buildKnowledgeTree.
 */
package com.zennoza.teacher.activity;

import android.os.Message;

import com.zennoza.teacher.common.KnowledgePointsCallback;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.model.IData;
import com.zennoza.teacher.model.ItemDefineSortData;
import com.zennoza.teacher.model.SearchResponseData;

import java.util.ArrayList;
import java.util.List;

final class KnowledgePointsCallbackImpl
    implements KnowledgePointsCallback
{
    final CreateNewTopicActivity activity;

    KnowledgePointsCallbackImpl(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void onKnowledgePointsInfo(List<ItemDefineSortData> list, SubjectInfo subjectinfo)
    {
        // Old results are cleared first, so an empty reply leaves both lists empty instead of
        // showing the previous points.
        if (activity.itemSortList != null)
        {
            activity.itemSortList.clear();
        }
        if (activity.knowledgeTree != null)
        {
            activity.knowledgeTree.clear();
        }
        if (list.size() <= 0)
        {
            // Nothing cached locally: ask the handler to load the points for this subject
            Message message = Message.obtain();
            message.obj = subjectinfo;
            message.what = 12;
            activity.uiHandler.sendMessage(message);
            return;
        }
        activity.itemSortCount = list.size();
        // itemSortList now refers to the caller's list itself, so the clear() at the top of a
        // later call empties that same list.
        activity.itemSortList = list;
        activity.searchResponse = new SearchResponseData();
        if (activity.itemSortList != null)
        {
            // searchResponse gets its own copy, so clearing itemSortList later does not empty it.
            List copy = new ArrayList();
            copy.addAll(activity.itemSortList);
            activity.searchResponse.setList(copy);
        }
        activity.knowledgeTree = new ArrayList();
        if (activity.searchResponse == null)
        {
            return;
        }
        List<IData> datalist = activity.searchResponse.getList();
        ArrayList<ItemDefineSortData> arraylist = new ArrayList<ItemDefineSortData>();
        // Each element is cast back to ItemDefineSortData; the list holds only the items copied in
        // above.
        for (IData data : datalist)
        {
            arraylist.add((ItemDefineSortData) data);
        }
        if (arraylist.size() <= 0)
        {
            return;
        }
        // Build a tree for every root item (pid "0")
        for (ItemDefineSortData item : arraylist)
        {
            // A null pid throws here. Each root node is added only after buildKnowledgeTree has run on it
            // with the full list.
            if (item.getPid().equals("0"))
            {
                // Example: for items A (id 1, pid "0") and B (id 2, pid "1"), only A becomes a
                // top-level node here, and B is left to buildKnowledgeTree.
                TreeNode treenode = new TreeNode(item.getName(), item.getId());
                activity.buildKnowledgeTree(arraylist, treenode, item.getId());
                activity.knowledgeTree.add(treenode);
            }
        }
    }
}
