/*
 * Receives the full video list, replaces the contents of allVideos with it (creating the list on
 * first use) and sends message 1001 to videoListHandler. A null or empty result leaves allVideos
 * empty but still sends the message.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.MiaoJiangCallBack;
import com.zennoza.teacher.common.MiaoJiangInfo;

import java.util.ArrayList;
import java.util.List;

final class MiaoJiangInfosCallback implements MiaoJiangCallBack {
  final CompressActivity activity;

  MiaoJiangInfosCallback(CompressActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onMiaoJiangInfos(List<MiaoJiangInfo> list) {
    if (activity.allVideos == null) {
      activity.allVideos = new ArrayList<MiaoJiangInfo>();
    } else {
      activity.allVideos.clear();
    }
    if (list != null && list.size() > 0) {
      activity.allVideos.addAll(list);
    }
    activity.videoListHandler.sendEmptyMessage(1001);
  }
}
