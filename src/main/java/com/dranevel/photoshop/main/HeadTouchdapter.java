/*
 * Abstract adapter base that keeps a ListView, a backing list and the activity; count, item and id
 * come from the list, so subclasses only have to supply getView.
 */
package com.dranevel.photoshop.main;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class HeadTouchdapter extends BaseAdapter {
    private Activity mContext;              // Activity上下文
    protected ListView mListView;           // ListView
    protected ArrayList mList;              // 列表
    public HeadTouchdapter(ListView listview, ArrayList list, Activity context) {
        mListView = listview;
        mList = list;
        mContext = context;
    }

    public HeadTouchdapter(ListView listview, ArrayList list,
                      Activity context, MoreClickListener moreclicklistener, boolean headView) {
        mListView = listview;
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns Integer 0 rather than null, though getCount is 0 then, so
        // no position should be asked for.
        return mList == null ? 0 : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the list order.
        return position;
    }

}
