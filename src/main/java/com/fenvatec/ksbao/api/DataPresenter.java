/*
 * Requests the full data listing from DataRepository and lets OrderListCallback deliver the result
 * to the caller's Handler. setContext must run first to obtain the repository.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.request.DataRepository;

/**
 * 考吧回忆版接入层
 */
public class DataPresenter extends BaseApiController {

	private static final long serialVersionUID = 3025602354211297231L;

	private DataRepository dataApi;

	@Override
	public void setContext(Context context) {
		super.setContext(context);

		dataApi = (DataRepository) getAppContext().getService(DataRepository.class);
	}

	/**
	 * 加载全部资料
	 *
	 * @param handler 回调渠道
	 */
	public void loadData(Handler handler) {
		dataApi.requestData(new OrderListCallback(this, handler));
	}
}
