/*
 * Lets the user pick knowledge points for one subject, split into three school stages (primary,
 * junior high, senior high) chosen with a radio group. onCreate reads the subject, class and grade
 * extras, resolves the starting stage and asks DatabaseController.loadKnowledgePoints for a flat
 * list of points. Results are handled in onRequestFinished, which rebuilds a TreeNode forest for
 * the current stage through buildNodeTree and addChildNodes and posts the event id to the handler.
 * The flat list for each stage is cached, so switching back to a loaded stage rebuilds its tree
 * without a new request. The root nodes shown by ItemSelectAdapter are also kept in selectedNodes,
 * and the confirm button returns the texts of the checked ones.
 */
package com.zennoza.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.KnowledgeTreeAdapter;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.KnowledgePointsCallback;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.model.IData;
import com.zennoza.teacher.model.ItemDefineSortData;
import com.zennoza.teacher.model.SearchResponseData;
import com.zennoza.teacher.network.request.KnowledgePointsRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.HorizontalSlideView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KnowledgePointActivity extends BaseActivity
{
    /**
     * Singleton fetched in onCreate; every knowledge-point load goes through it with dataCallback.
     */
    private DatabaseController        dataManager      = null;
    private UserInfo                  userInfo;

    private TextView                  backButton;
    private TextView                  titleView;
    private TextView                  confirmButton;
    private RadioGroup                stageGroup;
    ListView                          itemListView;
    ExpandableListView                secondCatalogList;
    HorizontalSlideView               slideView;
    View                              placeholderView;
    ItemSelectAdapter                 adapter;
    KnowledgeTreeAdapter              secondCatalogAdapter;

    /**
     * Root nodes for senior high. Unlike the other two stages it starts null and is created by the
     * first senior success in onRequestFinished.
     */
    List<TreeNode>                    seniorNodes;
    /**
     * Root nodes for junior high and primary. buildNodeTree only appends roots, so each rebuild
     * clears the list first.
     */
    List<TreeNode>                    juniorNodes      = new ArrayList<TreeNode>();
    List<TreeNode>                    primaryNodes     = new ArrayList<TreeNode>();

    /**
     * Flat data last passed to buildNodeTree for each stage. A non-empty list lets a stage switch
     * rebuild locally; an empty one makes the switch request again.
     */
    private List<ItemDefineSortData>  juniorData         = new ArrayList<>();
    private List<ItemDefineSortData>  seniorData         = new ArrayList<>();
    private List<ItemDefineSortData>  primaryData        = new ArrayList<>();
    /**
     * List from the latest successful request; it is cleared on every outcome before being
     * replaced.
     */
    List<ItemDefineSortData>          sortDataList       = null;
    /**
     * Holds its own IData copy of the latest items, so clearing sortDataList does not empty it; on
     * failure its list is cleared instead.
     */
    SearchResponseData                searchResponse     = null;
    /**
     * Root nodes currently listed by the adapter. Confirm reads the checked ones from here, so its
     * contents follow the last setNodes call.
     */
    List<TreeNode>                    selectedNodes      = new ArrayList<TreeNode>();

    Dialog                            loadingDialog;

    int                               selectedPosition   = -1;
    /**
     * Current stage, one of the three str_* stage strings once onCreate ends. buildNodeTree and
     * onRequestFinished branch on it, so results are filed under whatever stage is current when
     * they arrive.
     */
    String                            stage;

    Handler  handler = new KnowledgePointHandler(this);
    boolean dataLoaded;

    private ClassInfo classInfo;
    private SubjectInfo subjectInfo;

    /**
     * Passed with every loadKnowledgePoints call.
     */
    private KnowledgePointsCallback   dataCallback = new KnowledgePointsResultCallback(this);

    /**
     * Each listener is a separate class holding this activity: item clicks on the root list, group
     * and child clicks on secondCatalogList, and node checks from secondCatalogAdapter.
     */
    private AdapterView.OnItemClickListener    itemClickListener = new KnowledgePointItemClickListener(this);
    ExpandableListView.OnGroupClickListener    groupClickListener = new KnowledgePointGroupClickListener(this);
    ExpandableListView.OnChildClickListener    childClickListener = new KnowledgePointChildClickListener(this);
    private KnowledgeTreeAdapter.OnNodeCheckedListener catalogCallback = new KnowledgePointCheckListener(this);



    /**
     * Handles the three load outcomes. Success copies the request's items into a fresh
     * SearchResponseData, empties the current stage's node list and rebuilds it; failure and
     * no-data clear the held response so buildNodeTree gets an empty list. Each case then posts
     * its own event id to the handler as an empty message.
     */
    @Override
    public final void onRequestFinished(int id, ProtocolRequest request)
    {
        switch (id)
        {
        case Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS:
        {
            if (sortDataList != null)
            {
                sortDataList.clear();
            }
            // Any other request type skips the rebuild but still posts the success event.
            if (request instanceof KnowledgePointsRequest)
            {
                sortDataList = ((KnowledgePointsRequest) request).getSortItems();
                searchResponse = new SearchResponseData();
                if (sortDataList != null)
                {
                    // The items are copied into an IData list and back into a new
                    // ItemDefineSortData list below, so buildNodeTree caches a list that is
                    // separate from sortDataList, which the next event clears.
                    List<IData> datas = new ArrayList<IData>();
                    datas.addAll(sortDataList);
                    searchResponse.setList(datas);
                }
                // Empty the current stage's root list before rebuilding, so roots from an earlier
                // response are not listed twice.
                if (stage.equals(getString(R.string.str_junior_high_school)))
                {
                    juniorNodes.clear();
                }
                else if (stage.equals(getString(R.string.str_senior_high_school)))
                {
                    if (seniorNodes == null)
                    {
                        seniorNodes = new ArrayList<TreeNode>();
                    }
                    else
                    {
                        seniorNodes.clear();
                    }
                }
                else if (stage.equals(getString(R.string.str_primary_school)))
                {
                    if (primaryNodes == null)
                    {
                        primaryNodes = new ArrayList<TreeNode>();
                    }
                    else
                    {
                        primaryNodes.clear();
                    }
                }
                // searchResponse was just created, so this branch always runs on success; when
                // getSortItems returned null the list handed on is whatever SearchResponseData
                // holds by default.
                if (searchResponse != null)
                {
                    List<IData> datas = searchResponse.getList();
                    List<ItemDefineSortData> sortDatas = new ArrayList<ItemDefineSortData>();
                    for (IData data : datas)
                    {
                        ItemDefineSortData sortData = (ItemDefineSortData) data;
                        sortDatas.add(sortData);
                    }
                    buildNodeTree(sortDatas);
                }
            }
            handler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS);
            break;
        }

        case Event.EVENT_GET_KNOWLEDGEPOINT_FAIL:
        {
            if (sortDataList != null)
            {
                sortDataList.clear();
            }
            // clearList empties the held response, so buildNodeTree receives an empty list: the
            // current stage's cache becomes empty and the next switch to it requests again, and no
            // roots are added. Before any success searchResponse is null and nothing is rebuilt.
            if (searchResponse != null)
            {
                searchResponse.clearList();
                List<IData> datas = searchResponse.getList();
                List<ItemDefineSortData> sortDatas = new ArrayList<ItemDefineSortData>();
                for (IData data : datas)
                {
                    ItemDefineSortData sortData = (ItemDefineSortData) data;
                    sortDatas.add(sortData);
                }
                buildNodeTree(sortDatas);
            }
            handler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGEPOINT_FAIL);
            break;
        }

        case Event.EVENT_GET_KNOWLEDGE_NO:
        {
            // Same handling as the failure case, but the handler receives EVENT_GET_KNOWLEDGE_NO.
            if (sortDataList != null)
            {
                sortDataList.clear();
            }
            if (searchResponse != null)
            {
                searchResponse.clearList();
                List<IData> datas = searchResponse.getList();
                List<ItemDefineSortData> sortDatas = new ArrayList<ItemDefineSortData>();
                for (IData data : datas)
                {
                    ItemDefineSortData sortData = (ItemDefineSortData) data;
                    sortDatas.add(sortData);
                }
                buildNodeTree(sortDatas);
            }
            handler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGE_NO);
        }
        default:
            break;
        }
    }




    /**
     * Joins the texts of checked nodes in selectedNodes order with commas and no trailing comma:
     * checked A, B and C give "A,B,C"; none checked gives "". The empty test on the running string
     * decides whether a comma goes first.
     */
    private String joinCheckedTexts()
    {
        String texts = "";
        TreeNode node = null;
        for (int i = 0; i < selectedNodes.size(); i++)
        {
            node = selectedNodes.get(i);
            if (node.isChecked())
            {

                if (TextUtils.isEmpty(texts))
                {
                    texts = texts + node.getText();
                }
                else
                {
                    texts = texts + "," + node.getText();
                }
            }
        }
        return texts;
    }

    /**
     * Stores dataList as the current stage's cache and turns the flat list into a forest: each
     * item with pid "0" becomes a root and addChildNodes hangs its descendants under it. Example:
     * items {id 1, pid 0}, {id 2, pid 1}, {id 3, pid 2}, {id 4, pid 0} give roots 1 and 4, with 2
     * under 1 and 3 under 2. The stage field, not the data, picks which cache and root list are
     * used, and an empty list only resets the cache.
     */
    void buildNodeTree(List<ItemDefineSortData> dataList)
    {
        if (stage.equals(getString(R.string.str_junior_high_school)))
        {
            juniorData = dataList;//初中数据结构
            if (dataList.size() > 0)
            {
                TreeNode item = null;
                for (ItemDefineSortData sortData : dataList)//pid为"0"的是第一层数据
                {
                    if (sortData.getPid().equals("0"))
                    {
                        item = new TreeNode(sortData.getName(), sortData.getId());
                        addChildNodes(dataList, item, sortData.getId());     //以一级分类的id加载其下的树状结构
                        juniorNodes.add(item);
                    }
                }
            }
        }
        else if (stage.equals(getString(R.string.str_senior_high_school)))
        {
            seniorData = dataList;//高中数据结构
            if (dataList.size() > 0)
            {
                TreeNode item = null;
                for (ItemDefineSortData sortData : dataList)
                {
                    if (sortData.getPid().equals("0"))
                    {
                        item = new TreeNode(sortData.getName(), sortData.getId());
                        addChildNodes(dataList, item, sortData.getId());
                        seniorNodes.add(item);
                    }
                }
            }
        }
        else if (getString(R.string.str_primary_school).equals(stage))
        {
            primaryData = dataList;//小学数据结构
            if (dataList.size() > 0)
            {
                TreeNode item = null;
                for (ItemDefineSortData sortData : dataList)
                {
                    if (sortData.getPid().equals("0"))
                    {
                        item = new TreeNode(sortData.getName(), sortData.getId());
                        addChildNodes(dataList, item, sortData.getId());
                        primaryNodes.add(item);
                    }
                }
            }
        }
    }

    /**
     * Depth first: scans the whole list for items whose pid equals the given id, links each both
     * ways with setParent and parent.add, then recurses with that child's id. Every call scans all
     * n items, so a tree of n nodes costs about n times n comparisons. An item whose pid is
     * neither "0" nor any listed id is never placed.
     */
    private void addChildNodes(List<ItemDefineSortData> dataList, TreeNode parent, String pid)
    {
        for (ItemDefineSortData sortData : dataList)                      //遍历所有数据
        {
            if (sortData.getPid().equals(pid))//如果是子项，挂到父节点下
            {
                TreeNode item = new TreeNode(sortData.getName(), sortData.getId());
                item.setParent(parent);
                parent.add(item);
                addChildNodes(dataList, item, sortData.getId());//递归加载下一层子项
            }
        }
    }

    /**
     * Same selection as joinCheckedTexts but as a list; null only when selectedNodes is null,
     * otherwise a possibly empty list in selectedNodes order.
     */
    private List<String> getCheckedTexts()
    {
        List<String> maps = new ArrayList<String>();
        if (selectedNodes == null)
        {
            maps = null;
        }
        else
        {
            int len = selectedNodes.size();
            for (int i = 0; i < len; i++)
            {
                TreeNode mapping = selectedNodes.get(i);
                if (mapping.isChecked())
                {
                    maps.add(mapping.getText());
                }
            }
        }
        return maps;
    }

    /**
     * Back first closes the slide view's right panel; only when it is already closed does the
     * activity leave.
     */
    @Override
    public void onBackPressed() {
        if (slideView.isRightOpen())
        {
            slideView.closeRight();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The title-bar back button follows the same rule but finishes directly.
            case R.id.btn_back:
                if (slideView.isRightOpen()) {
                    slideView.closeRight();
                }
                else {
                    finish();
                }
                break;
            // Tapping the stage already shown returns at once, so nothing reloads. Otherwise the
            // stage and the radio group's background level (2 senior, 1 junior, 0 primary) change,
            // the right panel closes, and the stage is either requested again or rebuilt from its
            // cache and handed to the adapter.
            case R.id.rb_select_high_school:
            {
                if (!stage.equals(getString(R.string.str_senior_high_school)))
                {
                    stage = getString(R.string.str_senior_high_school);
                    Drawable bg = stageGroup.getBackground();
                    bg.setLevel(2);
                }
                else
                {
                    return;
                }
                if (slideView.isRightOpen())
                {
                    slideView.closeRight();
                }
                // An empty cache means no result for this stage yet, or the last one failed or was
                // empty; the new result comes back through onRequestFinished, which rebuilds
                // seniorNodes.
                if (seniorData == null || seniorData.size() <= 0)
                {
                    dataLoaded = false;
                    dataManager.loadKnowledgePoints(this, subjectInfo, getString(R.string.str_senior_high_school), dataCallback);
                }
                else
                {
                    // buildNodeTree reassigns seniorData to the list it is given, which here is
                    // the same list, so the cache survives the rebuild.
                    seniorNodes.clear();
                    buildNodeTree(seniorData);
                    adapter.setNodes(seniorNodes);
                }
            }
            break;
            case R.id.rb_select_junior_school:
            {
                if (!stage.equals(getString(R.string.str_junior_high_school)))
                {
                    stage = getString(R.string.str_junior_high_school);
                    Drawable bg = stageGroup.getBackground();
                    bg.setLevel(1);
                    if (slideView.isRightOpen())
                    {
                        slideView.closeRight();
                    }
                }
                else
                {
                    return;
                }
                // With an empty junior cache the adapter is first given an empty root list, so
                // rows from the previous stage disappear before the request starts.
                if (juniorData == null || juniorData.size() <= 0)
                {
                    juniorNodes.clear();
                    buildNodeTree(juniorData);
                    adapter.setNodes(juniorNodes);
                    dataLoaded = false;
                    dataManager.loadKnowledgePoints(this, subjectInfo, getString(R.string.str_junior_high_school), dataCallback);
                }
                else
                {
                    juniorNodes.clear();
                    buildNodeTree(juniorData);
                    adapter.setNodes(juniorNodes);
                }
            }
            break;
            // Same steps for primary school, with background level 0.
            case R.id.rb_select_primary_school:
            {
                if (!stage.equals(getString(R.string.str_primary_school)))
                {
                    stage = getString(R.string.str_primary_school);
                    Drawable bg = stageGroup.getBackground();
                    bg.setLevel(0);
                    if (slideView.isRightOpen())
                    {
                        slideView.closeRight();
                    }
                }
                else
                {
                    return;
                }
                if (primaryData == null || primaryData.size() <= 0)
                {
                    AppLogger.debug("tester------------1:" + primaryData.size());
                    dataLoaded = false;
                    dataManager.loadKnowledgePoints(this, subjectInfo, getString(R.string.str_primary_school), dataCallback);
                }
                else
                {
                    AppLogger.debug("tester------------2:" + primaryData.size());
                    primaryNodes.clear();
                    buildNodeTree(primaryData);
                    adapter.setNodes(primaryNodes);
                }
            }
            break;
            // Confirm returns the checked root texts: "seletedNodes" holds the comma-joined string
            // and "currentStage" the stage; when at least one root is checked, the list also goes
            // into a Bundle under "result". With none checked the intent still carries the empty
            // string and the stage.
            case R.id.btn_common:
                String content = joinCheckedTexts();
                Intent intent = new Intent();
                intent.putExtra("seletedNodes", content);
                intent.putExtra("currentStage", stage);
                List<String> reuslt = getCheckedTexts();
                if (reuslt.size() > 0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("result", (Serializable) reuslt);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                setResult(RESULT_OK, intent);
                finish();
            default:
                break;
        }
    }



    /**
     * Opens this screen for a result with request code 486. gradeInfo is matched in onCreate
     * against the stage names to pick the starting stage; no class_info extra is set here, so
     * without gradeInfo the user's stage decides.
     */
    public static void start(Activity activity, SubjectInfo subjectInfo, String gradeInfo){

        Intent intent = new Intent(activity, KnowledgePointActivity.class);
        intent.putExtra("subject_info", subjectInfo);
        intent.putExtra("grade_info",gradeInfo);
        activity.startActivityForResult(intent, 486);

    }

    /**
     * Wires the title bar, stage radios, root list and catalog list, then resolves the starting
     * stage and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_knowledge_point);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("知识点");
        titleView.setVisibility(View.VISIBLE);
        confirmButton = (TextView) findViewById(R.id.btn_common);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(this);
        stageGroup = (RadioGroup) findViewById(R.id.rg_select_stage);
        findViewById(R.id.rb_select_junior_school).setOnClickListener(this);
        findViewById(R.id.rb_select_high_school).setOnClickListener(this);
        findViewById(R.id.rb_select_primary_school).setOnClickListener(this);


        itemListView = (ListView) findViewById(R.id.listview_items);
        secondCatalogList = (ExpandableListView) findViewById(R.id.listview_items_second_catalog);
        slideView = (HorizontalSlideView) findViewById(R.id.subject_horizontalslideview);

        slideView.disableLeftSlide();
        slideView.resetIndices();
        // seniorNodes is still null here, so the adapter starts with no rows.
        adapter = new ItemSelectAdapter(this, seniorNodes);
        itemListView.setAdapter(adapter);
        itemListView.setOnItemClickListener(itemClickListener);
        secondCatalogAdapter = new KnowledgeTreeAdapter(this);
        secondCatalogAdapter.setOnNodeCheckedListener(catalogCallback);
        secondCatalogList.setGroupIndicator(null);
        secondCatalogList.setAdapter(secondCatalogAdapter);
        secondCatalogList.setOnGroupClickListener(groupClickListener);
        secondCatalogList.setOnChildClickListener(childClickListener);
        loadingDialog = DialogUtils.createLoadingDialog(this);

        dataManager = DatabaseController.getInstance();
        // userInfo.stage is read below without a null check, so a stored user must exist when this
        // screen opens.
        userInfo = DatabaseController.getUserInfo(this);

        // Stage priority: the user's stage (senior when blank); then, if a class_info extra is
        // present, its grade's name mapped by the CommonUtils checks onto a stage string; then a
        // non-empty grade_info extra overrides both.
        Intent intent = getIntent();
        String selectedGradeInfo = "";
        if(intent != null) {
            subjectInfo = (SubjectInfo)intent.getSerializableExtra("subject_info");
            selectedGradeInfo = intent.getStringExtra("grade_info");
            classInfo = (ClassInfo) intent.getSerializableExtra("class_info");
            if(subjectInfo != null) {

                List<SubjectInfo> subjectInfos = BasePreference.getInstance().getSubjectsInfos();//获取保存的学科列表
                String selectedStage = TextUtils.isEmpty(userInfo.stage) ? getString(R.string.str_senior_high_school) : userInfo.stage;//获取当前学段
                if(classInfo != null){
                    GradeInfo gradeInfo = DatabaseController.getGradeInfo(this,classInfo.gradeId);
                    if(gradeInfo != null){
                        selectedStage = gradeInfo.name;
                        if (!TextUtils.isEmpty(selectedStage))
                        {
                            if (CommonUtils.isSeniorHighSchool(this,selectedStage))
                            {
                                //高中
                                selectedStage = getResources().getString(R.string.str_senior_high_school);
                            }
                            else if (CommonUtils.isJuniorHighSchool(this,selectedStage))
                            {
                                //初中
                                selectedStage = getResources().getString(R.string.str_junior_high_school);
                            }
                            else if (CommonUtils.isPrimarySchool(this,selectedStage))
                            {
                                //小学
                                selectedStage = getResources().getString(R.string.str_primary_school);
                            }
                        }
                        stage =  selectedStage;
                    }
                }else {
                    stage =  selectedStage;
                }
                if(!TextUtils.isEmpty(selectedGradeInfo)){
                    selectedStage = selectedGradeInfo;
                    stage =  selectedGradeInfo;
                }
                // The passed subject is swapped for the saved subject with the same subjectName
                // and one load starts for selectedStage; with no match nothing loads.
                // selectedStage may be the raw grade_info text rather than a stage string.
                for (SubjectInfo info:subjectInfos){
                    if(subjectInfo != null && TextUtils.equals(info.subjectName,subjectInfo.subjectName)){
                        subjectInfo = info;
                        dataManager.loadKnowledgePoints(this, info,selectedStage,dataCallback);
                        break;
                    }
                }

            }
        }

        // Whatever was resolved above, stage ends as one of the three stage strings with the
        // matching radio checked. Example: grade_info equal to the senior_high_school string gives
        // str_senior_high_school and level 2; any value other than that or the literal
        // primary-school text falls to junior.
        if(!TextUtils.isEmpty(selectedGradeInfo)){//有年级参数时按它确定学段，否则按用户的学段确定
            if(getString(R.string.senior_high_school).equals(selectedGradeInfo))
            {
                stage = getString(R.string.str_senior_high_school);
                stageGroup.check(R.id.rb_select_high_school);//确定选中对象
                stageGroup.getBackground().setLevel(2);//设置RadioGroup的背景块
            }
            else if ("小学".equals(selectedGradeInfo))
            {
                stage = getString(R.string.str_primary_school);
                stageGroup.check(R.id.rb_select_primary_school);
                stageGroup.getBackground().setLevel(0);
            }
            else
            {
                stage = getString(R.string.str_junior_high_school);
                stageGroup.check(R.id.rb_select_junior_school);
                stageGroup.getBackground().setLevel(1);
            }

        }else {
            // Without grade_info the stage resolved above is used, or the user's stage when it is
            // blank; both the senior_high_school and str_senior_high_school strings count as
            // senior, and anything unmatched becomes junior.
            String currentStage = TextUtils.isEmpty(stage) ? userInfo.stage : stage;
            if (getString(R.string.senior_high_school).equals(currentStage) || getString(R.string.str_senior_high_school).equals(currentStage))
            {
                stage = getString(R.string.str_senior_high_school);
                stageGroup.check(R.id.rb_select_high_school);
                stageGroup.getBackground().setLevel(2);
            }
            else if ("小学".equals(currentStage) || getString(R.string.str_primary_school).equals(currentStage))
            {
                stage = getString(R.string.str_primary_school);
                stageGroup.check(R.id.rb_select_primary_school);
                stageGroup.getBackground().setLevel(0);
            }
            else
            {
                stage = getString(R.string.str_junior_high_school);
                stageGroup.check(R.id.rb_select_junior_school);
                stageGroup.getBackground().setLevel(1);
            }
        }

    }

    /**
     * Row views, stored on each row under tag_first.
     */
    static final class ViewHolder
    {
        TextView  nameView;
        ImageView selectedIcon;
    }

    /**
     * Lists only root nodes (no parent, level 0). Every node it lists is also added to the
     * activity's selectedNodes, which confirm reads.
     */
    final class ItemSelectAdapter extends BaseAdapter
    {
        final KnowledgePointActivity activity = KnowledgePointActivity.this;

        private final LayoutInflater inflater;
        private List<TreeNode>       nodes   = new ArrayList<TreeNode>();
        /**
         * Only nodes at this depth with no parent are listed, so 0 means roots.
         */
        private int                  level  = 0;

        public ItemSelectAdapter(Context context, List<TreeNode> currentMenus)
        {
            inflater = LayoutInflater.from(context);
            if (currentMenus != null)
            {
                for (TreeNode node : currentMenus)
                {
                    int level = node.getLevel();
                    if (node.getParent() == null && level == this.level){
                        AppLogger.debug("--ItemSelectAdapter--------alls.size="+nodes.size());
                        addNode(node);
                    }
                }
            }
        }

        /**
         * selectedNodes receives each node at most once, even if addNode sees it again.
         */
        private void addNode(TreeNode node)
        {
            nodes.add(node);
            if (selectedNodes.contains(node))
            {

            }
            else
            {
                selectedNodes.add(node);
            }
        }

        /**
         * Replaces the rows and resets selectedNodes to the new roots, so checks on the previous
         * stage's nodes are no longer returned by confirm.
         */
        public final void setNodes(List<TreeNode> currentMenus)
        {
            nodes.clear();
            selectedNodes.clear();
            if (currentMenus != null)
            {
                for (TreeNode node : currentMenus)
                {
                    int level = node.getLevel();
                    if (node.getParent() == null && level == this.level)
                    {
                        addNode(node);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public final int getCount()
        {
            return nodes != null ? nodes.size() : 0;
        }

        @Override
        public final Object getItem(int position)
        {
            return nodes != null ? nodes.get(position) : null;
        }

        @Override
        public final long getItemId(int position)
        {
            return position;
        }

        /**
         * Binds each row in full: the holder's views are looked up again and a new tag click
         * listener is attached on every call. Checked rows get the category background, white text
         * and the selected icon; unchecked rows a white background and black text. setBackground
         * needs API 16, hence the lint suppression.
         */
        @SuppressLint("NewApi")
        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            TreeNode node = nodes.get(position);

            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.knowledge_point_item, parent, false);
            }

            ViewHolder holder = (ViewHolder) (convertView.getTag(R.id.tag_first) == null ? null : convertView
                    .getTag(R.id.tag_first));

            if (holder == null)
            {
                holder = new ViewHolder();
            }
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_selected);
            holder.selectedIcon.setOnClickListener(new KnowledgePointTagClickListener(this));
            if (node != null)
            {
                holder.nameView.setText(node.getText());
                if (holder != null)
                {
                    if (node.isChecked())
                    {
                        convertView.setBackgroundResource(R.drawable.knowledge_sec_category_item);
                        holder.nameView.setTextColor(Color.WHITE);
                        holder.selectedIcon.setImageResource(R.drawable.knowledge_selected);
                    }
                    else
                    {
                        convertView.setBackground(new ColorDrawable(Color.WHITE));
                        holder.nameView.setTextColor(Color.BLACK);
                        holder.selectedIcon.setImageResource(R.drawable.knowledge_unselected);
                    }
                }
            }
            else
            {
                // A null entry shows the select-all text instead of a node.
                holder.nameView.setText(R.string.item_select_all);
            }

            // Row and icon both carry the holder under tag_first and the node under tag_second,
            // and the icon's plain tag is the row, so the icon's click listener can reach all
            // three.
            convertView.setTag(R.id.tag_first, holder);
            convertView.setTag(R.id.tag_second, node);
            holder.selectedIcon.setTag(convertView);
            holder.selectedIcon.setTag(R.id.tag_first, holder);
            holder.selectedIcon.setTag(R.id.tag_second, node);
            return convertView;
        }
    }
}
