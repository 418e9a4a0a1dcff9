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

/**
 * Builds the knowledge tree from the given points. When the list is empty it asks resultHandler to
 * fetch them.
 */
final class KnowledgePointsLoadCallback implements KnowledgePointsCallback
{
	final CreateTopicActivity activity;
    KnowledgePointsLoadCallback(CreateTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onKnowledgePointsInfo(List<ItemDefineSortData> list, SubjectInfo subject)
	{
		// The old list and tree are cleared first. An empty result therefore leaves both empty
		// until the request answers.
		if (activity.sortDataList != null)
		{
			activity.sortDataList.clear();
		}
		if (activity.knowledgeTree != null)
		{
			activity.knowledgeTree.clear();
		}
		// list must not be null. When it is empty, message 12 carries the subject to resultHandler.
		if (list.size() <= 0)
		{
			// nothing cached: ask the handler to request the knowledge points
			Message message = Message.obtain();
			message.what = 12;
			message.obj = subject;
			activity.resultHandler.sendMessage(message);
		}
		else
		{
			activity.sortDataCount = list.size();
			activity.sortDataList = list;

			activity.searchResponse = new SearchResponseData();
			if(activity.sortDataList != null)
			{
				// The points are copied into an IData list because setList takes IData. Each item
				// is cast back below.
				List<IData> temp = new ArrayList<>();
				temp.addAll(activity.sortDataList); 
				activity.searchResponse.setList(temp);
			}

			//创建树
			activity.knowledgeTree = new ArrayList<TreeNode>();

			if (activity.searchResponse != null)
			{
				List<IData> dataList = activity.searchResponse.getList();
				List<ItemDefineSortData> idata = new ArrayList<>();
				for (IData item : dataList)
				{
					idata.add((ItemDefineSortData) item);
				}
				if (idata.size() > 0)
				{
					for (ItemDefineSortData data : idata)
					{
						// Only items whose pid is "0" become roots, and getPid must not be null.
						// Each root goes to buildTree with the whole list before it is added.
						if (data.getPid().equals("0"))
						{
							TreeNode node = new TreeNode(data.getName(), data.getId());
							activity.buildTree(idata, node, data.getId());
							activity.knowledgeTree.add(node);
						}
					}
				}
			}
		}
	}
}
