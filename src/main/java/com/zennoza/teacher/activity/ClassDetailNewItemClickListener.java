/*
 * Routes item clicks in ClassDetailActivityNew's menu by the item id rather than the position. Id
 * 1 opens the micro-course screen, 2 picks from the micro-course library for a result, 3 asks
 * whether to quit the class, and 4 lists the cooperating teachers.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ClassDetailNewItemClickListener implements AdapterView.OnItemClickListener
{
    final ClassDetailActivityNew activity;

    ClassDetailNewItemClickListener(ClassDetailActivityNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The long id is narrowed to int, and ids other than 1 to 4 do nothing.
        int flagCode = Long.valueOf(id).intValue();
        switch (flagCode)
        {
            case 1:
                MicroCourseActivity.start(activity);
                break;
            case 2:
                Intent intent = new Intent(activity, MicroCourseLibraryActivity.class);
                intent.putExtra("selectMicroCourse", "selectMicroCourse");
                // The library selection comes back to the activity under request code 1.
                activity.startActivityForResult(intent, 1);
                break;
            case 3:
                activity.showQuitClassDialog();
                break;
            case 4:
                CooperateTeacherListActivity.start(activity, activity.classInfo, null, 3, 1003);
                break;
            default:
                break;
        }
    }
}
