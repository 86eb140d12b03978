/*
 * Lays out per-user video views on the pages of a ViewPager, six slots per page, keeps the page
 * indicator dots in step, and starts or stops each user's stream depending on whether its page is
 * the one showing. One shared instance is opened with setOpenViewPager, and then
 * initVideoViewPager builds the adapter and measures the slot size. After that, addView,
 * removeVideo and the re-layout methods place views into the adapter's per-page containers.
 * PageNummap records the last slot filled on each page, and the placing methods read and rewrite
 * it under the class lock. onPageSelected keeps mCurrent, which decides whether a slot's video
 * plays, and onDestory clears the state and drops the instance.
 */
package com.zalnotra.ui.view.videoViewPage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.velmeren.room.RoomUser;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

/**
 * Registered as the pager's page change listener in initVideoViewPager; only onPageSelected does
 * any work.
 */
public class VideoViewPagerManager implements ViewPager.OnPageChangeListener{

	/**
	 * Created by getInstance and set back to null by onDestory, so the next getInstance builds a
	 * fresh manager.
	 */
	private static VideoViewPagerManager mInstance = null;

	/**
	 * Number of slots per page. Page counts below are ceil(size / 6) with a minimum of one, so 7
	 * items need 2 pages and 12 items also need 2.
	 */
	public static final int pageNumber = 6;
	/**
	 * Maps PAGER_NUM_KEY plus a page index to PAGER_NUM_KEY plus the last slot number placed on
	 * that page. An empty or missing value means the page starts again at slot 0, and a stored 5
	 * marks the page full.
	 */
	private HashMap<String,String> PageNummap = new HashMap<>();
	public static final String PAGER_NUM_KEY ="PAGER_NUM_KEY";
	public static final String PAGER_KEY ="PAGER_KEY";
	public static final String PLACEHOLDER_KEY ="PLACEHOLDER_KEY";
	/**
	 * Must be set through setOpenViewPager before initVideoViewPager runs; otherwise no adapter is
	 * created and the placing methods have no adapter to use.
	 */
	private boolean isOpenViewPager;
	private ViewPager mViewPager;
	private VideoViewPagerAdapater videoViewPagerAdapater;
	private ArrayList<VideoItemToMany> mlist;
	private LinearLayout rl_banner_dian;
	private int wid_ratio; //宽高比
	private int hid_ratio;
	private int toolBarHeight;
	private int allMargin;
	private int marginNewWid;//新的所有边距
	private int marginNewHid;//新的所有边距
	/**
	 * Set only in onPageSelected; addView and onPlayVideo compare page indexes with it to choose
	 * between play and stop.
	 */
	private int mCurrent = 0; //当前第几页 从0开始
	private Context mContext;

	/**
	 * Slot size in pixels, set by onMeasureView; slot positions are multiples of these values.
	 */
	private int stuWidth;// 条目的宽度
	private int stuHeight;// 条目的高度

	/**
	 * Private, so only getInstance constructs it; the check refuses a second construction while an
	 * instance exists.
	 */
	private VideoViewPagerManager (){
		if (mInstance != null) {
			throw new RuntimeException("instance is exist!");
		}
	}

	/**
	 * Builds the instance lazily under a lock on the class object, the same lock the view-placing
	 * methods take.
	 */
	public static VideoViewPagerManager getInstance() {
		if (mInstance == null) {
			synchronized (VideoViewPagerManager.class) {
				if (mInstance == null) {
					mInstance = new VideoViewPagerManager();
				}
			}
		}
		return mInstance;
	}

	public int getmCurrent() {
		return mCurrent;
	}


