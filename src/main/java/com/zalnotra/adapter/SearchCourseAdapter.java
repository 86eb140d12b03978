/*
 * Fills each search-result row for either a file or a folder, and can color the search text inside
 * names. For a file, the preview comes from the file type. mp3 and zip get fixed icons. mp4 and
 * other files get a first-page image URL, built from the document server address and loaded with
 * Glide. A folder row shows a folder icon, its title and a file count. setSearchKey, setShowCb and
 * setAllCb only change fields, so their effect shows on the next bind.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.classroomsdk.Config;
import com.classroomsdk.manage.SharePadMgr;
import com.zalnotra.R;
import com.zalnotra.entity.SearchCourseBean;
import com.zalnotra.tools.FileUtils;
import com.zalnotra.ui.activity.TKBaseActivity;

import java.util.List;

/**
 * 搜索页面的列表适配器
 */
public class SearchCourseAdapter extends BaseRecyclerViewAdapter<SearchCourseBean> {

    /**
     * Value of getType that marks a row as a file; any other type is drawn as a folder.
     */
    public final static String FILETYPE = "fileinfo";

    /**
     * Shows or hides the selection views on every row at once.
     */
    private boolean isShowCb = false;
    private boolean osShowCb = false;
    /**
     * Text to color in names; when it is null or empty, names are shown unchanged.
     */
    private String searchKey;

    public SearchCourseAdapter(Context context, List<SearchCourseBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, SearchCourseBean courseBean, final int position) {
        //用于标识课件的的预览地址
        String tailorUrl;
        // Query appended to the preview URL when the item has no tailor string of its own.
        String difUrl = "?imageMogr2/gravity/center/crop/276x160";
        // The default icon is set first because rows are reused. Without it, a skipped load would
        // leave the previous item's picture in place.
        holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_course_file_default);
        if (courseBean.getType().equals(FILETYPE)) {
            switch (courseBean.getFiletype()) {
                case "mp4":
                    // The path needs a dot to be split, and loading is skipped once the host
                    // activity is destroyed. mContext is cast to TKBaseActivity, so this adapter
                    // expects such an activity as its context.
                    if (courseBean.getDownloadpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                        String[] previews = courseBean.getDownloadpath().split("\\.");
                        // Keeps only the text before the first dot and adds -1.jpg, so doc/a.mp4
                        // gives doc/a-1.jpg. The item's tailor string, if set, becomes the query
                        // after a question mark.
                        String imageOss = previews[0] + "-1.jpg";
                        tailorUrl = Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + imageOss + (!TextUtils.isEmpty(courseBean.getTailor()) ? "?" + courseBean.getTailor() : difUrl);
                        Glide.with(mContext).load(tailorUrl).into(holder.getImageView(R.id.tk_iv_course_pre));
                    }
                    break;
                case "mp3":
                    holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_course_mp3);
                    break;
                case "zip":
                    holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_zip);
                    break;
                default:
                    // Fileprop 2 shows the pptx icon first. The preview image then replaces it if
                    // one can be built from the download path.
                    if (courseBean.getFileprop() == 2) {
                        holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_pptx);
                        if (courseBean.getDownloadpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                            String[] previews = courseBean.getDownloadpath().split("\\.");
                            String imageOss = previews[0] + "-1.jpg";
                            tailorUrl = Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + imageOss + (!TextUtils.isEmpty(courseBean.getTailor()) ? "?" + courseBean.getTailor() : difUrl);
                            Glide.with(mContext).load(tailorUrl).into(holder.getImageView(R.id.tk_iv_course_pre));
                        }
                    } else {
                        if (courseBean.getSwfpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                            String[] previews = courseBean.getSwfpath().split("\\.");
                            // Unlike the branches above, this keeps the original extension:
                            // doc/b.png gives doc/b-1.png. With more than one dot, only the first
                            // two parts are used.
                            String imageOss = previews[0] + "-1." + previews[1];
                            tailorUrl = Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + imageOss + (!TextUtils.isEmpty(courseBean.getTailor()) ? "?" + courseBean.getTailor() : difUrl);
                            Glide.with(mContext).load(tailorUrl).into(holder.getImageView(R.id.tk_iv_course_pre));
                        }
                    }
                    break;
            }
            // Shows the plain name when there is no search key, otherwise the spanned copy with
            // the key colored.
            holder.getTextView(R.id.tk_tv_course_name).setText(TextUtils.isEmpty(searchKey) ? courseBean.getName() : onSetKeyColor(courseBean.getName()));
            holder.getTextView(R.id.tk_tv_file_size).setText(FileUtils.getFileSizeDescription(courseBean.getSize()));
            holder.getImageView(R.id.tk_iv_cloud_open_folder).setVisibility(View.GONE);
        } else {
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_disk_folder);
            holder.getImageView(R.id.tk_iv_cloud_open_folder).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tk_tv_course_name).setText(TextUtils.isEmpty(searchKey) ? courseBean.getTitle() : onSetKeyColor(courseBean.getTitle()));
            // Folders show a count string in the size slot instead of a byte size.
            holder.getTextView(R.id.tk_tv_file_size).setText(mContext.getString(R.string.tk_cloud_file_count, courseBean.getFileCount()));
        }
        // Both the check icon and its container follow isShowCb, while the selected look comes
        // from each item's own flag.
        holder.getView(R.id.iv_select_course).setVisibility(isShowCb ? View.VISIBLE : View.GONE);
        holder.getView(R.id.rl_cb_course).setVisibility(isShowCb ? View.VISIBLE : View.GONE);
        ((ImageView) (holder.getView(R.id.iv_select_course))).setSelected(courseBean.isSelect());
        holder.getTextView(R.id.tk_tv_file_time).setText(courseBean.getUploadtime());
    }

    /**
     * Colors only the first match of searchKey, from its index to that index plus the key length.
     * For example, name Math notes with key notes colors characters 5 to 10. A name without the
     * key comes back uncolored. onBindData calls this only when the key is not empty.
     */
    public SpannableString onSetKeyColor(String name) {
        if (!name.contains(searchKey)) {
            return new SpannableString(name);
        }
        SpannableString sp = new SpannableString(name);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tk_course_state)), name.indexOf(searchKey), name.indexOf(searchKey) + searchKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }

    public void setShowCb(boolean isShowCb) {
        this.isShowCb = isShowCb;
    }

    /**
     * Stores the select-all flag and shows the check views whatever the flag's value.
     */
    public void setAllCb(boolean isAllCb) {
        this.osShowCb = isAllCb;
        this.isShowCb = true;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
