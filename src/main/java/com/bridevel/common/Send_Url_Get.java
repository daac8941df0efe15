package com.bridevel.common;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * contentStr is null after a request that fails, because it is cleared first and set only after
 * the whole response is read.
 */
public class Send_Url_Get {

	/**
	 * URL串，包括完整参数列表
	 */
	private String urlStr;
	private URL url;
	private HttpURLConnection url_con;
	/**
	 * 请求返回的字符串，通常是HTML或者一串JSONData
	 */
	private String contentStr;

	/**
	 * 设置URL参数
	 * 
	 * @param urlStr
	 */
	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}

	/**
	 * 获取调用后返回的字符串
	 * 
	 * @return
	 */
	public String getContentStr() {
		return contentStr;
	}

	/**
	 * 设置返回内容至字符串
	 * 
	 * @param contentStr
	 */
	private void setContentStr(String contentStr) {
		this.contentStr = contentStr;
	}

	// 发送GET请求并读取返回内容
	public void send_url() {

		// Connect and read each time out after 10 s. Exceptions are printed and swallowed, so
		// callers see a failure only as a null contentStr.
		setContentStr(null);
		try {
			StringBuilder temp = new StringBuilder();

			// 建立URL对象
			url = new URL(urlStr);
			// 建立URL连接，不过返回的是URLConnection,要强转
			url_con = (HttpURLConnection) url.openConnection();

			// 连接超时设置
			url_con.setConnectTimeout(10000);
			// 读取超时设置
			url_con.setReadTimeout(10000);
			// 打开输出模式
			url_con.setDoOutput(true);
			// 设置请求的方式
			url_con.setRequestMethod("GET");

			// 不使用缓存
			url_con.setUseCaches(false);
			// 连接指定的资源
			url_con.connect();
			// 获取网络响应的字节流
			InputStream in = url_con.getInputStream();
			// 构建字节流读取流
			BufferedReader rd = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String _temp = null;
			
			// Each line is trimmed and blank lines are dropped, and every kept line ends in "\n".
			// The original indentation and line endings are therefore lost.
			while ((_temp = rd.readLine()) != null) {
				_temp = _temp.trim();
				if (_temp != null && _temp.length() > 0) {
					temp.append(_temp + "\n");
				}
			}

			setContentStr(new String(temp));

			// 关闭输入流
			url_con.getInputStream().close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (url_con != null) {
				url_con.disconnect();
			}
		}

	}

	/**
	 * 入口函数
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		try {
			String _content = "中文";
			_content = URLEncoder.encode(_content, "UTF-8");

			Send_Url_Get ifurl = new Send_Url_Get();
			ifurl.setUrlStr("http://sms.example:8888/gateway/http/SendSms?"
					+ "Account=10&" + "Password=<PASSWORD>&&"
					+ "SubCode=10&" + "Phone=13800000000&" + "Content="
					+ _content);
			System.out
					.print("http://sms.example:8888/gateway/http/SendSms?"
							+ "Account=10&" + "Password=<PASSWORD>&&"
							+ "SubCode=10&" + "Phone=13800000000&" + "Content="
							+ _content);
			ifurl.send_url();
			System.out.print(ifurl.getContentStr());

		} catch (Exception ex) {
			System.out.print(ex);

		}

	}
}
