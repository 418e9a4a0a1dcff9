/*
 * Builds the concerned-subjects settings list: one row per school stage, each holding a
 * five-column grid of that stage's subjects served by a SettingAnswerSubjectInnerAdapter. The
 * selection is read from a preference string of the form stage:subject,subject;stage:subject. On a
 * stage's first bind, loadCheckedPositions parses that string into the inner adapter's starting
 * selection. The inner adapters are then kept by stage name. buildConcernedSubjects walks the kept
 * adapters and writes their current choices back into the same string format.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Stage;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SettingAnswerSubjectsAdapter extends RecyclerView.Adapter {

    /**
     * Holds the inner adapters keyed by stage name. Only stages that have been bound at least once
     * appear here, so buildConcernedSubjects covers just those stages. Two stages with the same
     * name would share one adapter.
     */
    private Map<String, SettingAnswerSubjectInnerAdapter> innerAdapters;

    private Context context;
    private LayoutInflater inflater;

    private List<Stage> stages;

    public SettingAnswerSubjectsAdapter(Context context, List<Stage> stages) {
        this.stages = stages;
        this.context = context;
        inflater = LayoutInflater.from(context);
        innerAdapters = new HashMap<>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_setting_answer_subject, parent, false);
        SettingHolder holder = new SettingHolder(v);
        // Set once when the holder is created. Later binds only swap the adapter, so a recycled
        // holder keeps its five-column grid.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingHolder settingHolder = (SettingHolder) holder;
        Stage stage = stages.get(position);
        settingHolder.tvStage.setText(stage.getName());

        AppLogger.debug("SparseIntArray--holder.tvStage=" + settingHolder.tvStage);
        // Looked up by stage name rather than by position, so a recycled holder always gets the
        // adapter for the stage it now shows.
        SettingAnswerSubjectInnerAdapter innerAdapter = innerAdapters.get(stage.getName());
        if (innerAdapter == null) {
            SparseIntArray selectedPosition = loadCheckedPositions(stage.getName());
            AppLogger.debug("SparseIntArray--selectedPosition=" + selectedPosition);
            // The first bind of a stage builds its inner adapter from the stored preference. Later
            // binds reuse the kept adapter, so checks made since then are not lost.
            innerAdapter = new SettingAnswerSubjectInnerAdapter(context
                    , stage.getInfos(), selectedPosition);
            innerAdapters.put(stage.getName(), innerAdapter);
        }
        // A stage whose preference entry is missing gets a null selection, which leaves the inner
        // adapter with no items checked.
        settingHolder.recyclerView.setAdapter(innerAdapter);
    }

    @Override
    public final int getItemCount() {
        return stages != null ? stages.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Defers to the base class, so all rows share one view type.
        return super.getItemViewType(position);
    }

    /**
     * 拼出"学段:科目,科目;学段:科目"格式的关注科目
     */
    public final String buildConcernedSubjects() {
        // HashMap iteration order decides the order of stages in the result, so that order is not
        // fixed. For example, 小学 with 语文 and 数学 selected and 初中 with nothing selected gives
        // "小学:语文,数学;初中:" or the same two parts in the other order.
        String allSubjects = "";
        for (Map.Entry<String, SettingAnswerSubjectInnerAdapter> entry : innerAdapters.entrySet()) {
            String stage = entry.getKey();

            List<SubjectInfo> subjects = entry.getValue().getSelectedSubjects();
            String stageSubjects = "";
            for (SubjectInfo subject : subjects) {
                // A stage with no selection still appears, with nothing after its colon. When the
                // all item is chosen, getSelectedSubjects has already expanded it into the
                // individual names.
                if (TextUtils.isEmpty(stageSubjects)) {
                    stageSubjects += subject.subjectName;
                } else {
                    stageSubjects += ("," + subject.subjectName);
                }
            }

            if (TextUtils.isEmpty(allSubjects)) {
                allSubjects += stage + ":" + stageSubjects;
            } else {
                allSubjects += (";" + stage + ":" + stageSubjects);
            }
        }

        return allSubjects;
    }

    /**
     * Returns null when the preference is empty, has no valid entry for this stage, or names a
     * stage other than the three known ones. It also returns null when the stage's subject part is
     * empty.
     */
    private SparseIntArray loadCheckedPositions(String stage) {
        SparseIntArray selectedPosition = null;

        String concernedSubjects = BasePreference.getInstance().getConcernedSubject();
        if (!TextUtils.isEmpty(concernedSubjects)) {
            // Each part split on ";" must split on ":" into exactly two pieces, and both pieces
            // must be non-empty, or the part is skipped.
            String[] stages = concernedSubjects.split(";");
            for (String stageSepInfo : stages) {
                String[] info = stageSepInfo.split(":");
                if (info.length == 2) {
                    String currentStage = info[0];
                    String currentSeps = info[1];
                    //小学:语文,数学,英语,科学,音乐,美术,思品;初中:语文,思品;高中:数学,科学,语文
                    if (!TextUtils.isEmpty(currentStage) && !TextUtils.isEmpty(currentSeps)) {
                        // 找到对应名字的一项
                        if (currentStage.equals(stage)) {
                            // Positions found here index the stage's string array and are then
                            // used as positions in the inner adapter's subject list. The two lists
                            // are therefore expected to be in the same order, with index 0 as the
                            // all item.
                            String[] subjects = null;
                            if ("小学".equals(stage)) {
                                subjects = context.getResources().getStringArray(R.array
                                        .subject_list_primary_school);
                            } else if ("初中".equals(stage)) {
                                subjects = context.getResources().getStringArray(R.array
                                        .subject_list_middle_school);
                            } else if ("高中".equals(stage)) {
                                subjects = context.getResources().getStringArray(R.array
                                        .subject_list_high_school);
                            }
                            if (subjects != null) {
                                selectedPosition = new SparseIntArray();

                                // all stays true only if every name after index 0 occurs in the
                                // stored text. For example, with the array [All, A, B] and the
                                // stored text "A,B", only position 0 is put, so the grid shows
                                // just the all item as checked.
                                boolean all = true;
                                for (int i = 0; i < subjects.length; i++) {
                                    if (i != 0) {
                                        // contains is a substring test on the whole
                                        // comma-separated text. A name that forms part of another
                                        // stored name therefore also counts as present.
                                        if (!currentSeps.contains(subjects[i])) {
                                            all = false;
                                        }
                                    }
                                }
                                AppLogger.debug("SparseIntArray--isAll=" + all + ",subjectsStr = " +
                                        "" + currentSeps);

                                if (all) {
                                    selectedPosition.put(0, 0);
                                    return selectedPosition;
                                }

                                // Otherwise each array entry found in the text is selected at its
                                // own index. For example, the stored text "B" with [All, A, B]
                                // gives {2→2}. Index 0 is also tested here.
                                for (int i = 0; i < subjects.length; i++) {
                                    if (currentSeps.contains(subjects[i])) {
                                        selectedPosition.put(i, i);
                                    }
                                }
                            }
                            // Stops at the first entry for this stage, even when the stage has no
                            // known array and the result is still null.
                            break;
                        }
                    }
                }
            }
        }
        return selectedPosition;
    }

    /**
     * The fields are package-private so the ButterKnife binding can fill them. onCreateViewHolder
     * sets the layout manager of the nested RecyclerView right after construction.
     */
    public class SettingHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.answer_item_stage)
        TextView tvStage;

        @BindView(R.id.setting_inner_recycleview)
        RecyclerView recyclerView;

        public SettingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
