/*
 * Lets a teacher pick a class by choosing a grade and then a subject under it. onCreate loads
 * cached user, grades and subjects from DatabaseController, asks the server for whichever list is
 * empty, and builds a two-level tree in which every grade holds its own copies of the subject
 * nodes. Grades fill the main list through TreeNodeAdapter. Selecting a grade opens the right
 * panel of the slide view, where SecondCatalogAdapter lists that grade's subjects. Request results
 * are forwarded to the handler. The confirm button returns the node stored in checkedNode to the
 * caller.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.GradeListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SubjectsRequest;
import com.zennoza.teacher.view.HorizontalSlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级
 */
public class SelectNeedAddClassActivity extends BaseActivity {
    /**
     * Public so collaborators such as the handler and item click listener can reach the tree
     * adapter.
     */
    public TreeNodeAdapter treeAdapter;
    private SecondCatalogAdapter secondCatalogAdapter;
    // 用户登录信息
    private UserInfo userInfo;
    // 二级科目列表
    List<SubjectInfo> subjects;
    // 一级年级列表
    List<GradeInfo> grades;
    // 已经选择的节点
    TreeNode checkedNode;
    /**
     * Kept from getInstance; the reads in onCreate go through static DatabaseController methods.
     */
    DatabaseController databaseManager;
    View rootView;
    private TextView btnBack;
    private TextView txtTitle;
    private TextView btnCommon;
    private HorizontalSlideView slideView;
    private ListView listView;
    private ListView secondCatalogList;
    /**
     * Every node added back through TreeNodeAdapter.addNode, without duplicates; goBack rebuilds
     * the top level from its parentless entries.
     */
    private List<TreeNode> selectedNodes = new ArrayList<TreeNode>();
    /**
     * Root grade nodes rebuilt by buildTree; the adapter copies this list, so changing it later
     * does not change what the adapter shows.
     */
    private List<TreeNode> treeNodes = new ArrayList<TreeNode>();
    /**
     * Receives the event ids forwarded by onRequestFinished.
     */
    private Handler handler = new SelectNeedAddClassHandler(this);

