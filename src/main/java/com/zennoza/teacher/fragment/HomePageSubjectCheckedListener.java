/*
 * Switches the subject page in the home page container when a subject radio button is checked. The
 * checked button's tag is matched against fragment.subjects; that subject's fragment is looked up
 * by its subjectType tag, all subject fragments are hidden, and the one for this subject is shown
 * or created, all in one transaction.
 */
package com.zennoza.teacher.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SubjectInfo;

import java.util.Iterator;

final class HomePageSubjectCheckedListener implements
        android.widget.RadioGroup.OnCheckedChangeListener {

    final HomePageFragment fragment;

    HomePageSubjectCheckedListener(HomePageFragment homepagefragment) {
        fragment = homepagefragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
        RadioButton radiobutton = (RadioButton) radiogroup.findViewById(checkedId);
        Iterator iterator = fragment.subjects.iterator();
        while (iterator.hasNext()) {
            SubjectInfo subjectinfo = (SubjectInfo) iterator.next();
            // Only the first matching subject acts; with no match no transaction is started.
            if (subjectinfo.equals(radiobutton.getTag())) {
                Fragment subjectFragment = fragment.childFragmentManager
                        .findFragmentByTag(subjectinfo.subjectType);
                FragmentTransaction fragmenttransaction = fragment.childFragmentManager
                        .beginTransaction();
                // Hiding first in the same transaction means only the selected subject is visible
                // after commit.
                fragment.hideSubjectFragments(fragmenttransaction);
                // A new SubjectChineseFragment is added under the subjectType tag, so the next
                // check of this subject finds and reuses it; its subject info goes in under the
                // key subjuectInfo.
                if (subjectFragment == null) {
                    Fragment newFragment = new SubjectChineseFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("subjuectInfo", subjectinfo);
                    newFragment.setArguments(bundle);
                    fragmenttransaction.add(
                            R.id.home_page_frg_container, newFragment,
                            subjectinfo.subjectType);
                } else {
                    fragmenttransaction.show(subjectFragment);
                }
                fragmenttransaction.commit();
                return;
            }
        }
    }
}
