/*
 * Loads the order list from the bundled JSON data "order_list.json" instead of over the network,
 * then tells OrderInfoCallback.OderList observers whether this was a first load or a continuation.
 * The start argument only picks the callback. order_start is empty until a load succeeds and then
 * holds "more", so later queryMoreOrderList calls are reported as continuations.
 */
package com.raldelor.jiuban.logic;

import android.text.TextUtils;

import com.raldelor.jiuban.api.bean.Order;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.OrderInfoCallback;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

public class OrderInfoLogic extends BaseLogic
{
	private static final String TAG = "OrderInfoLogic";
	private String					order_start = "";

	public void queryFirstOrderList()
	{
		order_start = "";
		queryOrderList(order_start);
	}
	
	public void queryMoreOrderList()
	{
		queryOrderList(order_start);
	}

	public void queryOrderList(final String start)
	{
		try
		{
			Order.OrderResult res = JsonUtils.JsonToObject(ToolUtil.getJsonData("order_list.json"), Order.OrderResult.class);
			if(res != null) {
				// Only a "more" value of exactly 1 means further pages exist; any other value
				// gives false.
				boolean more_data = res.getMore() == 1 ? true : false;
				if(TextUtils.isEmpty(start))
					NotificationCenter.INSTANCE.getObserver(OrderInfoCallback.OderList.class).onLoadOderListFirstFinished(res, more_data);
				else
					NotificationCenter.INSTANCE.getObserver(OrderInfoCallback.OderList.class).onLoadOderListMoreFinished(res, more_data);
				// Any non-empty marker would do: it makes the next queryMoreOrderList call use the
				// "more" callbacks.
				order_start = "more";
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Reached when parsing yields null or throws; observers get an empty message either way.
		if(TextUtils.isEmpty(start))
			NotificationCenter.INSTANCE.getObserver(OrderInfoCallback.OderList.class).onLoadOderListFirstError("");
		else
			NotificationCenter.INSTANCE.getObserver(OrderInfoCallback.OderList.class).onLoadOderListMoreError("");
	}

	@Override
	public void init()
	{

	}

}