	/**
	 *  初始化以前,一些数据
	 * @param mContext
	 * @param mViewPager
	 * @param ll_banner_dian
	 * @param mlists
	 * @param wid_rati
	 * @param hid_rati
	 * @param salfH
	 */
	public void initVideoViewPager(Context mContext, ViewPager mViewPager, LinearLayout ll_banner_dian, ArrayList<VideoItemToMany>mlists, int wid_rati, int hid_rati, int salfH){
		// mContext and allMargin are stored before the open check, so isOpenViewPager can read the
		// context even while the pager stays closed. mContext must be a TKBaseActivity or the cast
		// throws.
		this.mContext = mContext;
		allMargin = ((TKBaseActivity) mContext).allMargin;
		if (!isOpenViewPager)return;
		videoViewPagerAdapater = new VideoViewPagerAdapater(mContext,mlists);
		mlist = mlists;
		wid_ratio = wid_rati;
		rl_banner_dian = ll_banner_dian;
		hid_ratio = hid_rati;
		toolBarHeight = salfH;
		// Needs the ratios and toolbar height stored just above. wid_rati is a divisor, and on a
		// pad hid_rati is one as well, so both must be nonzero.
		onMeasureView();
		this.mViewPager = mViewPager;
		// Keeps up to four pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(4);//预加载前后的view
		mViewPager.setAdapter(videoViewPagerAdapater);
		mViewPager.addOnPageChangeListener(this);
	}

	public void onMeasureView() {
		// On a pad both branches give one row of six over three quarters of the width. For
		// example, width 1200 and allMargin 10 give 1180 - 295 = 885 and 885 / 6 = 147. A 4:3
		// ratio then gives (147 - 20) * 3 / 4 + 20 = 115.
		if (Tools.isPad(mContext)){
			if (((TKBaseActivity)mContext).mLayoutState==5||((TKBaseActivity)mContext).mLayoutState==6){
				int t = ((int) ((ScreenScale.getScreenHeight()-toolBarHeight-allMargin*6)/5.5))*wid_ratio/hid_ratio;
				stuWidth = (ScreenScale.getScreenWidth()-2*allMargin) - (ScreenScale.getScreenWidth()-2*allMargin)/4;
				stuWidth = stuWidth/6;
				stuHeight = (stuWidth - 2*allMargin) * hid_ratio / wid_ratio + 2 * allMargin;
			}else {
				int t = (ScreenScale.getScreenWidth()-2*allMargin)/4;
				stuWidth = (ScreenScale.getScreenWidth()-2*allMargin -t);
				stuWidth = stuWidth/6;
				stuHeight = (stuWidth - 2*allMargin) * hid_ratio / wid_ratio + 2 * allMargin;
			}
		}else {
			// The phone gap is 8 when allMargin is at least 9, 0 when allMargin is 0, and 4
			// otherwise. The height gap is 6 for 8 and 3 in every other case.
			marginNewWid = ((allMargin / 3 >= 3)?8:(allMargin==0?0:4));
			marginNewHid = (marginNewWid==8?6:3);
			// Phone example: screen height 1080, toolbar 80 and allMargin 10 give half = 500 and
			// (460 / 3) * 4 + 8 = 620. The width is 620 / 3 = 206, and at 4:3 the height is 198 *
			// 3 / 4 + 6 = 154.
			int halfHeightBelowToolbar = ((ScreenScale.getScreenHeight()  - ((TKBaseActivity) mContext).toolBarHeight)/2);
			int salfHeight = (halfHeightBelowToolbar-2*allMargin-2*allMargin)  / 3  * 4 + 2*allMargin-2*allMargin  +  marginNewWid;
			int salfWidth = salfHeight / 3;
			stuWidth = salfWidth;
			stuHeight = (stuWidth - marginNewWid) * hid_ratio / wid_ratio + marginNewHid;
		}
	}

	/**
	 * @return the isOpenViewPager 需要外部调用 设置打开
	 */
	public boolean isOpenViewPagerSelf() {
		return isOpenViewPager;
	}

	/**
	 * 设置是否打开pager
	 * @param isOpenViewPager
	 */
	public void setOpenViewPager(boolean isOpenViewPager) {
		this.isOpenViewPager = isOpenViewPager;
	}

	public boolean isOpenViewPager(){
		if (mContext==null||!Tools.isPad(mContext))return isOpenViewPager;
		// The threshold is 7 when the first playing entry has role 0, and 6 otherwise or when the
		// list is empty. On a pad at or below that count, layout states 5 and 6 turn the pager
		// off; anywhere else the stored flag is returned.
		if (RoomSession.getInstance().playingList.size()<=(RoomSession.getInstance().playingList.size()>0?RoomSession.getInstance().playingList.get(0).role==0?7:6:6)) {
			if ((((TKBaseActivity)mContext).mLayoutState ==5||((TKBaseActivity)mContext).mLayoutState==6)){
				return false;
			}
		}
		return isOpenViewPager;
	}

