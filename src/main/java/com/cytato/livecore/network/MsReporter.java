/*
 * A lazily created singleton that posts classroom interaction reports to the interaction-report
 * endpoint through an ApiService obtained from HttpManager. Each report method builds a request
 * with the caller's token, runs it on the io scheduler, and delivers the result on the main thread
 * to a BaseSubscriber. The subscriber uses the given Context and ignores successful replies. Every
 * subscription is added to one shared CompositeDisposable, so cancel() can drop all in-flight
 * reports at once. Join info is held between setJoinInfo and cancel.
 */
package com.cytato.livecore.network;

import android.content.Context;

import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.URL;
import com.cytato.livecore.api.ApiService;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.request.ReportInteractionRequest;
import com.cytato.livecore.network.request.ReportRecordBean;
import com.cytato.livecore.network.request.ReportRecordRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MsReporter {
	private final ApiService apiService;
	private WcrClassJoinInfo joinInfo;
	private static volatile MsReporter instance;
	private CompositeDisposable compositeDisposable;

	private MsReporter() {
		apiService = HttpManager.getInstance().getNetworkApi(URL.MS_INTERACTION_REPORT_URL,
				ApiService.class);
		compositeDisposable = new CompositeDisposable();

	}
	/**
	 * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
	 * volatile field makes sure other threads see a fully built instance.
	 */
	public static MsReporter getInstance() {
		if (instance == null) {
			synchronized (MsReporter.class) {
				if (instance == null) {
					instance = new MsReporter();
				}
			}
		}

		return instance;
	}
	/**
	 * clear() disposes every pending report but, unlike dispose(), leaves the composite able to
	 * accept new subscriptions, so reporting can continue after a cancel.
	 */
	public void cancel() {
		joinInfo = null;
		if (compositeDisposable != null) {
			compositeDisposable.clear();
		}
	}
	public void reportInteractioRedPacketInner(Context context,ReportInteractionRequest body,String token) {

		// The body is sent form-encoded, with the token as the Authorization header. A successful
		// reply is ignored, and errors go to the default BaseSubscriber handling.
		Disposable disposable = apiService.reportDataToMofaXiaoFirstTeacher(token,"application/x-www-form-urlencoded",body)
				.subscribeOn(Schedulers.io())
				.compose(RxUtils.io_main())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new BaseSubscriber<ReportRecordBean>(context) {
					@Override
					public void onError(ApiException ex) {
						super.onError(ex);
					}

					@Override
					public void onSuccess(ReportRecordBean messageBean) {

					}
				});
		// Tracking the subscription here is what lets cancel() stop a report that is still in
		// flight.
		compositeDisposable.add(disposable);
	}

		/**
		 * Follows the same pipeline and error handling as the red-packet report, but calls a
		 * different endpoint with a ReportRecordRequest body.
		 */
		public void reportInteractionMessageInner(Context context,ReportRecordRequest body,String token) {
		Disposable disposable = apiService.reportDataToMofaXiao(token,"application/x-www-form-urlencoded",body)
				.subscribeOn(Schedulers.io())
				.compose(RxUtils.io_main())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new BaseSubscriber<ReportRecordBean>(context) {
					@Override
					public void onError(ApiException ex) {
						super.onError(ex);
					}

					@Override
					public void onSuccess(ReportRecordBean messageBean) {

					}
				});
		compositeDisposable.add(disposable);
	}

	public void setJoinInfo(WcrClassJoinInfo joinInfo) {
		this.joinInfo = joinInfo;
	}
}
