// Stand-in for cpdetector (info.monitorenter.cpdetector), which no registry here serves:
// a detector that CodepageDetectorProxy asks.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

public interface ICodepageDetector {

	/**
	 * The charset of the document at url, or null when this detector can't tell.
	 */
	Charset detectCodepage(URL url) throws IOException;
}
