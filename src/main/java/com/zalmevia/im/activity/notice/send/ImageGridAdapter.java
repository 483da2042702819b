package com.zalmevia.im.activity.notice.send;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalmevia.im.R;
import com.zalmevia.im.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.ImageLoader;

public final class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so before setPaths is called the grid shows only the add cell.
     */
    private List<String> paths = new ArrayList<String>();
    private int imageSize;

    public ImageGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Image cells are square, 75dp per side converted to pixels for this screen.
        imageSize = DensityUtils.dpToPx(this.context, 75.0F);

    }

    /**
     * Keeps the caller's list by reference. It must not be null, because getCount calls size() on
     * it.
     */
    public void setPaths(List<String> data) {
        paths = data;
    }


    /**
     * For example, three paths give four cells: positions 0 to 2 are images and position 3 is the
     * add cell.
     */
    public int getCount() {
        return paths.size() + 1;
    }

    public Object getItem(int position) {
        // The add cell has no path, so it returns null.
        return position < paths.size() ? paths.get(position) : null;
    }


    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an image and type 1 is the add cell. Together with getViewTypeCount returning
        // 2, this means a recycled view passed in always has the right kind, so the ImageView
        // casts below hold.
        return position < paths.size() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (position < paths.size()) {
                ImageView tempView = new ImageView(context);
                view = tempView;
                // AbsListView.LayoutParams is used because the cell is placed directly inside an
                // AbsListView such as a GridView.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(imageSize, imageSize);
                tempView.setLayoutParams(layoutParams);
                tempView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                view = inflater.inflate(R.layout.item_add_phones, null);
            }
        }

        if (position < paths.size()) {
            try {
                if (!paths.get(position).startsWith("http://")) {

                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(paths.get(position))).toString(), (ImageView) view);

                } else {
                    ImageLoader.getInstance().displayImage(paths.get(position), (ImageView) view);
                }
            } catch (Exception e) {
                // Any exception shows a long toast reporting an image access error. The drawable
                // is then cleared so a recycled cell does not keep showing an old picture.
                Toast.makeText(context, "图片访问错误", Toast.LENGTH_LONG).show();
                ((ImageView) view).setImageDrawable(null);
            }
        }
        return view;
    }
}