	/**
	 *  上下状态 改变 UI时候
	 * @param mLayoutState
	 * @return
	 */
	public boolean isOpenViewPager(int mLayoutState){
		// Applies the same rule as isOpenViewPager(), but tests the given layout state instead of
		// the activity's current one.
		if (mContext==null||!Tools.isPad(mContext))return isOpenViewPager;
		if (RoomSession.getInstance().playingList.size()<=(RoomSession.getInstance().playingList.size()>0?RoomSession.getInstance().playingList.get(0).role==0?7:6:6)) {
			if ((mLayoutState ==5||mLayoutState ==6)){
				return false;
			}
		}else {
			return isOpenViewPager;
		}
		return isOpenViewPager;
	}


	/**
	 * Returns the same result as isOpenViewPager() with no argument.
	 */
	public boolean isOpenViewPagerTopDown(){
		if (mContext==null||!Tools.isPad(mContext))return isOpenViewPager;
		if (RoomSession.getInstance().playingList.size()<=(RoomSession.getInstance().playingList.size()>0?RoomSession.getInstance().playingList.get(0).role==0?7:6:6)) {
			if ((((TKBaseActivity)mContext).mLayoutState ==5||((TKBaseActivity)mContext).mLayoutState==6)){
				return false;
			}
		}else {
			return isOpenViewPager;
		}
		return isOpenViewPager;
	}


	/**
	 * Compares the page count for the current mlist size with the page count for newSize. Only a
	 * change in page count refreshes the adapter and dots; for example, going from 6 to 7 items
	 * moves from 1 page to 2.
	 */
	public void notifyViewPagerAdapter(int newSize){
		if (!isOpenViewPager)return;
		if (videoViewPagerAdapater!=null){
			int endNum = 1;
			int newsize; // 需要展示几页
			if (mlist.size()>pageNumber){
				endNum = (mlist.size()%pageNumber==0?mlist.size()/pageNumber:mlist.size()/pageNumber+1);
			}
			if (newSize>pageNumber){
				newsize = (newSize%pageNumber==0?newSize/pageNumber:newSize/pageNumber+1);
			}else
				newsize = 1;

			if (endNum!=newsize) {
				if (endNum<newsize){
					// When pages are added, the cached entries under the first new page index are
					// dropped, so addView finds no container there and calls instantiateItem for
					// it.
					videoViewPagerAdapater.getVideoRootMap().remove(endNum+PAGER_KEY);
					videoViewPagerAdapater.getVideoMap().remove(endNum+PAGER_KEY);
					videoViewPagerAdapater.getPlaceRootMap().remove(endNum+PLACEHOLDER_KEY);
				}
				videoViewPagerAdapater.notifyDataSetChanged();
				onCreateDian(); //更新指示点
			}
		}
	}

