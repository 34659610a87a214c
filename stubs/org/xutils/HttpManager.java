// Stands in for xUtils3's org.xutils.HttpManager: what x.http() returns.
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public interface HttpManager {

	<T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback);

	<T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback);
}
