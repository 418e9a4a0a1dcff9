/*
 * Feeds a list of school images to an AdapterView through BaseListAdapter, which builds each row
 * view with the supplied ViewHolderFactory. The adapter keeps state that the getters expose: a
 * NORMAL or DELETE mode, a text-select callback and a delete callback. The public displayOptions
 * cache images on disk and in memory and show placeholder drawables while loading and after a
 * failure. The only override, getView, attaches the optional tag listener to each row's
 * SchoolImageItem after the base class has built the row.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.holder.SchoolImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.vallavo.common.adapter.BaseListAdapter;
import com.vallavo.common.adapter.ViewHolderFactory;

import java.util.List;

public final class SchoolImageAdapter extends BaseListAdapter {

    /**
     * Starts as NORMAL. setMode only stores the new value and requests no redraw.
     */
    private Mode mode = Mode.NORMAL;
    private SchoolImageItem.Listener tagListener;
    private OnTextSelectListener   textListener;
    private OnDeleteListener       deleteListener;
    /**
     * Built once in the constructor and shared by every row.
     */
    public  DisplayImageOptions    displayOptions;

    public enum Mode {
        NORMAL,
        DELETE,
    }

    /**
     * Pairs a SchoolItemTag with a display name and a path. The three fields are set only in the
     * constructor and are read through getters afterwards.
     */
    public static final class ImageItem2 {
        private String        path;
        private String        name;
        private SchoolItemTag tag;

        public ImageItem2(SchoolItemTag tag, String name, String path) {
            this.tag = tag;
            this.name = name;
            this.path = path;
        }

        public final SchoolItemTag getTag() {
            return tag;
        }

        public final String getPath() {
            return path;
        }

        public final String getName() {
            return name;
        }
    }

    public SchoolImageAdapter(Context context, List<?> objects, ViewHolderFactory factory,
            OnTextSelectListener textListener, OnDeleteListener deleteListener) {
        super(context, objects, factory);

        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.image_load_fail).build();

        this.textListener = textListener;
        this.deleteListener = deleteListener;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setTagListener(SchoolImageItem.Listener tagListener) {
        this.tagListener = tagListener;
    }

    public final OnTextSelectListener getTextListener() {
        return textListener;
    }

    public final OnDeleteListener getDeleteListener() {
        return deleteListener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The base class creates or reuses the row view. The cast below expects it to have stored
        // a SchoolImageItem as the view's tag.
        View view = super.getView(position, convertView, parent);
        // When no tag listener is set, the row's item is not touched.
        if (tagListener != null) {
            SchoolImageItem item = (SchoolImageItem) view.getTag();
            item.setListener(tagListener);
        }

        return view;
    }

    public interface OnTextSelectListener {
        void onTextSelected(String content);
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * Marks the kind of an ImageItem2 entry: NORMAL, ADD or DELETE.
     */
    public enum SchoolItemTag {
        NORMAL,
        ADD,
        DELETE,
    }
}