    /**
     * The title extra is only set when non-empty, so onCreate keeps its default title otherwise;
     * the result comes back to the caller under request code 3.
     */
    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, SelectNeedAddClassActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        activity.startActivityForResult(intent, 3);
    }

    // 构建树型结构
    final void buildTree() {
        // Clears earlier roots so a rebuild does not stack a second set of grades into this list.
        if (treeNodes.size() > 0) {
            treeNodes.clear();
        }
        if (grades != null && grades.size() > 0) {
            int count = grades.size();
            for (int i = 0; i < count; i++) {
                // A grade becomes a root node: its parent is null and it takes the grade's id.
                TreeNode tmp = new TreeNode(grades.get(i).name, "");
                tmp.setId(grades.get(i).id);
                tmp.setParent(null);
                // Fresh child nodes are made per grade, so selecting a subject under one grade
                // does not mark the same subject under another. With 3 grades and 4 subjects this
                // creates 3 roots and 12 children.
                List<TreeNode> nodes = new ArrayList<TreeNode>();
                if (subjects != null && subjects.size() > 0) {
                    for (int j = 0; j < subjects.size(); j++) {
                        TreeNode node = new TreeNode(subjects.get(j).subjectName, "");
                        node.setParent(tmp);
                        node.setId(subjects.get(j).subjectId);
                        nodes.add(node);
                    }
                    // Children are only attached when subjects exist, so without subjects every
                    // grade stays childless.
                    tmp.setChildren(nodes);
                }
                treeNodes.add(tmp);
            }
            if (treeAdapter != null) {
                // Appends to the adapter's own list without calling notifyDataSetChanged; in
                // onCreate this runs right after setAdapter, before the list is first drawn.
                treeAdapter.addNodes(treeNodes);
            }
        }
    }

    @Override
    public final void onRequestFinished(int id, ProtocolRequest request) {
        // Only forwards the four grade and subject events to the handler; any other id is ignored.
        switch (id) {

            case Event.EVENT_GET_SUBJECTS_SUCCESS: {
                handler.sendEmptyMessage(Event.EVENT_GET_SUBJECTS_SUCCESS);
                break;
            }

            case Event.EVENT_GET_SUBJECTS_FAIL: {
                handler.sendEmptyMessage(Event.EVENT_GET_SUBJECTS_FAIL);
                break;
            }

            case Event.EVENT_GET_GRADE_SUCCESS: {
                handler.sendEmptyMessage(Event.EVENT_GET_GRADE_SUCCESS);
                break;
            }

            case Event.EVENT_GET_GRADE_FAIL: {
                handler.sendEmptyMessage(Event.EVENT_GET_GRADE_FAIL);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // At the top level, back closes an open subject panel first and only finishes on a second
        // press; the fade-out transition is applied in both branches.
        if (treeAdapter.isTopLevel()) {
            if (slideView.isRightOpen()) {
                slideView.closeRight();
            } else {
                finish();
            }
            overridePendingTransition(0, R.anim.anim_activity_fade_out);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Mirrors onBackPressed at the top level, but below it steps the tree up one level
                // and clears the back label once the top is reached again.
                if (treeAdapter.isTopLevel()) {
                    if (slideView.isRightOpen()) {
                        slideView.closeRight();
                    } else {
                        finish();
                    }
                    overridePendingTransition(0, R.anim.anim_activity_fade_out);
                } else {
                    treeAdapter.goBack();
                    if (treeAdapter.isTopLevel()) {
                        btnBack.setText("");
                    }
                }
                break;
            case R.id.btn_common:
                // checkedNode is returned under "checkNode"; putExtra only accepts it because
                // TreeNode is Serializable or Parcelable. With nothing checked, the user gets a
                // toast and the screen stays open.
                if (checkedNode != null) {
                    Intent intent = new Intent();
                    intent.putExtra("checkNode", checkedNode);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class_info);

        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("添加班级");

        btnCommon = (TextView) findViewById(R.id.btn_common);
        btnCommon.setOnClickListener(this);
        btnCommon.setVisibility(View.VISIBLE);
        btnCommon.setText("确定");

        // Only the right panel is used; left sliding is switched off so the grade list cannot be
        // pushed aside.
        slideView = (HorizontalSlideView) findViewById(R.id.subject_horizontalslideview);
        slideView.disableLeftSlide();

        listView = (ListView) findViewById(R.id.listview_items);
        // itemClickListener is a field initialiser, so it is already set when onCreate runs even
        // though it is declared below.
        listView.setOnItemClickListener(itemClickListener);

        secondCatalogList = (ListView) findViewById(R.id.listview_items_second_catalog);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            // The title extra replaces the default title set above.
            txtTitle.setText(title);
        }

        databaseManager = DatabaseController.getInstance();
        userInfo = DatabaseController.getUserInfo(this);
        subjects = DatabaseController.getSubjectInfos(this);
        grades = DatabaseController.getGradeInfos(this);

        // A network request is only made when the cached list is empty; the subject request also
        // needs a logged-in user for its id.
        if (grades == null || grades.size() <= 0) {
            GradeListRequest gradeListRequest = new GradeListRequest(this);
            sendRequest(gradeListRequest);
        }

        if (subjects == null || subjects.size() <= 0) {
            if (userInfo != null) {
                SubjectsRequest subjectsRequest = new SubjectsRequest(this, userInfo.userId);
                sendRequest(subjectsRequest);
            }
        }

        // 树
        treeAdapter = new TreeNodeAdapter(this, treeNodes);
        listView.setAdapter(treeAdapter);
        buildTree();
    }

    private AdapterView.OnItemClickListener itemClickListener = new SelectNeedAddClassItemClickListener(this);

    /**
     * 树型结构Adapter
     */
    final class TreeNodeAdapter extends BaseAdapter {
        /**
         * Context used to build the second-level adapter in onNodeSelected.
         */
        private Context context;
        private List<TreeNode> nodes = new ArrayList<TreeNode>();
        private LayoutInflater inflater;
        /**
         * Depth of the most recently selected node; 0 means the grade list is showing.
         */
        private int level = 0;

        public TreeNodeAdapter(Context context, List<TreeNode> nodes) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.nodes.clear();
            // The adapter keeps its own copy, so treeNodes and this list can differ after a
            // rebuild.
            this.nodes.addAll(nodes);
        }

        private void addNode(TreeNode node) {
            nodes.add(node);
            // Also records the node in the activity's selectedNodes so goBack can recover the root
            // level later.
            if (!selectedNodes.contains(node)) {
                selectedNodes.add(node);
            }
        }

        private void clearNodes() {
            if (nodes != null) {
                nodes.clear();
            }
        }

        @Override
        public final int getCount() {
            return nodes == null ? 0 : nodes.size();
        }

        @Override
        public final Object getItem(int position) {
            return nodes.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final TreeNode node = this.nodes.get(position);
            ItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_select, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.nameView = ((TextView) convertView.findViewById(R.id.item_name));
            } else {
                // A recycled row carries its holder under tag_first, set at the end of every
                // getView.
                viewHolder = (ItemViewHolder) convertView.getTag(R.id.tag_first);
            }
            if (node != null) {
                viewHolder.nameView.setText(node.getText());
                if (viewHolder != null) {
                    // Checked nodes get the app colour with white text; all others are reset to
                    // white with black text, because recycled rows keep the previous row's
                    // colours.
                    if (node.isChecked()) {
                        convertView.setBackgroundColor(getResources().getColor(R.color.app_color));
                        viewHolder.nameView.setTextColor(Color.WHITE);
                    } else {
                        convertView.setBackgroundColor(Color.WHITE);
                        viewHolder.nameView.setTextColor(Color.BLACK);
                    }
                }
            }
            convertView.setTag(R.id.tag_first, viewHolder);
            // The node itself is kept on the row under tag_second.
            convertView.setTag(R.id.tag_second, node);
            return convertView;
        }

        public final void onNodeSelected(TreeNode treeNode) {
            // level follows the selected node's depth. Leaves only refresh the rows so their
            // checked colour shows. A grade with children opens the right panel and shows those
            // children in a new SecondCatalogAdapter. Other nodes change nothing but level.
            this.level = treeNode.getLevel();
            if (treeNode.isLeaf()) {
                this.notifyDataSetChanged();
            } else if (level == 0 && treeNode.getChildren().size() > 0) {
                if (!slideView.isRightOpen()) {
                    slideView.openRight();
                }
                secondCatalogAdapter = new SecondCatalogAdapter(context, treeNode.getChildren());
                secondCatalogList.setAdapter(secondCatalogAdapter);
            }
        }

        public final void addNodes(List<TreeNode> nodes) {
            this.nodes.addAll(nodes);
        }

        public final boolean isTopLevel() {
            if (level == 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Expects the shown nodes to sit below a parent; onClick only calls this when isTopLevel
         * is false. It looks two levels up from the first node: a grandparent supplies the new
         * rows; with none, the rows become the parentless nodes in selectedNodes. For subjects
         * under a grade, the grade's parent is null, so the second branch runs. level drops by one
         * either way.
         */
        public final void goBack() {
            if (nodes != null && nodes.size() > 0) {

                TreeNode pNode = nodes.get(0).getParent().getParent();
                if (pNode != null) {
                    clearNodes();
                    level--;
                    for (int i = 0; i < pNode.getChildren().size(); i++) {
                        addNode(pNode.getChildren().get(i));
                    }
                    this.notifyDataSetChanged();
                } else {
                    clearNodes();
                    level--;
                    for (TreeNode treeNode : selectedNodes) {
                        if (treeNode.getParent() == null) {
                            addNode(treeNode);
                        }
                    }
                    this.notifyDataSetChanged();
                }
            }
        }
    }

    final class ItemViewHolder {
        TextView nameView;
    }

    final class SecondCatalogViewHolder {
        TextView nameView;
    }

    final class SecondCatalogAdapter extends BaseAdapter {
        /**
         * Reference to the enclosing activity.
         */
        final SelectNeedAddClassActivity activity = SelectNeedAddClassActivity.this;

        private List<TreeNode> nodes;
        private LayoutInflater inflater;
        private boolean[] checked;

        public SecondCatalogAdapter(Context context, List<TreeNode> nodes) {
            // Uses the grade's child list itself rather than a copy, so check marks set on these
            // nodes elsewhere show up here after a refresh.
            this.nodes = nodes;
            // One flag per subject, all false; getView reads node.isChecked instead.
            this.checked = new boolean[nodes.size()];
            this.inflater = LayoutInflater.from(context);
            resetChecked();
        }

        private void resetChecked() {
            for (int i = 0; i < checked.length; i++) {
                checked[i] = false;
            }
        }

        @Override
        public final int getCount() {
            return nodes.size();
        }

        @Override
        public final Object getItem(int position) {
            return nodes.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            SecondCatalogViewHolder viewHolder;
            TreeNode node = (TreeNode) this.getItem(position);
            if (convertView == null) {
                viewHolder = new SecondCatalogViewHolder();
                convertView = this.inflater.inflate(R.layout.item_select_second_category, null);
                viewHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_second_name));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SecondCatalogViewHolder) convertView.getTag();
            }
            // Only leaf nodes show the checked highlight; non-leaf rows are always drawn plain.
            if (node.isLeaf()) {
                if (node.isChecked()) {
                    viewHolder.nameView.setTextColor(Color.WHITE);
                    viewHolder.nameView.setBackgroundColor(getResources().getColor(R.color.app_color));
                } else {
                    viewHolder.nameView.setTextColor(Color.BLACK);
                    viewHolder.nameView.setBackgroundColor(Color.WHITE);
                }
            } else {
                viewHolder.nameView.setTextColor(Color.BLACK);
                viewHolder.nameView.setBackgroundColor(Color.WHITE);
            }
            if (node != null) {
                viewHolder.nameView.setText(node.getText());
            }
            // A new listener is attached on every bind, so a recycled row always acts on the node
            // now at this position.
            viewHolder.nameView.setOnClickListener(new TreeNodeClickListener(this, node));
            return convertView;
        }
    }

}
