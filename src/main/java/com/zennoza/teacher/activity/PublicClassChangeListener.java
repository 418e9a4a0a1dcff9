/*
 * Keeps PublicClassListActivity's in-memory list of public classes in step with the additions and
 * removals that PublicClassCache reports. Each callback edits publicClasses, matching entries by
 * id. It then marks the list for refresh, empties the current pager state, clears loadedClasses,
 * rebuilds the list and tells classAdapter to redraw. Because notifyDataSetChanged updates views,
 * these callbacks must run on the main thread.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.PublicClassInfo;
import com.zennoza.teacher.database.PublicClassCache;
import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;

final class PublicClassChangeListener implements PublicClassCache.PublicClassListener {
    final PublicClassListActivity activity;

    PublicClassChangeListener(PublicClassListActivity publicClassListActivity) {
        this.activity = publicClassListActivity;
    }

    @Override // com.zennoza.teacher.database.PublicClassCache.PublicClassListener
    public final void onAdded(PublicClassInfo publicClassInfo) {
        boolean z;
        AppLogger.debug("--PublicClassListActivity--观察到新加数据了---info=" + publicClassInfo);
        // Paging state is reset before publicClasses changes, and refreshClassList runs only after
        // the edit.
        PublicClassListActivity.markNeedRefresh(this.activity);
        PublicClassListActivity.markCurrentPagerEmpty(this.activity);
        this.activity.loadedClasses.clear();
        if (this.activity.publicClasses != null) {
            // Update an existing entry with the same id, otherwise append
            Iterator iterator = this.activity.publicClasses.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // z stays true only when the loop finds no entry with the same id, which means
                    // the class is new and gets appended.
                    z = true;
                    break;
                }
                PublicClassInfo existing = (PublicClassInfo) iterator.next();
                if (existing.id == publicClassInfo.id) {
                    // The matched entry keeps its place and identity in the list. It is updated,
                    // not replaced by the incoming object.
                    publicClassInfo.copyTo(existing);
                    z = false;
                    break;
                }
            }
            if (z) {
                this.activity.publicClasses.add(publicClassInfo);
            }
        } else {
            // A null list is created on the first add and holds just this class.
            this.activity.publicClasses = new ArrayList<>();
            this.activity.publicClasses.add(publicClassInfo);
        }
        PublicClassListActivity.refreshClassList(this.activity);
        this.activity.classAdapter.notifyDataSetChanged();
    }

    @Override // com.zennoza.teacher.database.PublicClassCache.PublicClassListener
    public final void onRemoved(PublicClassInfo publicClassInfo) {
        AppLogger.debug("--PublicClassListActivity--观察到删除了---info=" + publicClassInfo);
        if (this.activity.publicClasses != null) {
            // Removal first uses equals-based matching. If no element is equal, it falls back to a
            // scan by id.
            if (this.activity.publicClasses.contains(publicClassInfo)) {
                this.activity.publicClasses.remove(publicClassInfo);
            } else {
                Iterator iterator = this.activity.publicClasses.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    } else if (((PublicClassInfo) iterator.next()).id == publicClassInfo.id) {
                        // Only the first entry with a matching id is removed. Using
                        // iterator.remove avoids a ConcurrentModificationException while looping.
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        // The reset and redraw run even when publicClasses is null or nothing matched.
        PublicClassListActivity.markNeedRefresh(this.activity);
        PublicClassListActivity.markCurrentPagerEmpty(this.activity);
        this.activity.loadedClasses.clear();
        PublicClassListActivity.refreshClassList(this.activity);
        this.activity.classAdapter.notifyDataSetChanged();
    }
}
