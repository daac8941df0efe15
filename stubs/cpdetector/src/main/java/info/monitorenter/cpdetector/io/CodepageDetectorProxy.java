// Stand-in for cpdetector (info.monitorenter.cpdetector), which no registry here serves:
// asks the detectors added, in order, and the first non-null answer wins.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CodepageDetectorProxy implements ICodepageDetector {

	private static final CodepageDetectorProxy INSTANCE = new CodepageDetectorProxy();

	private final List<ICodepageDetector> detectors = new ArrayList<ICodepageDetector>();

	private CodepageDetectorProxy() {
	}

	public static CodepageDetectorProxy getInstance() {
		return INSTANCE;
	}

	/**
	 * A detector already added is not added twice.
	 */
	public synchronized boolean add(ICodepageDetector detector) {
		if (detectors.contains(detector)) {
			return false;
		}
		return detectors.add(detector);
	}

	public synchronized Charset detectCodepage(URL url) throws IOException {
		for (ICodepageDetector _detector : detectors) {
			Charset _charset = _detector.detectCodepage(url);
			if (_charset != null) {
				return _charset;
			}
		}
		return null;
	}
}
