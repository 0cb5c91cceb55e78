/*
 * Splits a list of issue keys into pages of four, builds one grid view per page on demand and
 * caches it, and manages a shelf-wide edit mode for deleting downloaded issues. Page count and the
 * view cache are rebuilt together in resetData, so a new list must go through
 * notifyDataSetChanged(ArrayList) before the pager asks for pages. Each page looks up its issue
 * records in DbCrudServer.isuueMap by key. Edit mode, the set of selected keys and the listener
 * are static, so every instance and the static add/remove calls share them. deleteIssues consumes
 * that set and then leaves edit mode.
 */
package com.galvovex.dpsstore.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galvovex.download.DownloadManager;
import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.ShelfActivity;
import com.galvovex.shandongdianli2.adapter.ShelfGridAdapter;
import com.galvovex.shandongdianli2.bean.PdfDownloadListInfo;
import com.galvovex.shandongdianli2.common.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ShelfViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "ShelfViewPagerAdapter";
    /**
     * Items per page; it drives both the page count in resetData and the index range each page
     * covers in instantiateItem.
     */
    private static final int ONE_GRID_NUMS = 4;   // 一屏的Grid数
    private static final int MAX_JOURNAL_NUM = 10;

    // Fields
    private Context mContext = null;    //  上下文
    /**
     * Issue keys in display order; each one is looked up in DbCrudServer.isuueMap when its page is
     * built.
     */
    ArrayList<String> pdfList;      //  所有刊物名称
    private int mPagerCount = 0;          //  View总数
    /**
     * One slot per page holding its built grid, or null when the page has not been built or has
     * been destroyed; its length is always the mPagerCount set in the same resetData call.
     */
    private View[] mViews = null;                //  包含的View数组
    private VerticalViewPager mGridpager;
    private int mOnePagerWidth;
    private int mOnePagerHeight;
    /**
     * Static, so the shelf keeps one edit state shared by every adapter instance and by the static
     * selection methods.
     */
    private static volatile boolean mEditModel = false;
    /**
     * Keys selected for deletion, with no duplicates; cleared whenever a new adapter is made and
     * whenever edit mode is left.
     */
    private static ArrayList<String> mIssueDeleteList = new ArrayList<String>();
    private static ShelfActivity.DeleteListListener mDeleteListListener;

    public ShelfViewPagerAdapter(Context bContext,
                                 VerticalViewPager pager,
                                 ArrayList<String> bList,
                                 int onePagerWidth,
                                 int onePagerHeight,
                                 ShelfActivity.DeleteListListener listListener) {
        mContext = bContext;
        mGridpager = pager;
        resetData(bList);
        mOnePagerWidth = onePagerWidth;
        mOnePagerHeight = onePagerHeight;
        mDeleteListListener = listListener;
        // Resetting the static state here stops a selection from an earlier adapter from leaking
        // into a new shelf.
        mEditModel = false;
        mIssueDeleteList.clear();
    }

    /**
     * Page count is the ceiling of size over four: 10 keys give 10 % 4 = 2, so 10 / 4 + 1 = 3
     * pages, while 8 keys give exactly 2. A fresh cache array is made, so every page is rebuilt on
     * its next instantiateItem.
     */
    private void resetData(ArrayList<String> mIssueList){
        pdfList = null;

        if(mIssueList == null) {
            pdfList = new ArrayList<String>();
        } else {
            pdfList = mIssueList;
            if (pdfList.size() % ONE_GRID_NUMS == 0)
                mPagerCount = pdfList.size() / ONE_GRID_NUMS;
            else
                mPagerCount = pdfList.size() / ONE_GRID_NUMS + 1;

            mViews = null;
            mViews = new View[mPagerCount];
            Log.i(TAG, "resetData mIssueList.size() = " + pdfList.size() + ", mPagerCount = " + mPagerCount);
        }
    }

    public void notifyDataSetChanged(ArrayList<String> mIssueList) {
        // With a null list, the old data and cache are kept and only the pager refresh happens.
        if (mIssueList != null) resetData(mIssueList);
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.i(TAG, "destroyItem position = " + position);
        // The cache may have been resized by new data, so the page object itself is removed and
        // positions beyond the cache are not indexed.
        container.removeView((View) object);
        if (position < mViews.length) {
            mViews[position] = null;
        }
    }

    @Override
    public void finishUpdate(View container) {
        Log.i(TAG, "finishUpdate");
    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount = " + mPagerCount);
        return mPagerCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.i(TAG, "instantiateItem position = " + position + ", mIssueList = " + pdfList.size());
        // A cached page is reused; only an empty slot pays for inflating a new grid.
        if (mViews[position] == null)
        {
            Log.i(TAG, "instantiateItem views[position] == null");
            ArrayList<PdfDownloadListInfo> itemInfo = new ArrayList<>();
            // Page 2 covers indices 8 up to, but not including, 12.
            int startValue = position * ONE_GRID_NUMS;
            int endValue = (position + 1) * ONE_GRID_NUMS;
            int maxNum = -1;
            // The item cap comes from a string resource; if it does not parse, maxNum stays -1.
            try {
                maxNum = Integer.parseInt(mContext.getString(R.string.coverflow_item_count));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cap only applies when it parsed to a value above 1. For example, a cap of 10
            // cuts page 2's range from 8–12 down to 8–10.
            if (endValue > maxNum && maxNum > 1) {
                endValue = maxNum;
            }

            for (int i = startValue; i < endValue; ++i)
            {
                System.out.println("i = " + i);
                // The last page can be short: with 10 keys, page 2 stops after indices 8 and 9.
                if(i < pdfList.size())  itemInfo.add(DbCrudServer.isuueMap.get(pdfList.get(i)));
                else break;
            }

            mViews[position] = getShelfGridView(itemInfo);
        }

        container.addView(mViews[position]);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return mViews[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Log.i(TAG, "isViewFromObject = " + (view == object));
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Log.i(TAG, "restoreState");
    }

    @Override
    public Parcelable saveState() {
        Log.i(TAG, "saveState");
        return null;
    }

    @Override
    public void startUpdate(View container) {
        Log.i(TAG, "startUpdate");
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone means a data change drops all current pages; destroyItem
        // clears their cache slots and they are rebuilt from the new list.
        return POSITION_NONE;
    }

    /**
     * Inflated without a parent because the pager adds the view itself in instantiateItem. Each
     * item is given half the page width and half the page height.
     */
    private GridView getShelfGridView(ArrayList<PdfDownloadListInfo> itemArray) {
        LayoutInflater lf = LayoutInflater.from(mContext);
        WandaShelfGridView grid = (WandaShelfGridView) lf.inflate(R.layout.wanda_shelf_gridview, null);

        //设置数据适配器
        ShelfGridAdapter adapter = new ShelfGridAdapter(mContext,
                itemArray,
                grid,
                mOnePagerWidth / 2,
                mOnePagerHeight / 2);
        grid.setAdapter(adapter);

        return grid;
    }

    public static boolean IsEditModel() {
        return mEditModel;
    }

    /**
     * Leaving edit mode hides the delete icon on every selected record, empties the selection and
     * refreshes so the grids redraw without it. Entering edit mode only tells the listener that
     * nothing is selected yet.
     */
    public void setEditModel(boolean isEditModel) {
        mEditModel = isEditModel;
        if (!mEditModel) {
            for (int i = 0; i < mIssueDeleteList.size(); ++i) {
                PdfDownloadListInfo itemInfo = DbCrudServer.isuueMap.get(mIssueDeleteList.get(i));
                if (itemInfo != null) itemInfo.deleteImageVisible = false;
            }

            mIssueDeleteList.clear();
            notifyDataSetChanged();  //  为了收起删除控件

        } else {
            mDeleteListListener.onDeleteListChanged(false);
        }
    }

    public static void addToDeleteList(String id) {
        // A key that is already selected is not added twice.
        if (mIssueDeleteList.indexOf(id) == -1) {
            mIssueDeleteList.add(id);
        }
        // After an add the list is never empty, so the listener is always told a selection exists.
        if (mIssueDeleteList.size() > 0) {
            mDeleteListListener.onDeleteListChanged(true);
        }
    }

    public static void removeFromDeleteList(String id) {
        if (mIssueDeleteList.indexOf(id) != -1) {
            mIssueDeleteList.remove(id);
        }
        // The listener hears "empty" whenever the list ends up empty, even if the key was never in
        // it.
        if (mIssueDeleteList.size() == 0) {
            mDeleteListListener.onDeleteListChanged(false);
        }
    }

    /**
     * 删除刊物
     */
    public void deleteIssues() {
        DbCrudServer crud =DbCrudServer.getInstance(mContext);
        DownloadManager downloadManager = DownloadManager.getInstance(mContext);
        // Each selected key whose record is found and whose state is not 1 has its state and size
        // reset, its folder deleted, its queue entry removed and its in-memory record reset.
        // Records already in state 1 are skipped.
        for (int i = 0; i < mIssueDeleteList.size(); ++i) {
            String magGuid = mIssueDeleteList.get(i);
            PdfDownloadListInfo downloadIssue = DbCrudServer.isuueMap.get(magGuid);
            if (downloadIssue != null && downloadIssue.downloadState != 1) {
                String fileName = FileUtils.DIR_DOWNLOAD + File.separator + magGuid;
                crud.updateIssueDownState(magGuid,1);//把状态改到未下载状态
                crud.updateDownSize(magGuid,0);//同时删了已下载数据，下次打开进度是0
                FileUtils.deleteFolder(fileName);//删除文件
                downloadManager.deleteFromDownList(magGuid);//从下载队列移除
                downloadIssue.resetState();//在内存的数据里复位
            }
        }
        // Leaving edit mode afterwards clears the selection and refreshes the shelf.
        setEditModel(false);
    }
}
