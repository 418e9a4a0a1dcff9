/*
 * Generated view binding for HomeworkReportAdapter.ViewHolder. The constructor looks up each card
 * view by id in the inflated item and stores it on the holder, and unbind clears those references
 * again. The two calls form a pair, and unbind works only once for each binding object.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HomeworkReportAdapter$ViewHolder_ViewBinding<T extends HomeworkReportAdapter.ViewHolder> implements Unbinder
{
    /**
     * The holder being filled. unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    protected T target;

    public HomeworkReportAdapter$ViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // Each lookup is required. A missing id, or a view of another class, fails with an error
        // that names the field given in the quoted string.
        target.tvReportType = Utils.findRequiredViewAsType(source, R.id.tv_report_type, "field 'tvReportType'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tvReportContent = Utils.findRequiredViewAsType(source, R.id.tv_report_content, "field 'tvReportContent'", TextView.class);
        target.btnAddContent = Utils.findRequiredViewAsType(source, R.id.btn_add_report_content, "field 'btnAddContent'", TextView.class);
        target.btnAddNewScore = Utils.findRequiredViewAsType(source, R.id.btn_add_new_score, "field 'btnAddNewScore'", TextView.class);
        target.llCustomView = Utils.findRequiredViewAsType(source, R.id.ll_add_custom_view, "field 'llCustomView'", LinearLayout.class);
        // The image container is kept as a plain View, so this lookup checks no class.
        target.clImageContainer = Utils.findRequiredView(source, R.id.cl_image_container, "field 'clImageContainer'");
        target.ivImage1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'ivImage1'", ImageView.class);
        target.ivImage2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'ivImage2'", ImageView.class);
        target.ivImage3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'ivImage3'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second call finds target already null and throws rather than silently doing nothing.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvReportType = null;
        target.tvDelete = null;
        target.tvReportContent = null;
        target.btnAddContent = null;
        target.btnAddNewScore = null;
        target.llCustomView = null;
        target.clImageContainer = null;
        target.ivImage1 = null;
        target.ivImage2 = null;
        target.ivImage3 = null;

        this.target = null;
    }
}
