/*
 * Builds a SchoolUserSelectOption for one school with the given title: single selection, search
 * shown, and no keyword, preselected users or user filter.
 */
package com.zennoza.teacher.utils;

import com.zennoza.teacher.common.SchoolUserSelectOption;

public final class UserSelectOptionFactory
{
    public static SchoolUserSelectOption createSelectOption(int schoolId, String title)
    {
        SchoolUserSelectOption result = new SchoolUserSelectOption();
        result.schoolId = schoolId;
        result.keyword = null;
        result.title = title;
        result.multi = false;
        result.searchVisible = true;
        result.alreadySelectedUserIds = null;
        result.usersFilter = null;
        return result;
    }
}
