/*
 * Mutable options bean for a school-user picker, with defaults for the title, single or multiple
 * selection, selection limits, preselected users, a filter and search settings.
 */
package com.zennoza.teacher.common;

import java.util.HashMap;

public class SchoolUserSelectOption extends BaseInfo {
    public int schoolId =0;//添加所属学校id
    public String title = "请选择";//选择页面的标题
    public boolean isSelectMode=true;//是否选择模式，否则为查看模式
    public boolean multi = true;//是选择多个或者单个，默认为多选
    public int minSelectNum = 1;  //最少选择的人数，只有多选模式的时候有效
    public String minSelectedTip = null;  //超出最少选择人数时的提示文案
    public int maxSelectNum = 2000;  //最多选择的人数，只有多选模式的时候有效
    public String maxSelectedTip = null;  //超出最多选择人数时的提示文案
    //已经选中了的人，如果这里的人，也在分页加载的人中，在页面上也要显示为选中
    public HashMap<Integer, UserInfo> alreadySelectedUserIds = null;  //已选学生人数集合
    public SchoolUsersFilter usersFilter = null;  //过滤条件
    public String keyword;//检索关键字
    public boolean searchVisible=true;//检索是否显示
}
