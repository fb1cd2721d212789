package cn.norrovia.core.myinterface;

import com.eclipsesource.json.JsonObject;

public interface ULIBase {

	/**
	 * json API
	 * @param json 请求的json字符串
	 * @return 返回的json字符串
	 */
	public String onJsonAPI(String json);

		/**
		 * json形式的API调用Java的接口
		 */
		public String onJsonRpcCall(String inJson);

		/**
		 * 子渠道返回ChannelInfo
		 *
		 * @return 渠道信息
		 */
		public JsonObject onResultChannelInfo(JsonObject itemInfo);

		/**
		 * 初始化模块
		 */
		public void onInitModule();

		/**
		 * 所有资源释放
		 */
		public void onDisposeModule();
}
