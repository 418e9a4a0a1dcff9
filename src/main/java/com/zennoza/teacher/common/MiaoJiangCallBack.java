/*
 * Callback that receives a list of MiaoJiangInfo records; extends BaseInterface.
 */
package com.zennoza.teacher.common;

import java.util.List;

public interface MiaoJiangCallBack extends BaseInterface {
    void onMiaoJiangInfos(List<MiaoJiangInfo> arrayList);
}
