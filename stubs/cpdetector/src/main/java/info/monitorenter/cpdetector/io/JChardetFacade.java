// Stand-in for cpdetector (info.monitorenter.cpdetector), which no registry here serves:
// reads the document and hands its bytes on to jchardet (org.mozilla.intl.chardet).
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;

public class JChardetFacade implements ICodepageDetector {

	private static final JChardetFacade INSTANCE = new JChardetFacade();

	private JChardetFacade() {
	}

	public static JChardetFacade getInstance() {
		return INSTANCE;
	}

	/**
	 * The charset jchardet names, else the first of its probable ones that Java supports; "ASCII"
	 * when every byte is ASCII; null when nothing fits.
	 */
	public Charset detectCodepage(URL url) throws IOException {
		final String[] _found = new String[1];
		nsDetector _detector = new nsDetector(nsPSMDetector.ALL);
		_detector.Init(new nsICharsetDetectionObserver() {
			public void Notify(String charset) {
				_found[0] = charset;
			}
		});
		boolean _isAscii = true;
		boolean _done = false;
		byte[] _buf = new byte[4096];
		int _len;
		InputStream _in = url.openStream();
		try {
			while (!_done && (_len = _in.read(_buf)) != -1) {
				if (_isAscii) {
					_isAscii = _detector.isAscii(_buf, _len);
				}
				if (!_isAscii) {
					_done = _detector.DoIt(_buf, _len, false);
				}
			}
		} finally {
			_in.close();
		}
		_detector.DataEnd();
		if (_isAscii) {
			return Charset.forName("US-ASCII");
		}
		if (_found[0] != null && Charset.isSupported(_found[0])) {
			return Charset.forName(_found[0]);
		}
		for (String _name : _detector.getProbableCharsets()) {
			if (Charset.isSupported(_name)) {
				return Charset.forName(_name);
			}
		}
		return null;
	}
}
