/*
 * Wires the number, knowledge and degree-input views of an HwMasterDegreeAdapter.ViewHolder to its
 * fields, and clears them on unbind. The constructor does all the lookups against the item view.
 * unbind may be called only once per instance.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.teacher.R;

public class HwMasterDegreeAdapter$ViewHolder_ViewBinding<T extends HwMasterDegreeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HwMasterDegreeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in that error.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvKnowledge = Utils.findRequiredViewAsType(source, R.id.tv_knowledge, "field 'tvKnowledge'", TextView.class);
    target.etInputDegree = Utils.findRequiredViewAsType(source, R.id.et_input_degree, "field 'etInputDegree'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNumber = null;
    target.tvKnowledge = null;
    target.etInputDegree = null;

    this.target = null;
  }
}
