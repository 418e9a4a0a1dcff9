/*
 * RecyclerView adapter for a short list of picked images that ends with an add placeholder while
 * more may be added. items holds the images in order plus the single placeholder addItem.
 * addImageItem keeps the placeholder last and drops it once the images reach maxCount, and
 * getItems returns the images without it. Image entries hold a cache file name, not a URL; binding
 * resolves it to a file in the external cache directory and loads it through Universal Image
 * Loader. View type 0 is an image with a delete button and type 1 is the placeholder.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AddImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Holder for the placeholder cell; topicText shows addHint if one was set before this holder
     * was created.
     */
    static final class CamperTopicHolder extends RecyclerView.ViewHolder
    {

        TextView topicText;

        public CamperTopicHolder(View view)
        {
            super(view);
            topicText = (TextView)view.findViewById(R.id.tv_camper_topic);
        }
    }

    static class NormalImageHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.item_image_normal_content)
        ImageView itemImageNormalContent;
        @BindView(R.id.item_image_normal_del)
        ImageButton itemImageNormalDel;
        @BindView(R.id.item_image_normal_root)
        LinearLayout itemImageNormalRoot;

        public NormalImageHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One cell of the list: itemType 0 is an image identified by uri and 1 is the placeholder. tag
     * is an extra string set through setTag and printed by toString.
     */
    public static final class ImageItem
    {

        public String fileName;
        private int itemType = 0;
        private String uri;
        private String tag;

        public ImageItem()
        {
        }

        // Placeholder item that shows the "add image" entry
        public ImageItem(byte placeholder)
        {
            // uri and tag start null; the adapter's constructor then sets the placeholder's tag
            // from its own argument.
            uri = null;
            tag = null;
            itemType = 1;
        }

        public ImageItem(String s)
        {
            uri = s;
        }

        public final String getUri()
        {
            return uri;
        }

        public final void setTag(String s)
        {
            tag = s;
        }

        public final String getTag()
        {
            return tag;
        }

        @Override
        public final String toString()
        {
            return (new StringBuilder("ImageItem{uri='")).append(uri).append('\'').append(", tag='").append(tag).append('\'').append(", itemType=").append(itemType).append('}').toString();
        }
    }


    private View.OnClickListener addClickListener;
    private String addHint;
    /**
     * The one placeholder instance. ImageItem does not override equals, so items.remove matches
     * exactly this object.
     */
    ImageItem addItem;
    /**
     * Set to 3 in the constructor, so at most three images can be added, and the placeholder shows
     * only while there are fewer.
     */
    private int maxCount;
    List<ImageItem> items;
    /**
     * Set in the constructor and not replaced by any shown method; attached to each image's delete
     * button.
     */
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener itemClickListener;
    private Context context;
    private final LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    public AddImageAdapter(Context context, String tag)
    {
        addItem = new ImageItem((byte)0);
        maxCount = 3;
        items = new ArrayList<>();
        deleteClickListener = new DeleteImageClickListener(this);
        itemClickListener = new AddImageClickListener(this);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = DisplayImageOptions.createSimple();
        addItem.setTag(tag);
        // The list starts with only the placeholder, so an empty adapter still shows one add cell.
        items.add(addItem);
    }

    /**
     * Copies items, removes the placeholder and wraps the copy as read-only, so callers cannot
     * change the adapter's own list through the result.
     */
    public final List<ImageItem> getItems()
    {
        ArrayList<ImageItem> arraylist = new ArrayList<>();
        arraylist.addAll(items);
        arraylist.remove(addItem);
        return Collections.unmodifiableList(arraylist);
    }

    public final void setItemClickListener(View.OnClickListener onclicklistener)
    {
        itemClickListener = onclicklistener;
    }

    public final void setAddHint(String addHint)
    {
        this.addHint = addHint;
    }

    /**
     * A network or file URL is rejected before the list is touched, so items stays unchanged when
     * this throws. Returns false only when the placeholder itself is passed, which just moves it
     * back to the end. Example with maxCount 3: [A, add] plus B gives [A, B, add], then C gives
     * [A, B, C].
     */
    public final boolean addImageItem(ImageItem imageitem)
    {
        String s = imageitem.getUri();
        if (s != null && (URLUtil.isNetworkUrl(s) || URLUtil.isFileUrl(s)))
        {
            throw new IllegalArgumentException("\u5FC5\u987B\u662F \u6587\u4EF6\u540D\uFF0C\u6216\u8005\u6587\u4EF6\u540D md5");
        }
        boolean flag = true;
        // The placeholder is taken out first so the new image lands before it.
        items.remove(addItem);
        if (imageitem != addItem)
        {
            items.add(imageitem);
        } else
        {
            flag = false;
        }
        // The placeholder stays at the end while there is room for more images
        if (items.size() < maxCount)
        {
            items.add(addItem);
        }
        notifyDataSetChanged();
        return flag;
    }

    public final void setAddClickListener(View.OnClickListener onclicklistener)
    {
        addClickListener = onclicklistener;
    }

    /**
     * Removes only the given instance; the placeholder is not re-added and no change is notified
     * here.
     */
    public final void removeImageItem(ImageItem imageitem)
    {
        items.remove(imageitem);
    }

    @Override
    public final int getItemCount()
    {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The item's own itemType selects the view type, matching the 0 and 1 cases in
        // onCreateViewHolder.
        return items.get(position).itemType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        int itemViewType = getItemViewType(position);
        ImageItem imageitem = items.get(position);
        viewholder.itemView.setTag(imageitem);
        String s = imageitem.getUri();
        switch (itemViewType)
        {
        case 0:
            {
                NormalImageHolder normalimageholder = (NormalImageHolder)viewholder;
                // Image rows also carry their position under the tag_positon key, next to the
                // ImageItem set as the plain tag.
                normalimageholder.itemView.setTag(R.id.tag_positon, Integer.valueOf(position));
                if (itemClickListener != null)
                {
                    viewholder.itemView.setOnClickListener(itemClickListener);
                }
                if (deleteClickListener != null)
                {
                    // The delete button is tagged with the item itself, not with its position.
                    normalimageholder.itemImageNormalDel.setTag(imageitem);
                    normalimageholder.itemImageNormalDel.setOnClickListener(deleteClickListener);
                }
                if (URLUtil.isNetworkUrl(s) || URLUtil.isFileUrl(s))
                {
                    throw new IllegalArgumentException("\u5FC5\u987B\u662F \u6587\u4EF6\u540D\uFF0C\u6216\u8005\u6587\u4EF6\u540D md5");
                }
                File file = new File(context.getExternalCacheDir(), s);
                String url;
                // Resolution order: the name as given, if that file exists in the cache directory;
                // else the name from FileUtils.getFileName; else the name as given. Example: if
                // "x.jpg" exists in the cache directory, that file is loaded directly.
                if (file.exists())
                {
                    url = Uri.fromFile(file).toString();
                } else
                {
                    String cacheName = FileUtils.getFileName(s);
                    if (TextUtils.isEmpty(cacheName))
                    {
                        url = Uri.fromFile(new File(context.getExternalCacheDir(), s)).toString();
                    } else
                    {
                        url = Uri.fromFile(new File(context.getExternalCacheDir(), cacheName)).toString();
                    }
                }
                ImageLoader.getInstance().displayImage(url, normalimageholder.itemImageNormalContent, imageOptions);
                break;
            }
        case 1:
            if (addClickListener != null)
            {
                viewholder.itemView.setOnClickListener(addClickListener);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        // A view type other than 0 or 1 returns null.
        RecyclerView.ViewHolder holder = null;
        switch (i)
        {
        case 0:
            {
                View view = inflater.inflate(R.layout.item_image_normal, null);
                holder = new NormalImageHolder(view);
                break;
            }
        case 1:
            {
                View view = inflater.inflate(R.layout.item_image_add, null);
                CamperTopicHolder topicHolder = new CamperTopicHolder(view);
                holder = topicHolder;
                // addHint is applied only when the holder is created, not on each bind.
                if (!TextUtils.isEmpty(addHint))
                {
                    topicHolder.topicText.setText(addHint);
                }
                break;
            }
        default:
            break;
        }
        return holder;
    }
}
