// Stand-in for the SMS HTTP gateway that Send_Url_Get's main calls (JDK only): run as
// `java stubs/SmsGateway.java`; it listens on port 8888 and answers GET /gateway/http/SendSms
// with result code 0 and the Phone and decoded Content that it received. It reads the request
// line itself, since the main's URL holds characters ("<", ">") that a URI parser refuses.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class SmsGateway {

	public static void main(String[] args) throws Exception {
		try (ServerSocket _server = new ServerSocket(8888)) {
			System.out.println("SMS gateway stand-in listening on port 8888");
			while (true) {
				try (Socket _client = _server.accept()) {
					answer(_client);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void answer(Socket client) throws Exception {
		BufferedReader _in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		String[] _request = String.valueOf(_in.readLine()).split(" ");
		String _line;
		while ((_line = _in.readLine()) != null && !_line.isEmpty()) {
			// the headers are not needed
		}
		String _target = _request.length > 1 ? _request[1] : "";
		int _q = _target.indexOf('?');
		String _path = _q < 0 ? _target : _target.substring(0, _q);
		String _status = "200 OK";
		String _body;
		if (!"GET".equals(_request[0]) || !"/gateway/http/SendSms".equals(_path)) {
			_status = "404 Not Found";
			_body = "result=-100\n";
		} else {
			String _phone = "";
			String _content = "";
			for (String _pair : _target.substring(_q + 1).split("&")) {
				if (_pair.startsWith("Phone=")) {
					_phone = URLDecoder.decode(_pair.substring(6), "UTF-8");
				} else if (_pair.startsWith("Content=")) {
					_content = URLDecoder.decode(_pair.substring(8), "UTF-8");
				}
			}
			_body = "result=0\nPhone=" + _phone + "\nContent=" + _content + "\n";
		}
		System.out.println(_request[0] + " " + _target + " -> " + _status);
		byte[] _bytes = _body.getBytes(StandardCharsets.UTF_8);
		OutputStream _out = client.getOutputStream();
		_out.write(("HTTP/1.1 " + _status + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
				+ _bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		_out.write(_bytes);
		_out.flush();
	}
}