	/**
	 *  创建指示点
	 */
	public void onCreateDian(){
		int endNum = 1;
		if (mlist.size()>pageNumber){
			endNum = (mlist.size()%pageNumber==0?mlist.size()/pageNumber:mlist.size()/pageNumber+1);
		}
		// A single page shows no dots at all.
		if (endNum==1)endNum =0;
		int imgNum = rl_banner_dian.getChildCount();
		if (imgNum > endNum){
			int deletNum = imgNum-endNum;
			for (int i = 0; i < deletNum; i++) {
				// Always removes child 0, because each removal shifts the remaining dots down.
				rl_banner_dian.removeView(rl_banner_dian.getChildAt(0));
			}
		}else {
			int add = endNum - imgNum;

			for (int i = 0; i < add; i++) {
				ImageView dotView = new ImageView(mContext);
				// The dot added to an empty container gets the selected drawable, which matches
				// page 0; onPageSelected redraws all dots later.
				dotView.setImageResource((rl_banner_dian.getChildCount() == 0 ? R.drawable.bg_9_fff_9 : R.drawable.bg_4_fff_9));
				rl_banner_dian.addView(dotView);
				dotView.setScaleType(ImageView.ScaleType.CENTER);
				if (((TKBaseActivity)mContext).mLayoutState==5||((TKBaseActivity)mContext).mLayoutState==6){
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenScale.getScaleValueByWidth(10),ScreenScale.getScaleValueByWidth(10));
					// Places the dots below the slots: one slot height on a pad, where there is
					// one row, or two on a phone, where there are two rows of three, plus 5.
					layoutParams.topMargin = (Tools.isPad(mContext)?stuWidth*hid_ratio/wid_ratio:stuWidth*hid_ratio/wid_ratio*2)+5;
					dotView.setLayoutParams(layoutParams);
				}else {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenScale.getScaleValueByWidth(28),ScreenScale.getScaleValueByWidth(28));
					layoutParams.topMargin = (Tools.isPad(mContext)?stuWidth*hid_ratio/wid_ratio:stuWidth*hid_ratio/wid_ratio*2)+5;
					dotView.setLayoutParams(layoutParams);
				}
			}
		}
	}

	/**
	 * 	销毁
	 */
	public void onDestory(){
		PageNummap.clear();
		// mlist is the very list passed to initVideoViewPager, so clearing it also empties the
		// caller's list.
		if (mlist!=null)
			mlist.clear();
		mlist = null;
		if (videoViewPagerAdapater!=null)
			videoViewPagerAdapater.onDestory();
		videoViewPagerAdapater = null;
		// After this, the next getInstance returns a new, closed manager that must be opened and
		// initialised again.
		mInstance=null;
	};

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 根据所在页决定播放或停止视频
	 * @param peerId
	 * @param stuVideo
	 */
	public void onPlayVideo(RelativeLayout parent,String peerId,SurfaceViewRenderer stuVideo) {
		// Finds the page whose video container directly holds parent and plays the stream only if
		// that page is current. If no page matches, the stream is stopped at the last page, unless
		// that page has no container; then nothing is called. The adapter must not be null.
		int pages = videoViewPagerAdapater.getCount(); //返回条目数量
		for (int i = 0; i < pages; i++) {
				RelativeLayout videoView = videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
				if (videoView==null){
					continue;
				}
				if (videoView==parent.getParent()){
					if (i==mCurrent)
						TKRoomManager.getInstance().playVideo(peerId, stuVideo, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
					else
						TKRoomManager.getInstance().unPlayVideo(peerId);
					break;
				}else if (i==pages-1){
					TKRoomManager.getInstance().unPlayVideo(peerId);
				}
		}
	}

	/**
	 *  重新布局
	 */
	public void onReAdddAllView(){
		synchronized (VideoViewPagerManager.class){
			// Clearing the map makes every page restart at slot 0, so the re-adds below renumber
			// the items from 0 in list order.
			PageNummap.clear();
			if (videoViewPagerAdapater==null)return;
			int pages = videoViewPagerAdapater.getCount(); //返回条目数量
			for (int i = 0; i < pages; i++) {
				RelativeLayout videoView = videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
				if (videoView != null) {
					videoView.removeAllViews();
				}
				RelativeLayout placeHoler = videoViewPagerAdapater.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
				if (placeHoler!=null)
					placeHoler.removeAllViews();
			}
			for (int i = 0; i < mlist.size(); i++) {
				addView(mlist.get(i));
			}
		}
	}

	/**
	 * 移除全部 视频view
	 */
	public void onRemoveAllView(RelativeLayout videoRoot) {

		synchronized (VideoViewPagerManager.class) {
			// With the map cleared, the next addView starts again at slot 0 of page 0.
			PageNummap.clear();
			int pages = videoViewPagerAdapater.getCount(); //返回条目数量
			for (int i = 0; i < pages; i++) {
				RelativeLayout videoView = videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
				if (videoView != null) {
					int number = videoView.getChildCount();
					// The count is read before the loop, and child 0 is taken each time because
					// every removal shifts the rest down.
					for (int j = 0; j < number; j++) {
						View mView = videoView.getChildAt(0);
						videoView.removeView(mView);  // 防止子view有父viewr
						// When videoRoot is given, the detached views move into it; with null they
						// are only detached.
						if (videoRoot != null) {
							videoRoot.addView(mView);
						}
					}

					RelativeLayout placeHoler = videoViewPagerAdapater.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
					// Placeholders are cleared only on pages whose video container exists.
					placeHoler.removeAllViews();
				}

			}

		}
	}

	/**
	 *  添加一个
	 * @param item
	 */
	public void addView(VideoItemToMany item){
		synchronized (VideoViewPagerManager.class) {
			// A moved item's view is left where it is; only a placeholder marks its slot here.
			if (!item.isMoved)
				TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(item.parent);  // 防止子view有父viewr
			int pages = videoViewPagerAdapater.getCount(); //返回条目数量
			for (int i = 0; i < pages; i++) {
				RelativeLayout videoRoot = videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
				RelativeLayout placeHoler = videoViewPagerAdapater.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
				if (videoRoot == null) {
					// Builds a missing page through the adapter, so every page up to getCount can
					// receive views.
					videoViewPagerAdapater.instantiateItem(mViewPager, i);
					videoRoot = videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
					placeHoler = videoViewPagerAdapater.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
				}
				int chindNum = videoRoot.getChildCount();
				if (chindNum < pageNumber) {   // 发现空白页面
					String value = PageNummap.get(PAGER_NUM_KEY + i);  // 找到上次添加到位置 找空白
					// A page accepts the item only if it has fewer than six child views and its
					// recorded last slot is not 5. Moved items add no child view, so the map check
					// is what caps a page at six slots.
					if (TextUtils.isEmpty(value) ||
							Integer.parseInt(value.substring(PAGER_NUM_KEY.length())) != pageNumber - 1) { // 该页面还未满
						if (i != mCurrent) {
							TKRoomManager.getInstance().unPlayVideo(item.peerid);
						}else
							TKRoomManager.getInstance().playVideo(item.peerid, item.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
						item.page = i;  // 记录一下 当前view的页数
						if (!TextUtils.isEmpty(value)) {
							// Takes the slot after the recorded last one; for example, a stored
							// PAGER_NUM_KEY2 gives number 3, and no record gives 0.
							item.number = Integer.parseInt(value.substring(PAGER_NUM_KEY.length())) + 1;
						} else {
							item.number = 0;
						}
						// This tag holds the slot number that removeVideo compares against.
						item.parent.setTag(item.number);
						ImageView pHview = new ImageView(mContext);
						pHview.setScaleType(ImageView.ScaleType.CENTER);
						pHview.setBackgroundResource(Tools.isPad(mContext)?R.drawable.bg_corners:R.drawable.tk_bg_corners10);
						placeHoler.addView(pHview);
						pHview.setVisibility(View.GONE);
						RelativeLayout.LayoutParams layoutParamsPHview = (RelativeLayout.LayoutParams) pHview.getLayoutParams();
						layoutParamsPHview.width = stuWidth - (Tools.isPad(mContext)?2*allMargin:marginNewWid);
						layoutParamsPHview.height =  stuHeight - (Tools.isPad(mContext)?2*allMargin:marginNewHid);
						// On a pad the placeholders sit in one row at allMargin + stuWidth *
						// number. On a phone the rows hold three, so number 4 sits in column 1 of
						// row 1.
						layoutParamsPHview.leftMargin = allMargin + (Tools.isPad(mContext)?stuWidth*item.number:stuWidth*(item.number%3));
						layoutParamsPHview.topMargin = ((Tools.isPad(mContext)?allMargin:((stuWidth-marginNewWid)*hid_ratio/wid_ratio+marginNewHid)*(item.number/3)))+marginNewHid/2;
						pHview.setPadding(10, 10, 10, 10);
						pHview.setLayoutParams(layoutParamsPHview);
						// Recorded before the moved check, so a moved item still takes up its
						// slot.
						PageNummap.put(PAGER_NUM_KEY + i, PAGER_NUM_KEY + item.number);
						if (item.isMoved) {  // 已移走的只显示占位图
							pHview.setVisibility(View.VISIBLE);
							return;
						} else {
							videoRoot.addView(item.parent);
							OnetoManyLayoutUtil.videoLayout(mContext, item, stuWidth, stuHeight, layoutParamsPHview.width, layoutParamsPHview.height);
						}
						RelativeLayout.LayoutParams parentLayout = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
						// Phone example with stuWidth 206, stuHeight 154, allMargin 10 and gap 8:
						// number 4 gets left 206 + 10 - 4 = 212 and top 154.
						parentLayout.leftMargin = Tools.isPad(mContext)?stuWidth * item.number:stuWidth * (item.number % 3) + allMargin - (marginNewWid / 2);
						parentLayout.topMargin = (Tools.isPad(mContext)?0:stuHeight * (item.number / 3));
						item.parent.setLayoutParams(parentLayout);
						// Stops at the first page that accepts the item. If every page is full,
						// the loop ends and the item is placed nowhere.
						break;
					}
				}
			}
		}
	}

	/**
	 *  把一个view放回指定页的指定位置
	 * @param item
	 * @param page
	 * @param number
	 */
	public void addView(VideoItemToMany item, int page, int number){
		synchronized (VideoViewPagerManager.class) {
			// Puts a moved view back. Nothing happens if that page has no container or already
			// holds six child views.
			RelativeLayout videoRoot = videoViewPagerAdapater.getVideoMap().get(page + PAGER_KEY);
			RelativeLayout placeHoler = videoViewPagerAdapater.getPlaceRootMap().get(page + PLACEHOLDER_KEY);
			if (videoRoot == null) {
				return;
			}
			int chindNum = videoRoot.getChildCount();
			if (chindNum < pageNumber) {   // 发现空白页面

				TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(item.parent);  // 防止子view有父viewr
				videoRoot.addView(item.parent);
				// number selects the placeholder to hide, because placeholders are added in slot
				// order; the position set below comes from item.number.
				if (placeHoler.getChildAt(number)!=null)
					placeHoler.getChildAt(number).setVisibility(View.GONE);
				OnetoManyLayoutUtil.videoLayout(mContext, item, stuWidth, stuHeight,
						stuWidth - (Tools.isPad(mContext)?2*allMargin:marginNewWid),
						stuHeight - (Tools.isPad(mContext)?2*allMargin:marginNewHid));
				RelativeLayout.LayoutParams parentLayout = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
				parentLayout.leftMargin = (Tools.isPad(mContext)?stuWidth * item.number:stuWidth * (item.number % 3) + allMargin - (marginNewWid / 2));
				parentLayout.topMargin = (Tools.isPad(mContext)?0:stuHeight * (item.number / 3));
				item.parent.setLayoutParams(parentLayout);
			}
		}
	}

	/**
	 *  移除一个视频并重新排列后面的视频
	 * @param item
	 */
	public void removeVideo(VideoItemToMany item){
		synchronized (VideoViewPagerManager.class) {
			// The item's page is recorded as ending at the slot before the removed one, so the
			// items re-added later start at that slot.
			PageNummap.put(PAGER_NUM_KEY + item.page, PAGER_NUM_KEY + (item.number - 1));
			for (int i = item.page; i < videoViewPagerAdapater.getCount(); i++) {
				int deletStart = 0;
				if (i != item.page) {
					// Later pages are marked empty, so they refill from slot 0.
					PageNummap.put(PAGER_NUM_KEY + i, "");
				} else {
					deletStart = item.number;
				}
				if (deletStart == -1) {
					return;
				}
				// On the item's page deletStart is the removed slot; on later pages it is 0. Where
				// index x holds no tagged view, the placeholder at deletStart (own page) or at x
				// is removed. Then x-- re-examines the same index until no placeholder is left
				// there.
				for (int x = 0; x < pageNumber; x++) {
					RelativeLayout videoView = videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
					RelativeLayout placeView = videoViewPagerAdapater.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
					if (videoView != null) {
						if (videoView.getChildAt(x)==null||videoView.getChildAt(x).getTag()==null){
							if (placeView.getChildAt((i == item.page ? deletStart : x)) != null) {
								placeView.removeViewAt(i == item.page ? deletStart : x);
								x--;
							}
							continue;
						}
						// Views at or after the removed slot lose their placeholder as well, and
						// x-- rechecks index x, which now holds the next child.
						if (Integer.parseInt(videoView.getChildAt(x).getTag().toString()) >= deletStart) {
							videoView.removeView(videoView.getChildAt(x));
								if (placeView.getChildAt((i == item.page ? deletStart : x)) != null)
									placeView.removeViewAt(i == item.page ? deletStart : x);
							x--;
						}
					}
				}
			}
			int endNum = 1;
			if (mlist.size() > pageNumber) {
				endNum = (mlist.size() % pageNumber == 0 ? mlist.size() / pageNumber : mlist.size() / pageNumber + 1);
			}
			// Example: page 0 holds slots 0 to 5 and page 1 holds one view. Removing slot 2 clears
			// slots 2 to 5 and all of page 1. The page count drops from 2 to 1, and the four items
			// that followed are re-added into slots 2 to 5.
			int removedIndex = mlist.indexOf(item);
			mlist.remove(item);
			int newsize = 1; // 需要展示几页
			if (mlist.size() > pageNumber) {
				newsize = (mlist.size() % pageNumber == 0 ? mlist.size() / pageNumber : mlist.size() / pageNumber + 1);
			}
			if (newsize != endNum) {
				if (newsize < endNum) { //销毁一页
					// When pages are removed, the cached entries of the old last page are dropped;
					// that page's index equals the new page count.
					videoViewPagerAdapater.getVideoRootMap().remove(newsize + PAGER_KEY);
					videoViewPagerAdapater.getVideoMap().remove(newsize + PAGER_KEY);
					videoViewPagerAdapater.getPlaceRootMap().remove(newsize + PLACEHOLDER_KEY);
				}
				videoViewPagerAdapater.notifyDataSetChanged();
				onCreateDian(); //更新指示点
			}
			// If item was not in the list, indexOf gives -1 and the i>=0 guard skips it, so every
			// item is re-added.
			if (removedIndex<mlist.size())
				for (int i = removedIndex; i < mlist.size(); i++) {
				if (i>=0)
					addView(mlist.get(i));
				}
		}
	}


	/**
	 * 显示或隐藏指定页指定位置的占位图
	 * @param drawPage
	 * @param number
	 * @param visibility
	 */
	public void onShowPlaceView(int drawPage,int number,int visibility) {
		// Does nothing if the page or the placeholder at that index does not exist; the adapter
		// itself must not be null.
		RelativeLayout placeHolderPage = videoViewPagerAdapater.getPlaceRootMap().get(drawPage+PLACEHOLDER_KEY);
		if (placeHolderPage!=null&&placeHolderPage.getChildAt(number)!=null)
			placeHolderPage.getChildAt(number).setVisibility(visibility);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		// Stops the old page's range and plays the new one. For example, with 8 items, moving from
		// page 0 to page 1 stops indexes 0 to 5 and plays 6 and 7.
		for (int i = mCurrent*pageNumber; i < (mlist.size()>(mCurrent+1)*pageNumber?(mCurrent+1)*pageNumber:mlist.size()); i++) {
			if (!mlist.get(i).isMoved)
				TKRoomManager.getInstance().unPlayVideo(mlist.get(i).peerid);
		}
		mCurrent = position;
		for (int i = mCurrent*pageNumber; i < (mlist.size()>(mCurrent+1)*pageNumber?(mCurrent+1)*pageNumber:mlist.size()); i++) {
			RoomUser stu = TKRoomManager.getInstance().getUser(mlist.get(i).peerid);
			// Only users with publish state 2 or 3 are played; unlike the stop loop above, moved
			// items are not skipped here.
			if (stu!=null&&(stu.getPublishState()==2 || stu.getPublishState()==3))
				TKRoomManager.getInstance().playVideo(mlist.get(i).peerid, mlist.get(i).sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
		}
		// The dot at the selected position gets the selected drawable and all others the plain
		// one.
		for (int i = 0; i <rl_banner_dian.getChildCount(); i++) {
			((ImageView)rl_banner_dian.getChildAt(i)).setImageResource((i==position?R.drawable.bg_9_fff_9:R.drawable.bg_4_fff_9));
		}
	}

	/**
	 * Returns the same list object this manager holds, so changes made through it affect the
	 * layout methods here.
	 */
	public ArrayList<VideoItemToMany> getMlist(){
		return mlist;
	}

	public int getStuWidth() {
		return stuWidth;
	}
}
